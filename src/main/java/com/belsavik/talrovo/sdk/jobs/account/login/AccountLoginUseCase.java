/*
 * Logs a user in and records the resulting session. execute first looks up the current login
 * status and rejects the attempt if a different user is signed in. Otherwise it sends the
 * credentials through one of two HTTP clients, chosen by deviceChange, and reads the reason the
 * server returns. On success it stores the session token under the token repository's lock, saves
 * the account and posts a login event. When the account is tied to another device it returns
 * device switch details, and every other outcome becomes a LoginError failure.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResult;
import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

public class AccountLoginUseCase implements UseCase<LoginResponse> {

    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final AccountLoginClient loginClient;
    private final AccountLoginWithDeviceChangeClient loginWithDeviceChangeClient;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    /**
     * Credentials and the device-change flag belong to this one attempt, while the collaborators
     * above are shared through the Factory.
     */
    private final String username;
    private final String password;
    /**
     * When true, the request goes to the device-change client instead of the plain login client.
     * The request body is built the same way either way.
     */
    private final boolean deviceChange;
    private final PlatformEventsNotifier platformEventsNotifier;

    /**
     * Package-private, so callers outside the package get instances through Factory.create.
     */
    AccountLoginUseCase(
            AccountLoginClient loginClient,
            AccountLoginWithDeviceChangeClient loginWithDeviceChangeClient,
            SaveUserAccountJob.Factory saveUserAccountJobFactory,
            AuthenticationTokenRepository authenticationTokenRepository,
            GetLoginStatusUseCase getLoginStatusUseCase,
            PlatformEventsNotifier platformEventsNotifier,
            String username,
            String password,
            boolean deviceChange) {
        this.loginClient = loginClient;
        this.loginWithDeviceChangeClient = loginWithDeviceChangeClient;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.platformEventsNotifier = platformEventsNotifier;
        this.username = username;
        this.password = password;
        this.deviceChange = deviceChange;
    }

    /**
     * Every JobResult built here sets either a success or a failure and passes null for the other.
     * A login that hits another device comes back as a success whose LoginResult the caller must
     * check.
     */
    @Nonnull
    @Override
    public JobResult<LoginResponse> execute() {

        JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        if (getLoginStatusResult.hasFailed()) {
            Error error = getLoginStatusResult.getFailure();
            // If the status lookup itself fails, the result is a generic code-900 LoginError that
            // keeps the lookup error as its source, and no network call is made.
            return notifyError(900, "Unexpected error.", error);
        }
        LoginStatus loginStatus = getLoginStatusResult.getSuccess();

        // The usernames are compared with equals, so the check is case-sensitive. Logging in again
        // as the user who is already signed in goes on to the server. Asking for user B while user
        // A is signed in stops here with no request sent.
        if (loginStatus.isLoggedIn()
                && !loginStatus.getUserAccount().getUsername().equals(username)) {
            return notifyError(
                    LoginError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                    "Another user is currently logged in. Please log out and retry.");
        }

        return login();
    }

    /**
     * Sends the stored credentials and passes any transport or server failure to notifyHttpError.
     * Only a successful HTTP result is read for a login reason.
     */
    private JobResult<LoginResponse> login() {
        final AccountLoginRequest request = new AccountLoginRequest();
        request.setUsername(username);
        request.setPassword(password);

        JobResult<AccountLoginResponse> loginResult;
        if (deviceChange) {
            loginResult = loginWithDeviceChangeClient.getHttpJob(request).execute();
        } else {
            loginResult = loginClient.getHttpJob(request).execute();
        }

        if (loginResult.hasFailed()) {
            return notifyHttpError(loginResult.getFailure());
        }

        AccountLoginResponse response = loginResult.getSuccess();
        return analyseResponse(response);
    }

    /**
     * These locals shadow the fields, so the account saved or returned is built from the server's
     * username, not the one supplied to create.
     */
    private JobResult<LoginResponse> analyseResponse(AccountLoginResponse response) {
        final String userId = response.getAccountId();
        final String username = response.getUsername();
        final String emailAddress = response.getEmailAddress();
        final AccountLoginResult loginResult = response.getLoginResult();
        // Every reason other than the two handled below goes to the default branch, which puts the
        // raw reason string in its message.
        final LoginResult reason = LoginResult.parse(loginResult.getReason());

        switch (reason) {
            case SUCCESS:
                // Take out a lock on the repository to prevent any other authentication thread
                // from proceeding
                synchronized (authenticationTokenRepository.getLock()) {
                    // The token is built from the session token and expiry in the response header.
                    // The sync block covers the save below and, through saveUserAccount, the
                    // account save and the login event.
                    AuthenticationToken token =
                            new AuthenticationToken(
                                    response.getHeader().getSessionToken(),
                                    response.getHeader().getSessionTokenExpiry());
                    JobResult<Void> saveTokenResult =
                            authenticationTokenRepository.saveToken(token);
                    // If the token cannot be stored, the failure is returned before any account is
                    // saved or any event is posted.
                    if (saveTokenResult.hasFailed()) {
                        return notifyError(
                                LoginError.CODE_FAILED_SAVING_AUTHENTICATION_TOKEN,
                                "Failed saving the authentication token",
                                saveTokenResult.getFailure());
                    } else {
                        return saveUserAccount(username, userId, emailAddress);
                    }
                }
            // No token is saved on this path, so the user stays logged out while the response
            // carries what is needed to switch devices.
            case FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE:
                return notifyDeviceSwitchInformation(username, userId, emailAddress, loginResult);
            default:
                return notifyError(
                        LoginError.CODE_UNEXPECTED_REASON_IN_SERVER_RESPONSE,
                        "Unexpected reason in the server response: " + loginResult.getReason());
        }
    }

    /**
     * Runs only after the token has been saved. A failed account save becomes a code-900
     * LoginError that keeps the job's error as its source.
     */
    private JobResult<LoginResponse> saveUserAccount(
            final String username, String userId, String emailAddress) {
        UserAccount userAccount = new UserAccount(username, userId, emailAddress);
        JobResult<Void> jobResult = saveUserAccountJobFactory.create(userAccount).execute();

        if (jobResult.hasFailed()) {
            return notifyError(
                    900, "Unexpected error.", jobResult.getFailure());
        }
        // Switch information is null because it only applies to the device-conflict outcome.
        final LoginResponse loginResponse =
                new LoginResponse(null, LoginResult.SUCCESS, userAccount);

        // The event is posted only after both the token and the account have been saved. Listeners
        // therefore see a login that is already in place.
        postLoginNotification(userAccount);
        return new JobResult<>(loginResponse, null);
    }

    /**
     * Wraps the account in a LoginStatus and sends it through the platform notifier as a
     * LoginEvent.
     */
    private void postLoginNotification(UserAccount userAccount) {
        LoginEvent event = new LoginEvent(new LoginStatus(userAccount));
        platformEventsNotifier.notify(event);
    }

    /**
     * Builds a LoginResponse for a server reply that says the account is assigned to another
     * device. Nothing is stored along the way.
     */
    private JobResult<LoginResponse> notifyDeviceSwitchInformation(
            String username, String userId, String emailAddress, final AccountLoginResult result) {
        final AdditionalInfo additionalInfo = result.getAdditionalInfo();

        // Without the server's additional info there is nothing to build DeviceSwitchInformation
        // from, so this case becomes a LoginError.
        if (additionalInfo == null) {
            return notifyError(
                    LoginError.CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_ACCOUNT_LOGIN_RESPONSE,
                    "Device switch information missing from server response.");
        }

        final UserAccount userAccount = new UserAccount(username, userId, emailAddress);

        final DeviceSwitchInformation switchInformation =
                new DeviceSwitchInformation(additionalInfo);

        LoginResponse response =
                new LoginResponse(
                        switchInformation,
                        LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE,
                        userAccount);

        return new JobResult<>(response, null);
    }

    /**
     * The mapper is rebuilt on every call, scoped to "account.login". It turns the two
     * UserServiceError codes for a failed login and a blocked user into their LoginError codes and
     * messages, then maps the given error.
     */
    private JobResult<LoginResponse> notifyHttpError(Error error) {
        final BrokerHttpErrorMapper errorMapper =
                new BrokerHttpErrorMapper.Builder("account.login")
                        .addErrorMapping(
                                "UserServiceError",
                                UserServiceErrorConstants.CODE_LOGIN_FAILED,
                                "account.login",
                                LoginError.CODE_USERNAME_OR_PASSWORD_INVALID,
                                "Username or password is invalid.")
                        .addErrorMapping(
                                "UserServiceError",
                                UserServiceErrorConstants.CODE_BLOCKED,
                                "account.login",
                                LoginError.CODE_USER_BLOCKED,
                                "User is blocked")
                        .build();
        return new JobResult<>(null, errorMapper.mapError(error));
    }

    /**
     * Wraps the given error as the source of a new LoginError, so callers can see the underlying
     * cause.
     */
    private JobResult<LoginResponse> notifyError(
            Integer code, String message, Error sourceError) {
        return notifyError(new LoginError(code, message, sourceError));
    }

    /**
     * For failures found by this class itself, which have no underlying error to attach.
     */
    private JobResult<LoginResponse> notifyError(Integer code, String message) {
        return notifyError(new LoginError(code, message));
    }

    /**
     * Every error path ends here and returns a failed JobResult with no success value.
     */
    private JobResult<LoginResponse> notifyError(LoginError loginError) {
        return new JobResult<>(null, loginError);
    }

    /**
     * Holds the collaborators that do not change between logins. Each create call returns a fresh
     * use case bound to one username, password and device-change choice.
     */
    public static class Factory {

        private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
        private final AuthenticationTokenRepository authenticationTokenRepository;
        private final AccountLoginClient loginClient;
        private final AccountLoginWithDeviceChangeClient loginWithDeviceChangeClient;
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        private final PlatformEventsNotifier platformEventsNotifier;

        public Factory(
                SaveUserAccountJob.Factory saveUserAccountJobFactory,
                AuthenticationTokenRepository authenticationTokenRepository,
                AccountLoginClient loginClient,
                AccountLoginWithDeviceChangeClient loginWithDeviceChangeClient,
                GetLoginStatusUseCase getLoginStatusUseCase,
                PlatformEventsNotifier platformEventsNotifier) {
            this.saveUserAccountJobFactory = saveUserAccountJobFactory;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.loginClient = loginClient;
            this.loginWithDeviceChangeClient = loginWithDeviceChangeClient;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.platformEventsNotifier = platformEventsNotifier;
        }

        /**
         * The argument order here differs from the constructor's. The mapping below places each
         * dependency in the matching constructor slot.
         */
        public AccountLoginUseCase create(
                final String username, final String password, boolean deviceChange) {
            return new AccountLoginUseCase(
                    loginClient,
                    loginWithDeviceChangeClient,
                    saveUserAccountJobFactory,
                    authenticationTokenRepository,
                    getLoginStatusUseCase,
                    platformEventsNotifier,
                    username,
                    password,
                    deviceChange);
        }
    }
}
