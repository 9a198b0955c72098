/*
 * Provides an AccountBarcodeGenerator built from the barcode token already saved on the device,
 * with no network call. It requires the entitlement and a logged-in user, then reads the token
 * through BarcodeTokenStorage.getBarcodeToken. A missing or empty token file becomes
 * CODE_NO_BARCODE_TOKEN. Read and parse failures, and a failed login lookup, become code 900
 * "Unexpected error." wrapping the underlying error.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

public class GetAccountBarcodeGeneratorUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull
    private final AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public GetAccountBarcodeGeneratorUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory,
            @Nonnull final ApiEntitlements apiEntitlements
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.accountBarcodeGeneratorFactory = accountBarcodeGeneratorFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * The checks run in order (entitlement, login, stored token), and the first failing check
     * decides the error returned.
     */
    @Nonnull
    public JobResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        // The helper's result is already typed for the generator, so a failure is returned
        // unchanged. Its success carries no value, and only hasFailed is checked.
        final JobResult<AccountBarcodeGenerator> isUserLoggedInResult = isUserLoggedIn();
        if (isUserLoggedInResult.hasFailed()) {
            return isUserLoggedInResult;
        }

        JobResult<BarcodeTokenInternal> barcodeTokenResult = barcodeTokenStorage.getBarcodeToken();
        if (barcodeTokenResult.hasFailed()) {
            return notifyUnexpectedError(barcodeTokenResult.getFailure());
        }

        final BarcodeTokenInternal barcodeTokenInternal = barcodeTokenResult.getSuccess();
        // A null success is how storage reports an absent or empty token file. A corrupt file
        // arrives instead as a failure, handled above.
        if (barcodeTokenInternal == null) {
            return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN);
        }

        final AccountBarcodeGenerator accountBarcodeGenerator = accountBarcodeGeneratorFactory.create(barcodeTokenInternal);

        return new JobResult(
                accountBarcodeGenerator,
                null
        );
    }

    /**
     * Returns (null, null) when the user is logged in; the value is never read.
     */
    @Nonnull
    private JobResult<AccountBarcodeGenerator> isUserLoggedIn() {
        final JobResult<LoginStatus> result = getLoginStatusUseCase.execute();
        if (result.hasFailed()) {
            return notifyUnexpectedError(result.getFailure());
        }

        final LoginStatus loginStatus = result.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        return new JobResult<>(
                null,
                null
        );
    }

    /**
     * The cause keeps the original storage, JSON or login error for diagnosis.
     */
    @Nonnull
    private JobResult<AccountBarcodeGenerator> notifyUnexpectedError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                900,
                "Unexpected error.",
                cause
        );

        return new JobResult(
                null,
                error
        );
    }

    /**
     * Named conditions here carry no cause, only the code and the help-page message.
     */
    @Nonnull
    private JobResult<AccountBarcodeGenerator> notifyError(@Nonnull final Integer errorCode) {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for " +
                        "information about this error."
        );

        return new JobResult(
                null,
                error
        );
    }

}
