/*
 * Runs a card-paid stored-value top-up, from card resolution through the server call to the
 * order's final state. The public completeTopUp turns secure card data into plain card data and
 * fetches the top-up variables. It then checks the amount against the account's minimum and
 * maximum, builds the Payment and hands over to the private completeTopUp. That overload marks the
 * order's payment as initiated and sends the request. It moves the order to incomplete on any
 * failure, or to succeeded on success and then queues a barcode token update. Every failure is
 * returned inside a JobResult, never thrown.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataException;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CompleteTopUpUseCase {

  /**
   * Sent as the reason on every top-up request.
   */
  private static final String TOP_UP_REASON = "TOPUP";
  /**
   * Error name that the server reports in the response body when the card security code is
   * rejected; it is mapped to CODE_SECURITY_CODE_INCORRECT.
   */
  private static final String CVV_FAIL_ERROR = "CVV_FAIL";
  /**
   * notifyError(Error) passes errors already in this domain through without wrapping them.
   */
  private static final String PURCHASE_DOMAIN = "purchase";
  private static final int NATIVE_SDK_UNEXPECTED_ERROR_CODE = 900;
  private static final String UNEXPECTED_ERROR_MESSAGE = "Unexpected error.";
  private static final String ERROR_PAGE_MESSAGE =
      "See the 'Handling Errors from the SDK' page (https://help.example/wiki/handling-errors) for information about this error.";
  /**
   * Code given to PurchaseError both for a failed network call and for any server-reported error
   * name other than CVV_FAIL.
   */
  private static final int HTTP_ERROR_CODE = 200;
  private static final String HTTP_ERROR_MESSAGE = "Underlying network error.";

  @Nonnull
  private final PrepareForTopUpJob prepareForTopUpJob;
  @Nonnull
  private final PerformTopUpJob performTopUpJob;
  @Nonnull
  private final OrderProgressStore orderProgressStore;
  @Nonnull
  private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;
  @Nonnull
  private final PlatformUUIDGenerator platformUUIDGenerator;
  @Nonnull
  private final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase;
  @Nonnull
  private final PlatformJobExecutor platformJobExecutor;
  @Nonnull
  private final ValidateTopUpAmountJob validateTopUpAmountJob;
  @Nonnull
  private final PaymentDataFactory paymentDataFactory;
  @Nonnull
  private final ExceptionToErrorConverter exceptionToErrorConverter;

  public CompleteTopUpUseCase(
      @Nonnull PrepareForTopUpJob prepareForTopUpJob,
      @Nonnull PerformTopUpJob performTopUpJob,
      @Nonnull OrderProgressStore orderProgressStore,
      @Nonnull PlatformEncryptedMemoryStorage encryptedMemoryStorage,
      @Nonnull PlatformUUIDGenerator platformUUIDGenerator,
      @Nonnull UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase,
      @Nonnull PlatformJobExecutor platformJobExecutor,
      @Nonnull ValidateTopUpAmountJob validateTopUpAmountJob,
      @Nonnull PaymentDataFactory paymentDataFactory,
      @Nonnull ExceptionToErrorConverter exceptionToErrorConverter
  ) {
    this.prepareForTopUpJob = prepareForTopUpJob;
    this.performTopUpJob = performTopUpJob;
    this.orderProgressStore = orderProgressStore;
    this.encryptedMemoryStorage = encryptedMemoryStorage;
    this.platformUUIDGenerator = platformUUIDGenerator;
    this.updateBarcodeTokenUseCase = updateBarcodeTokenUseCase;
    this.platformJobExecutor = platformJobExecutor;
    this.validateTopUpAmountJob = validateTopUpAmountJob;
    this.paymentDataFactory = paymentDataFactory;
    this.exceptionToErrorConverter = exceptionToErrorConverter;
  }

  /**
   * Returns either a success holding the TopUpResponse or a failure holding the first error hit.
   * When paymentData is one of the secure types it is reassigned to plain card data, so every
   * later step works with plain card data.
   */
  @Nonnull
  public JobResult<TopUpResponse> completeTopUp(
      @Nonnull PaymentData paymentData,
      final long topUpAmount,
      @Nonnull String orderId,
      @Nonnull PurchaseOptions purchaseOptions
  ) {
    // Computed before paymentData is reassigned, because the cleanup at the end must know whether
    // the caller passed secure data, even though paymentData then holds plain card data.
    final boolean paymentDataSecure = isPaymentDataSecure(paymentData);

    if (paymentDataSecure) {
      try {
        // Resolve the securely stored card details into plain card payment data.
        paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(paymentData,
            orderId);
      } catch (PaymentDataException e) {
        // Conversion errors are wrapped as code 900 unexpected purchase errors, unless the
        // converted error is already in the purchase domain.
        return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
      }
    }

    final JobResult<TopUpVariables> prepareTopUpVariablesJobResult =
        prepareForTopUpJob.prepareTopUpVariables(paymentData, orderId);
    if (prepareTopUpVariablesJobResult.hasFailed()) {
      // The preparation failure is returned as is, without wrapping.
      return new JobResult<>(null, prepareTopUpVariablesJobResult.getFailure());
    }
    final TopUpVariables topUpVariables = prepareTopUpVariablesJobResult.getSuccess();

    final TopUpInfoInternal topUpInfoInternal = topUpVariables.getTopUpInfoInternal();

    // validateAmount returns null when the amount lies within the limits and an Error otherwise.
    // The limits come from the top-up info prepared for this orderId.
    com.belsavik.talrovo.sdk.error.Error topUpAmountValidationError =
        validateTopUpAmountJob.validateAmount(
            topUpAmount,
            topUpInfoInternal.getMinimumTopUp().getAmount(),
            topUpInfoInternal.getMaximumTopUp().getAmount()
        );
    if (topUpAmountValidationError != null) {
      return new JobResult<>(null, topUpAmountValidationError);
    }

    // Payment takes an int amount, so the validated long is narrowed here, while totalAmountToPay
    // below keeps the long.
    final int intTopUpAmount = (int) topUpAmount;

    // The currency is taken from the account's current balance, so a topUpAmount of 500 becomes
    // Money(500, balance currency).
    final Money totalAmountToPay = new Money(
        topUpAmount,
        topUpInfoInternal.getCurrentBalance().getCurrencyCode()
    );

    final Auth3DSOptions auth3DSOptions = new Auth3DSOptions(
        purchaseOptions.getSupported3DSVersions()
    );
    final Payment payment;
    try {
      final PaymentModel paymentModel =
          paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData);
      payment = new Payment(intTopUpAmount, paymentModel, auth3DSOptions);
    } catch (PaymentDataException e) {
      return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
    }

    final JobResult<TopUpResponse> result = completeTopUp(
        totalAmountToPay,
        orderId,
        topUpVariables,
        payment
    );

    // Clear the stored card number and security code once the top-up has gone through
    if (paymentDataSecure && !result.hasFailed()) {
      // Only the card-1 entries are removed, which matches the card-1 conversion at the start of
      // this method.
      encryptedMemoryStorage.removePaymentCardNumberForCard1();
      encryptedMemoryStorage.removeSecurityCodeForCard1();
    }

    return result;

  }

  /**
   * Sends the top-up and settles the order state. initiatePayment must succeed before anything is
   * sent, and after that either incompletePayment or succeedPayment is called for the same
   * orderId, never both.
   */
  @Nonnull
  private JobResult<TopUpResponse> completeTopUp(
      @Nonnull Money amount,
      @Nonnull String orderId,
      @Nonnull TopUpVariables topUpVariables,
      @Nonnull Payment payment
  ) {
    // A fresh UUID is generated for every request, the single payment is wrapped in a one-element
    // list, and the user identity pairs the app id with the account id.
    final TopUpStoredValueRequest topUpStoredValueRequest = new TopUpStoredValueRequest(
        amount,
        Collections.singletonList(payment),
        TOP_UP_REASON,
        platformUUIDGenerator.generateUUID(),
        topUpVariables.getTopUpInfoInternal().getLedgerPosition(),
        topUpVariables.getAccountId(),
        new UserIdentity(topUpVariables.getAppId(), topUpVariables.getAccountId())
    );

    // If the order cannot enter the payment state, nothing is sent and the failure is returned
    // unwrapped.
    final JobResult<Void> initiatePaymentJobResult =
        orderProgressStore.initiatePayment(orderId);

    if (initiatePaymentJobResult.hasFailed()) {
      return new JobResult<>(
          null,
          initiatePaymentJobResult.getFailure()
      );
    }

    final JobResult<TopUpStoredValueResponse> jobResult = performTopUpJob.topUpStoredValueAccount(
        topUpVariables.getEmailAddress(),
        topUpStoredValueRequest
    );

    // A failed call moves the order to incomplete and is wrapped under the network error code and
    // message, with the original error attached.
    if (jobResult.hasFailed()) {
      orderProgressStore.incompletePayment(orderId);
      return notifyHttpError(jobResult.getFailure());
    }

    TopUpStoredValueResponse topUpStoredValueResponse = jobResult.getSuccess();

    // The call can succeed yet still report a failure by name in the body. Only a name that
    // StringUtils.isEmpty rejects counts as success.
    final String errorName = topUpStoredValueResponse.getError();

    if (!StringUtils.isEmpty(errorName)) {
      orderProgressStore.incompletePayment(orderId);
      // An error name of CVV_FAIL becomes CODE_SECURITY_CODE_INCORRECT with the error-page
      // message. Any other name becomes the message of a PurchaseError under the network error
      // code.
      if (errorName.equals(CVV_FAIL_ERROR)) {
        return notifyError(PurchaseError.CODE_SECURITY_CODE_INCORRECT);
      } else {
        return notifyUnderlyingNetworkError(errorName);
      }
    }
    // The balance stays null unless the response carries both an amount and a currency code.
    Money balance = null;

    if (topUpStoredValueResponse.getBalance() != null && topUpStoredValueResponse.getCurrencyCode() != null) {
      balance =  new Money(
              topUpStoredValueResponse.getBalance().intValue(),
              topUpStoredValueResponse.getCurrencyCode()
      );
    }

    final TopUpResponse topUpResponse = new TopUpResponse(
        topUpStoredValueResponse.getOutcome(),
        topUpStoredValueResponse.getPurchaseId(),
        getMerchantReference(topUpStoredValueResponse),
        balance
    );

    // The order is marked succeeded before the barcode update is handed to the job executor. The
    // update's outcome is not checked here and does not change the returned result.
    orderProgressStore.succeedPayment(orderId);
    platformJobExecutor.execute(updateBarcodeTokenUseCase::updateBarcodeToken);
    return new JobResult<>(topUpResponse, null);
  }

  /**
   * Only these two secure card types need resolving; any other PaymentData is used as given.
   */
  private boolean isPaymentDataSecure(@Nonnull PaymentData paymentData) {
    return paymentData instanceof SecureNewCardPaymentData
        || paymentData instanceof SecureSavedCardPaymentData;
  }

  @Nullable
  private String getMerchantReference(
      @Nonnull TopUpStoredValueResponse topUpStoredValueResponse) {
    final List<PaymentReference> paymentReferences =
        topUpStoredValueResponse.getPaymentReferences();

    // Only the first payment reference's merchant reference is used, and an empty list gives null.
    if (paymentReferences.isEmpty()) {
      return null;
    } else {
      return paymentReferences.get(0).getMerchantReference();
    }
  }

  @Nonnull
  private JobResult<TopUpResponse> notifyError(
      com.belsavik.talrovo.sdk.error.Error err) {
    // A purchase-domain error is returned unchanged; any other error is wrapped as a code 900
    // unexpected error with the original attached.
    if(err.getDomain().equals(PURCHASE_DOMAIN)) {
      return new JobResult<>(null,err);
    }
    final PurchaseError error
            = new PurchaseError(
            NATIVE_SDK_UNEXPECTED_ERROR_CODE,
            UNEXPECTED_ERROR_MESSAGE,
            err
    );
    return new JobResult<>(null, error);
  }

  @Nonnull
  private JobResult<TopUpResponse> notifyError(
          @Nonnull Integer errorCode) {
    // Builds a new PurchaseError for a known code, with the generic error-page message and no
    // underlying error.
    final PurchaseError error
            = new PurchaseError(
            errorCode,
            ERROR_PAGE_MESSAGE
    );
    return new JobResult<>(null, error);
  }

  @Nonnull
  private JobResult<TopUpResponse> notifyHttpError(@Nonnull com.belsavik.talrovo.sdk.error.Error httpError) {
    final PurchaseError error
            = new PurchaseError(
            HTTP_ERROR_CODE,
            HTTP_ERROR_MESSAGE,
            httpError
    );
    return new JobResult<>(null, error);
  }

  @Nonnull
  private JobResult<TopUpResponse> notifyUnderlyingNetworkError(
      @Nonnull String underlyingErrorName) {
    // Uses the server's error name as the message and attaches no underlying error.
    final PurchaseError error
        = new PurchaseError(
        HTTP_ERROR_CODE,
        underlyingErrorName
    );
    return new JobResult<>(null, error);
  }
}
