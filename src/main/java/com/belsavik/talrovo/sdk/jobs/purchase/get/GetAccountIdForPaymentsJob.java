package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Job for returning accountId to be used for network calls.
 */
public class GetAccountIdForPaymentsJob {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;

    public GetAccountIdForPaymentsJob(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
    }

    /**
     * Get either the user account id, or the wallet id to use when making payment network calls.
     *
     * @return The account id from login status to be used for payment if the user is logged in,
     * or the wallet id if the user isn't logged in.
     */
    public JobResult<String> getAccountIdForPayments() {
        // A login status failure is passed through unchanged, not wrapped in a purchase error.
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {
            return new JobResult<>(null, loginStatusJobResult.getFailure());
        }

        return getAccountIdForPayments(loginStatusJobResult.getSuccess());
    }

    /**
     * Get either the user account id, or the wallet id from a login status to use when making
     * payment network calls.
     *
     * @param loginStatus The loginStatus to get the userAccountId from, if logged in.
     * @return The account id from login status to be used for payment if the user is logged in,
     * or the wallet id if the user isn't logged in.
     */
    public JobResult<String> getAccountIdForPayments(final LoginStatus loginStatus) {

        // A logged-in user's account id is used and the wallet lookup is skipped.
        if (loginStatus.isLoggedIn()) {
            return new JobResult<>(loginStatus.getUserAccount().getAccountId(), null);
        }

        // Only reached for users who are not logged in; a wallet id failure is passed through
        // unchanged.
        final JobResult<String> walletIdJobResult = getWalletIdUseCase.execute();

        if (walletIdJobResult.hasFailed()) {
            return new JobResult<>(null, walletIdJobResult.getFailure());
        }

        return new JobResult<>(walletIdJobResult.getSuccess(), null);
    }
}
