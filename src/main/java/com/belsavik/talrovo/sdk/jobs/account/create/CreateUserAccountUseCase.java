/*
 * Registers a new user account from a username and password, then stores the returned session
 * token and account locally. execute first requires that no user is logged in. createUserAccount
 * then sends the credentials through the client's HTTP job, and saveUserAccount persists the token
 * and the account while holding the token repository's lock. Each failure is returned in the
 * JobResult as an AccountError, and notifyHttpError translates service error codes. The nested
 * Factory holds the shared dependencies, so each use case needs only its own credentials.
 */
package com.belsavik.talrovo.sdk.jobs.account.create;

import com.belsavik.talrovo.sdk.api.broker.account.create.CreateUserAccountClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Use case that creates and immediately saves a user account.
 */
public class CreateUserAccountUseCase implements UseCase<UserAccount> {

    private final CreateUserAccountClient createUserAccountClient;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    /**
     * Credentials are fixed at construction and copied into every request that execute sends, so
     * running the same instance again resends them.
     */
    private final String username;
    private final String password;

    /**
     * Create a new use case. Use {@link Factory}.
     */
    CreateUserAccountUseCase(
            final CreateUserAccountClient createUserAccountClient,
            final AuthenticationTokenRepository authenticationTokenRepository,
            final SaveUserAccountJob.Factory saveUserAccountJobFactory,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final String username,
            final String password) {
        this.createUserAccountClient = createUserAccountClient;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.username = username;
        this.password = password;
    }

    /**
     * User must not be logged in.
     */
    @Nonnull
    @Override
    public JobResult<UserAccount> execute() {
        // The login check must come first; an account is created only when the device has no
        // logged-in user.
        final JobResult<LoginStatus> getLoginStatusJobResult = getLoginStatusUseCase.execute();
        if (getLoginStatusJobResult.hasFailed()) {
            // A failed lookup becomes code 900 with the lookup failure kept as cause.
            return notifyError(
                    Integer.valueOf(900),
                    "Unexpected error.",
                    getLoginStatusJobResult.getFailure());
        }
        // A logged-in user stops creation with CODE_ANOTHER_USER_ALREADY_LOGGED_IN, and no request
        // is sent.
        if (getLoginStatusJobResult.getSuccess().isLoggedIn()) {
            return notifyError(
                    AccountError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                    "Another user is currently logged in on this device.");
        }
        return createUserAccount();
    }

    private JobResult<UserAccount> createUserAccount() {
        final CreateUserAccountRequest request = new CreateUserAccountRequest();
        request.setUsername(username);
        request.setPassword(password);
        // A new HTTP job is obtained from the client for this request and run immediately.
        final JobResult<CreateUserAccountResponse> response = createUserAccountClient.getHttpJob(request).execute();
        if (response.hasFailed()) {
            return notifyHttpError(response.getFailure());
        }
        return saveUserAccount(response.getSuccess());
    }

    private JobResult<UserAccount> saveUserAccount(CreateUserAccountResponse response) {
        // Holding the repository's lock means other code synchronized on the same lock object
        // cannot run between saving the token and saving the account.
        synchronized (authenticationTokenRepository.getLock()) {
            // The session token and its expiry come from the response header, not the body.
            final AuthenticationToken authenticationToken = new AuthenticationToken(
                    response.getHeader().getSessionToken(),
                    response.getHeader().getSessionTokenExpiry());
            final JobResult<Void> saveTokenJobResult = authenticationTokenRepository.saveToken(authenticationToken);
            // If the token cannot be saved, the account is neither built nor saved, and code 900
            // is returned with the failure as cause.
            if (saveTokenJobResult.hasFailed()) {
                return notifyError(
                        Integer.valueOf(900),
                        "Unexpected error.",
                        saveTokenJobResult.getFailure());
            }
            // The local account is built only from fields the service returned, not from the
            // username this use case was given.
            final UserAccount account = new UserAccount(
                    response.getUsername(),
                    response.getAccountId(),
                    response.getEmailAddress());
            final JobResult<Void> saveAccountJobResult = saveUserAccountJobFactory.create(account).execute();
            // A failed account save is reported as code 900 with the save failure as cause.
            if (saveAccountJobResult.hasFailed()) {
                return notifyError(
                        Integer.valueOf(900),
                        "Unexpected error.",
                        saveAccountJobResult.getFailure());
            }
            // Success returns the same account object that was just saved.
            return new JobResult<>(account, null);
        }
    }

    /**
     * Translates a failed creation request through a freshly built table. Three UserServiceError
     * codes map to AccountError codes for an invalid email format, a weak password and an
     * unavailable username, all in the 'account' domain that the Builder also receives.
     */
    private JobResult<UserAccount> notifyHttpError(final Error error) {
        final BrokerHttpErrorMapper brokerHttpErrorMapper =
                new BrokerHttpErrorMapper.Builder("account")
                        .addErrorMapping(
                                "UserServiceError",
                                UserServiceErrorConstants.CODE_CREATION_FAILED_BAD_EMAIL,
                                "account",
                                AccountError.CODE_CREATION_FAILED_INVALID_EMAIL_FORMAT,
                                "The email supplied was not in a valid format.")
                        .addErrorMapping(
                                "UserServiceError",
                                UserServiceErrorConstants.CODE_CREATION_FAILED_BAD_PASSWORD,
                                "account",
                                AccountError.CODE_WEAK_PASSWORD,
                                "The password provided is too weak.")
                        .addErrorMapping(
                                "UserServiceError",
                                UserServiceErrorConstants.CODE_CREATION_FAILED_UNAVAILABLE,
                                "account",
                                AccountError.CODE_CREATION_FAILED_USERNAME_UNAVAILABLE,
                                "An account with this username already exists")
                        .build();
        return new JobResult<>(null, brokerHttpErrorMapper.mapError(error));
    }

    /**
     * Shorthand with no cause, used when another user is already logged in.
     */
    private JobResult<UserAccount> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message) {
        return notifyError(
                code,
                message,
                null);
    }

    /**
     * Wraps code, message and optional cause in an AccountError and returns it as the failure with
     * a null success value.
     */
    private JobResult<UserAccount> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error cause) {
        final AccountError accountError = new AccountError(
                code,
                message,
                cause);
        return new JobResult<>(null, accountError);
    }

    /**
     * Factory for {@link CreateUserAccountUseCase}.
     */
    public static class Factory {

        private final CreateUserAccountClient createUserAccountClient;
        private final AuthenticationTokenRepository authenticationTokenRepository;
        private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
        private final GetLoginStatusUseCase getLoginStatusUseCase;

        /**
         * Holds the dependencies that every created use case shares.
         */
        public Factory(
                final CreateUserAccountClient createUserAccountClient,
                final AuthenticationTokenRepository authenticationTokenRepository,
                final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                final GetLoginStatusUseCase getLoginStatusUseCase) {
            this.createUserAccountClient = createUserAccountClient;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.saveUserAccountJobFactory = saveUserAccountJobFactory;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
        }

        /**
         * Each call builds a new use case bound to these shared dependencies and the given
         * credentials; with the constructor package-private, code outside the package creates use
         * cases this way.
         */
        public CreateUserAccountUseCase create(
                final String username,
                final String password) {
            return new CreateUserAccountUseCase(
                    createUserAccountClient,
                    authenticationTokenRepository,
                    saveUserAccountJobFactory,
                    getLoginStatusUseCase,
                    username,
                    password);
        }

    }

}
