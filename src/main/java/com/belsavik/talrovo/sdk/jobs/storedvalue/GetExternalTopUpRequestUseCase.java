/*
 * Builds, without sending it, the request a caller needs to run a stored-value top-up through an
 * external payment flow. getExternalTopUpRequest checks the entitlement and purchase mode, fetches
 * the external headers, reads the top-up info cached for the order and validates the amount. It
 * then gathers the login status, wallet id and an MPG token, and finally builds the body and wraps
 * it with the brand id, token and headers. Each step stops at the first failure and returns it
 * inside a JobResult. Because the checks run in a fixed order, the first one that fails decides
 * the error code.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.ExternalTopUpRequest;
import com.belsavik.talrovo.sdk.models.storedvalue.ExternalTopUpRequestBody;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import java.util.Map;

import javax.annotation.Nonnull;

public class GetExternalTopUpRequestUseCase {

  /**
   * Package-visible; sent as the reason in every request body built here.
   */
  static final String REASON = "TOPUP";

  private static final int NATIVE_SDK_UNEXPECTED_ERROR_CODE = 900;
  private static final String UNEXPECTED_ERROR_MESSAGE = "Unexpected error.";
  private static final String ERROR_PAGE_MESSAGE =
      "See the 'Handling Errors from the SDK' page (https://help.example/wiki/handling-errors) for information about this error.";
  /**
   * Used only when fetching the MPG token fails.
   */
  private static final int HTTP_ERROR_CODE = 200;
  private static final String HTTP_ERROR_MESSAGE = "Underlying network error.";

  @Nonnull
  private final ApiEntitlements apiEntitlements;
  @Nonnull
  private final PurchaseModes purchaseModes;
  @Nonnull
  private final GetLoginStatusUseCase getLoginStatusUseCase;
  @Nonnull
  private final GetTokenJob getTokenJob;
  @Nonnull
  private final GetWalletIdUseCase getWalletIdUseCase;
  @Nonnull
  private final TopUpInfoCache topUpInfoCache;
  @Nonnull
  private final String brandId;
  @Nonnull
  private final ValidateTopUpAmountJob validateTopUpAmountJob;
  @Nonnull
  private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

  public GetExternalTopUpRequestUseCase(
          @Nonnull ApiEntitlements apiEntitlements,
          @Nonnull PurchaseModes purchaseModes,
          @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
          @Nonnull GetTokenJob getTokenJob,
          @Nonnull GetWalletIdUseCase getWalletIdUseCase,
          @Nonnull TopUpInfoCache topUpInfoCache,
          @Nonnull String brandId,
          @Nonnull ValidateTopUpAmountJob validateTopUpAmountJob,
          @Nonnull GetExternalFOrcHeadersJob getExternalFOrcHeadersJob
  ) {
    this.apiEntitlements = apiEntitlements;
    this.purchaseModes = purchaseModes;
    this.getLoginStatusUseCase = getLoginStatusUseCase;
    this.getTokenJob = getTokenJob;
    this.getWalletIdUseCase = getWalletIdUseCase;
    this.topUpInfoCache = topUpInfoCache;
    this.brandId = brandId;
    this.validateTopUpAmountJob = validateTopUpAmountJob;
    this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
  }

  /**
   * The top-up info must already be in TopUpInfoCache under this orderId; otherwise
   * CODE_TOP_UP_INFO_NOT_FOUND is returned.
   */
  public JobResult<ExternalTopUpRequest> getExternalTopUpRequest(
          @Nonnull String orderId,
          long topUpAmount) {

    // The entitlement and mode checks come before any other job runs, so a missing entitlement is
    // reported without fetching headers, login status or tokens.
    if (!apiEntitlements.hasStoredValueAccount()) {
      return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
    }

    if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
      return notifyError(PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND);
    }

    // The headers are fetched early but used only at the end. A failure here is wrapped as a code
    // 900 unexpected error.
    final JobResult<Map<String, String>> getExternalFOrcHeadersResult =
            getExternalFOrcHeadersJob.getExternalFOrcHeaders();

    if (getExternalFOrcHeadersResult.hasFailed()) {
      return notifyUnexpectedError(getExternalFOrcHeadersResult.getFailure());
    }

    final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(orderId);
    if (topUpInfoInternal == null) {
      return notifyError(PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND);
    }

    // This is the same minimum/maximum check as the card flow, and a non-null error is returned
    // unwrapped.
    com.belsavik.talrovo.sdk.error.Error error =
            validateTopUpAmountJob.validateAmount(
                    topUpAmount,
                    topUpInfoInternal.getMinimumTopUp().getAmount(),
                    topUpInfoInternal.getMaximumTopUp().getAmount()
            );
    if (error != null) {
      return new JobResult<>(null, error);
    }

    // Get logged in user
    final JobResult<LoginStatus> getLoginStatusJobResult = getLoginStatusUseCase.execute();
    if(getLoginStatusJobResult.hasFailed()) {
      return notifyUnexpectedError(getLoginStatusJobResult.getFailure());
    }

    final LoginStatus loginStatus = getLoginStatusJobResult.getSuccess();

    // A successful status call can still report that no user is logged in, and that case gets its
    // own code.
    if (!loginStatus.isLoggedIn()) {
      return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
    }

    // Get walletId
    final JobResult<String> getWalletIdJobResult = getWalletIdUseCase.execute();
    if (getWalletIdJobResult.hasFailed()) {
      return notifyUnexpectedError(getWalletIdJobResult.getFailure());
    }

    final String walletId = getWalletIdJobResult.getSuccess();

     // Get MPG token
     final JobResult<String> mpgTokenJobResult = getTokenJob.getMPGToken();
     // Only a token failure is reported under the network error code; failures of the other jobs
     // are wrapped as unexpected errors.
     if (mpgTokenJobResult.hasFailed()) {
       return notifyHttpError(mpgTokenJobResult.getFailure());
     }

     //Assemble the request body
    final String token = mpgTokenJobResult.getSuccess();

    // The account id is used twice, once as the account field and once inside UserIdentity paired
    // with the wallet id. The currency comes from the cached current balance, so an amount of 500
    // becomes Money(500, balance currency).
    final ExternalTopUpRequestBody externalTopUpRequestBody =
            new ExternalTopUpRequestBody(
              new Money(
                      topUpAmount,
                      topUpInfoInternal.getCurrentBalance().getCurrencyCode()
              ),
              topUpInfoInternal.getLedgerPosition(),
              REASON,
              orderId,
              loginStatus.getUserAccount().getAccountId(),
              new UserIdentity(
                      walletId,
                      loginStatus.getUserAccount().getAccountId()
              )
      );

    final Map<String, String> headers = getExternalFOrcHeadersResult.getSuccess();

    final ExternalTopUpRequest externalTopUpRequest =
            new ExternalTopUpRequest(
                    externalTopUpRequestBody,
                    brandId,
                    token,
                    headers
            );

    return new JobResult<>(externalTopUpRequest, null);
  }

  /**
   * Builds a new PurchaseError for a known code, with the error-page message and no underlying
   * error.
   */
  private JobResult<ExternalTopUpRequest> notifyError(
          int errorCode) {
    final PurchaseError error
            = new PurchaseError(
            errorCode,
            ERROR_PAGE_MESSAGE
    );
    return new JobResult<>(null, error);
  }

  /**
   * Wraps a failure from another job under code 900 and keeps the original error attached.
   */
  private JobResult<ExternalTopUpRequest> notifyUnexpectedError(
          @Nonnull com.belsavik.talrovo.sdk.error.Error err) {
    final PurchaseError error
            = new PurchaseError(
            NATIVE_SDK_UNEXPECTED_ERROR_CODE,
            UNEXPECTED_ERROR_MESSAGE,
            err
    );
    return new JobResult<>(null, error);
  }

  private JobResult<ExternalTopUpRequest> notifyHttpError(@Nonnull com.belsavik.talrovo.sdk.error.Error httpError) {
    final PurchaseError error
            = new PurchaseError(
            HTTP_ERROR_CODE,
            HTTP_ERROR_MESSAGE,
            httpError
    );
    return new JobResult<>(null, error);
  }
}
