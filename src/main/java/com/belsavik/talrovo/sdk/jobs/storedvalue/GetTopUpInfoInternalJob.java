/*
 * Loads the logged-in user's top-up instruments and primary-pot limits, turns them into a
 * TopUpInfoInternal and stores it in TopUpInfoCache. getTopUpInfoInternal checks the SDK purchase
 * mode, the stored value entitlement and the login status, in that order. It then requests the
 * TOP_UP_INSTRUMENTS endpoint through FOrcHttpJob for the brand and account. The JSON reply is
 * parsed, its payment items go through PaymentOptionsInternalFactory, and the primary pot supplies
 * the balance, minimum and maximum in one currency. Each failure is returned as a PurchaseError,
 * and the cache is written only on full success.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Pot;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInstrumentsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Retrieves information about top ups for the logged in user. It checks that the SDK purchase
 * mode is available, that the user has SV entitlements and that the user is logged in.
 * <p>
 * Its purpose is to extract information about top-up money pots required for performing top up
 * operation and extract value from it. The details of the value are going to be stored in
 * {@link TopUpInfoCache}.
 */
public class GetTopUpInfoInternalJob {

    private final PurchaseModes purchaseModes;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final JsonConverter jsonConverter;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final TopUpInfoCache topUpInfoCache;
    private final FOrcHttpJob forcHttpJob;
    private final ApiEntitlements apiEntitlements;
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    private final PlatformGeolocationService platformGeolocationService;
    private final String brandId;

    /**
     * The constructor is package-private. brandId later becomes a segment of the request path.
     */
    GetTopUpInfoInternalJob(
        final PurchaseModes purchaseModes,
        final GetLoginStatusUseCase getLoginStatusUseCase,
        final JsonConverter jsonConverter,
        final PlatformUUIDGenerator platformUUIDGenerator,
        final TopUpInfoCache topUpInfoCache,
        final FOrcHttpJob forcHttpJob,
        final ApiEntitlements apiEntitlements,
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
        final PlatformGeolocationService platformGeolocationService,
        final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.jsonConverter = jsonConverter;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.topUpInfoCache = topUpInfoCache;
        this.forcHttpJob = forcHttpJob;
        this.apiEntitlements = apiEntitlements;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
    }

    /**
     * Job to get information about top ups.
     *
     * @return JobResult which either contains an error or the TopUpInfoInternal.
     */
    @Nonnull
    public JobResult<TopUpInfoInternal> getTopUpInfoInternal() {

        // The configuration and entitlement flags are checked before the login status is fetched,
        // and the network is reached only after all three checks pass. Each check fails with its
        // own PurchaseError code.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }
        final FOrcEndpoint endpoint = FOrcEndpoint.TOP_UP_INSTRUMENTS;

        final JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        // Being unable to read the login status is reported as code 900. A status that reads
        // successfully but shows no user gets CODE_TOP_UP_USER_NOT_LOGGED_IN instead.
        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }

        final String accountId = loginStatus.getUserAccount().getAccountId();
        // getPath builds the path from the endpoint path, brandId and accountId, and the HTTP
        // method comes from the endpoint itself.
        final JobResult<String> forcResponse = forcHttpJob.makeRequest(
            endpoint.getHttpMethod(), getPath(endpoint, accountId));
        if (forcResponse.hasFailed()) {
            return notifyHttpError(forcResponse.getFailure());
        }

        final String jsonResponse = forcResponse.getSuccess();
        final TopUpInstrumentsResponse topUpInstrumentsResponse;
        try {
            topUpInstrumentsResponse =
                jsonConverter.convert(jsonResponse, TopUpInstrumentsResponse.class);
        } catch (final JSONException e) {
            // A reply that cannot be parsed becomes code 900, not a network error. It returns
            // before the location update and the cache write.
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // A location update is requested only once a parsed reply is in hand. The location itself
        // is not read in this method.
        platformGeolocationService.requestLocationUpdate();

        final List<PaymentOption> paymentOptions = topUpInstrumentsResponse.getItems();
        // Only the primary pot is used. Its currency code is applied to the payment options and to
        // all three Money values below.
        final Pot primaryPot = topUpInstrumentsResponse.getTopUpInfo().getPots().getPrimary();
        final PaymentOptionsInternal paymentOptionsInternal =
            paymentOptionsInternalFactory.create(
                paymentOptions, false, primaryPot.getCurrencyCode());

        // A new UUID is generated on every call, so two calls for the same account produce two
        // distinct TopUpInfoInternal objects, and both are cached. The minimum and maximum come
        // from the pot's top-up restrictions, and the ledger position comes from the top-up info
        // block rather than from the pot.
        final TopUpInfoInternal topUpInfoInternal = new TopUpInfoInternal(
            paymentOptionsInternal,
            new Money(primaryPot.getAmount(), primaryPot.getCurrencyCode()),
            new Money(primaryPot.getTopUpRestrictions().getMin(), primaryPot.getCurrencyCode()),
            new Money(primaryPot.getTopUpRestrictions().getMax(), primaryPot.getCurrencyCode()),
            platformUUIDGenerator.generateUUID(),
            topUpInstrumentsResponse.getTopUpInfo().getLedgerPosition());

        // The entry is already in the cache when success is returned, and no failure path reaches
        // this line.
        topUpInfoCache.addTopUpInfoInternal(topUpInfoInternal);

        return new JobResult<>(topUpInfoInternal, null);
    }

    @Nonnull
    private String getPath(@Nonnull final FOrcEndpoint endpoint, @Nonnull final String accountId) {
        // Joins the parts with '/' separators. For example, endpoint path "p", brand "b" and
        // account "a" give "p/b/a".
        return endpoint.getPath() + '/' + brandId + '/' + accountId;
    }

    /**
     * Builds a coded PurchaseError with no nested cause, for the purchase mode, entitlement and
     * login checks.
     */
    @Nonnull
    private JobResult<TopUpInfoInternal> notifyError(@Nonnull final Integer code) {
        final PurchaseError postingError = new PurchaseError(code,
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        return new JobResult<>(null, postingError);
    }

    @Nonnull
    private JobResult<TopUpInfoInternal> notifyHttpError(@Nonnull final Error error) {
        // Any FOrcHttpJob failure is wrapped with code 200 "Underlying network error.", with the
        // original error nested.
        final PurchaseError purchaseError = new PurchaseError(
            200,
            "Underlying network error.",
            error);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<TopUpInfoInternal> notifyUnexpectedError(@Nonnull final Error error) {
        // Used for login-status and JSON parsing failures, with code 900.
        final PurchaseError purchaseError = new PurchaseError(
            900,
            "Unexpected error.",
            error);
        return new JobResult<>(null, purchaseError);
    }
}
