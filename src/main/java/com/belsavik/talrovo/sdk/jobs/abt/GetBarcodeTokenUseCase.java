/*
 * Reads the barcode token saved on the device and returns it as the public BarcodeToken model.
 * Three checks run in a fixed order: the account-based ticketing entitlement, then the login
 * status, then storage. The first failed check stops the chain and returns a JobResult with a null
 * success and an AccountBasedTicketingError. This class only reads storage and never calls the
 * network.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetBarcodeTokenUseCase {

    @Nonnull
    private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull
    private final BarcodeTokenFactory barcodeTokenFactory;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public GetBarcodeTokenUseCase(@Nonnull final BarcodeTokenStorage barcodeTokenStorage,
                                  @Nonnull final BarcodeTokenFactory barcodeTokenFactory,
                                  @Nonnull final ApiEntitlements apiEntitlements,
                                  @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {

        this.barcodeTokenStorage = barcodeTokenStorage;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    /**
     * Get the cached barcode token from storage if it exists.
     *
     * @return A {@link BarcodeToken} within the {@link JobResult} if one is found in storage,
     * otherwise, a {@link AccountBasedTicketingError} error.
     */
    @Nonnull
    public JobResult<BarcodeToken> getBarcodeToken() {

        // Because the entitlement is checked before login or storage, an app without it gets the
        // entitlement error even when no user is logged in.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            // A login-status failure is not passed through as is. It becomes the cause of an error
            // with code 900, so callers only ever receive an AccountBasedTicketingError.
            return notifyError(900, loginStatusResult.getFailure());
        }

        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final JobResult<BarcodeTokenInternal> barcodeTokenResult = barcodeTokenStorage.getBarcodeToken();
        if (barcodeTokenResult.hasFailed()) {
            // Storage read failures are wrapped under the same code 900, with the storage error
            // kept as the cause.
            return notifyError(900, barcodeTokenResult.getFailure());
        }
        final BarcodeTokenInternal barcodeTokenInternal = barcodeTokenResult.getSuccess();

        // A successful read may still hold no token. That case gets its own error code rather than
        // a null success.
        if (barcodeTokenInternal == null) {
            return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN);
        }

        final BarcodeToken barcodeToken = barcodeTokenFactory.create(barcodeTokenInternal);

        return new JobResult<>(barcodeToken, null);
    }

    @Nonnull
    private JobResult<BarcodeToken> notifyError(@Nonnull final Integer errorCode) {
        return notifyError(errorCode, null);
    }

    @Nonnull
    private JobResult<BarcodeToken> notifyError(@Nonnull final Integer errorCode, @Nullable final Error cause) {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/sdk/errors) for information about this error.",
                cause);
        return new JobResult<>(null, error);
    }
}
