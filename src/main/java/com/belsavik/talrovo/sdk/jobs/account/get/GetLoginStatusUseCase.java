/*
 * Works out whether a user is logged in. It first asks CheckAuthenticationTokenValidityJob whether
 * the token is valid. If not, it returns a logged-out status without reading the stored account.
 * Otherwise it loads the account through GetUserAccountJob and wraps it in a LoginStatus. A
 * failure from either job becomes a LoginError with code 900 and the original failure as cause.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

public class GetLoginStatusUseCase {

    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    private final GetUserAccountJob getUserAccountJob;

    public GetLoginStatusUseCase(
            CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            GetUserAccountJob getUserAccountJob
    ) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.getUserAccountJob = getUserAccountJob;
    }

    @Nonnull
    public JobResult<LoginStatus> execute()  {
        final JobResult<Boolean> checkAuthenticationTokenResult = checkAuthenticationTokenValidityJob.execute();
        if (checkAuthenticationTokenResult.hasFailed()) {
            return notifyError(checkAuthenticationTokenResult.getFailure());
        }

        final Boolean validToken = checkAuthenticationTokenResult.getSuccess();
        final LoginStatus loginStatus;
        // Boolean.TRUE.equals treats a null success value the same as false, giving a logged-out
        // status instead of a NullPointerException.
        if (!Boolean.TRUE.equals(validToken)) {
            loginStatus = new LoginStatus(LoginStatus.LOGGED_OUT_USER_ACCOUNT);
            return new JobResult<>(loginStatus, null);
        }

        // The account is read only after the token is known to be valid. If the account file has
        // no contents, this job succeeds with a null account, which is passed to LoginStatus as
        // is.
        final JobResult<UserAccount> accountJobResult = getUserAccountJob.execute();
        if (accountJobResult.hasFailed()) {
            return notifyError(accountJobResult.getFailure());
        }
        final UserAccount userAccount = accountJobResult.getSuccess();
        loginStatus = new LoginStatus(userAccount);

        return new JobResult<>(loginStatus, null);
    }

    @Nonnull
    private JobResult<LoginStatus> notifyError(Error failure) {
        // Both token and account failures share this code and message; the cause tells them apart.
        final LoginError error = new LoginError(900, "Unexpected error." ,failure);

        return new JobResult<>(null, error);
    }
}
