/*
 * Runs an external-token login as one sequence of steps. It checks the entitlement, parses the
 * external token locally as a JWT, reads the current login status and signs the device in. It then
 * POSTs the app id, the token and the device-change flag to the identity endpoint. The parsed
 * AccountLoginResponse is checked against any user already logged in and then analysed. Only a
 * successful result saves the session token, then the account, then emits a LoginEvent. Failures
 * come back as JobResult failures, mostly LoginErrors; those routed through notifyUnexpectedError
 * are also passed to the error logger.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResult;
import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.JWTTokenParser;
import com.belsavik.talrovo.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs an account in with a token (a JWT) issued by the brand's own identity provider. The device signs in first;
 * the external token is then exchanged, in the device's session, for the session of the account it names, which is
 * saved like an account login's.
 */
public class ExternalAccountLoginUseCase implements UseCase<LoginResponse> {

    /**
     * The header name and the three request body keys form the wire contract of the external login
     * call. They have package visibility so that code in the same package can refer to them.
     */
    static final String HEADER_AUTHORIZATION = "Authorization";
    static final String KEY_APP_ID = "appId";
    static final String KEY_EXTERNAL_TOKEN = "externalToken";
    static final String KEY_DEVICE_CHANGE = "deviceChange";

    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    private final GetAppIdJob getAppIdJob;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    private final ApiEntitlements apiEntitlements;
    private final CommonHeadersProvider commonHeadersProvider;
    private final JsonConverter jsonConverter;
    private final PlatformEventsNotifier platformEventsNotifier;
    private final JWTTokenParser jwtTokenParser;
    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
    private final ErrorLogger errorLogger;
    /**
     * hostName and brandId come from the factory and build the endpoint URL; externalToken and
     * deviceChange are per-login values set by Factory.create.
     */
    private final String hostName;
    private final String brandId;
    private final String externalToken;
    private final boolean deviceChange;

    /**
     * Package-private, so instances are made through Factory, which supplies the shared
     * collaborators and adds the two per-login arguments.
     */
    ExternalAccountLoginUseCase(
            final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
            final GetAppIdJob getAppIdJob,
            final AuthenticationTokenRepository authenticationTokenRepository,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final PlainHttpJob.Factory plainHttpJobFactory,
            final SaveUserAccountJob.Factory saveUserAccountJobFactory,
            final ApiEntitlements apiEntitlements,
            final CommonHeadersProvider commonHeadersProvider,
            final JsonConverter jsonConverter,
            final PlatformEventsNotifier platformEventsNotifier,
            final JWTTokenParser jwtTokenParser,
            final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
            final ErrorLogger errorLogger,
            final String hostName,
            final String brandId,
            final String externalToken,
            final boolean deviceChange) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.getAppIdJob = getAppIdJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.apiEntitlements = apiEntitlements;
        this.commonHeadersProvider = commonHeadersProvider;
        this.jsonConverter = jsonConverter;
        this.platformEventsNotifier = platformEventsNotifier;
        this.jwtTokenParser = jwtTokenParser;
        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
        this.errorLogger = errorLogger;
        this.hostName = hostName;
        this.brandId = brandId;
        this.externalToken = externalToken;
        this.deviceChange = deviceChange;
    }

    /**
     * Each step returns at its first failure, so a later step runs only once every earlier one has
     * succeeded. In particular, no request is sent unless the device signs in and the session
     * token lookup, app id and common headers all succeed.
     */
    @Nonnull
    @Override
    public JobResult<LoginResponse> execute() {
        // Checked before anything else, so a brand without retail access gets a BrokerHttpError
        // rather than a LoginError, and no token parsing or network work happens.
        if (!apiEntitlements.hasRetailAccess()) {
            return new JobResult<>(null, new BrokerHttpError(
                    BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    BrokerHttpError.DESCRIPTION_RETAIL_ACCESS_ENTITLEMENT_REQUIRED));
        }

        // The external token must be a readable JWT before it is sent anywhere.
        final JobResult<JSONObject> claimsResult = jwtTokenParser.getClaims(externalToken);
        // Only the outcome of parsing matters here and the claims are not read further. A failure
        // is returned with code 900 through notifyError directly, so unlike the other unexpected
        // errors it is not logged.
        if (claimsResult.hasFailed()) {
            return notifyError(900, "Unexpected error.", claimsResult.getFailure());
        }

        // The status is read before the device session and request but used only after the
        // response arrives, to refuse a login for a different user.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();

        // The exchange runs in the device's session.
        final JobResult<Void> authenticateDeviceResult = authenticateDeviceJobExecutor.execute();
        if (authenticateDeviceResult.hasFailed()) {
            return notifyUnexpectedError(authenticateDeviceResult.getFailure());
        }
        // The app id is read after device sign-in and goes into the request body.
        final JobResult<String> appIdResult = getAppIdJob.execute();
        if (appIdResult.hasFailed()) {
            return notifyUnexpectedError(appIdResult.getFailure());
        }
        // A successful result may still hold no token, and the code below then sends no
        // Authorization header.
        final JobResult<AuthenticationToken> sessionTokenResult = authenticationTokenRepository.getToken();
        if (sessionTokenResult.hasFailed()) {
            return notifyUnexpectedError(sessionTokenResult.getFailure());
        }
        final AuthenticationToken sessionToken = sessionTokenResult.getSuccess();

        final JobResult<Map<String, String>> commonHeadersResult = commonHeadersProvider.provide();
        if (commonHeadersResult.hasFailed()) {
            return notifyUnexpectedError(commonHeadersResult.getFailure());
        }
        // Copies the provided headers into a new map, so adding Authorization does not change the
        // provider's map.
        final Map<String, String> headers = new HashMap<>(commonHeadersResult.getSuccess());
        if (sessionToken != null) {
            // With a session token of "abc" the header value is "Bearer abc".
            headers.put(HEADER_AUTHORIZATION, "Bearer " + sessionToken.getToken());
        }

        final byte[] requestBody;
        try {
            final JSONObject requestJson = new JSONObject();
            requestJson.put(KEY_APP_ID, appIdResult.getSuccess());
            requestJson.put(KEY_EXTERNAL_TOKEN, externalToken);
            requestJson.put(KEY_DEVICE_CHANGE, deviceChange);
            // deviceChange goes in as a JSON boolean, and the body is sent as the UTF-8 bytes of
            // the JSON text.
            requestBody = requestJson.toString().getBytes(StandardCharsets.UTF_8);
        } catch (final JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // No query parameters are passed; the headers and body built above make up the whole
        // request.
        final JobResult<HttpResponse> httpResult = plainHttpJobFactory.create(
                getUrl(),
                HttpMethod.POST,
                headers,
                Collections.emptyMap(),
                requestBody
        ).execute();

        if (httpResult.hasFailed()) {
            final Error failure = httpResult.getFailure();
            // Only an HTTP unauthorized error on a request that carried a session token triggers
            // this. A request without a token, or any other failure, leaves the stored token
            // alone.
            if (sessionToken != null && failure.containsError(HttpError.DOMAIN_NETWORK_HTTP, HttpError.CODE_UNAUTHORIZED)) {
                // The device's session was refused: drop it so that the next call signs the device in again.
                processBadAuthenticationTokenJob.processBadToken(sessionToken.getToken());
            }
            // Every failed HTTP call, unauthorized included, reaches the caller as code 200 with
            // the network error as cause, and it is not logged.
            return notifyError(200, "Underlying network error.", failure);
        }

        final AccountLoginResponse response;
        try {
            // The response body bytes are decoded as UTF-8 before conversion, and malformed JSON
            // becomes a logged unexpected error.
            response = jsonConverter.convert(
                    new String(httpResult.getSuccess().getResponseBody(), StandardCharsets.UTF_8),
                    AccountLoginResponse.class);
        } catch (final JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // A login whose username differs from the one already logged in is refused before anything
        // is saved. The same user logging in again goes on to analyseResponse.
        if (loginStatus.isLoggedIn()
                && !loginStatus.getUserAccount().getUsername().equals(response.getUsername())) {
            return notifyError(
                    LoginError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                    "Another user is currently logged in. Please log out and retry.",
                    null);
        }

        return analyseResponse(response);
    }

    /**
     * Host name and brand id are inserted as given; with brand id "b1" the path is
     * /edge/identity/v1/b1/login/external.
     */
    @Nonnull
    private String getUrl() {
        return "https://" + hostName + "/edge/identity/v1/" + brandId + "/login/external";
    }

    /**
     * Builds the UserAccount from the response before branching, so the success result and the
     * device-switch result carry the same account details.
     */
    @Nonnull
    private JobResult<LoginResponse> analyseResponse(@Nonnull final AccountLoginResponse response) {
        final AccountLoginResult loginResult = response.getLoginResult();
        // A response without a login result gives a null reason, which is handed to
        // LoginResult.parse unchanged. If it lands in the default branch, it shows as "null" in
        // the error message.
        final String reason = loginResult == null ? null : loginResult.getReason();
        final UserAccount userAccount = new UserAccount(
                response.getUsername(),
                response.getAccountId(),
                response.getEmailAddress());

        switch (LoginResult.parse(reason)) {
            case SUCCESS:
                return saveSession(response, userAccount);
            case FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE:
                final AdditionalInfo additionalInfo = loginResult.getAdditionalInfo();
                // Without additional info the device-switch case cannot be described to the
                // caller, so it is turned into an error.
                if (additionalInfo == null) {
                    return notifyError(
                            LoginError.CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_ACCOUNT_LOGIN_RESPONSE,
                            "Device switch information missing from server response.",
                            null);
                }
                // The device-switch case is returned as a success holding DeviceSwitchInformation,
                // so callers must check the LoginResult and not just hasFailed. Nothing is saved
                // or notified on this path.
                return new JobResult<>(new LoginResponse(
                        new DeviceSwitchInformation(additionalInfo),
                        LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE,
                        userAccount), null);
            default:
                // Any other parsed result ends here as an error, without saving the session.
                return notifyError(
                        LoginError.CODE_UNEXPECTED_REASON_IN_SERVER_RESPONSE,
                        "Unexpected reason in the server response: " + reason,
                        null);
        }
    }

    @Nonnull
    private JobResult<LoginResponse> saveSession(
            @Nonnull final AccountLoginResponse response,
            @Nonnull final UserAccount userAccount) {
        // The token is built and saved while holding the repository's lock, so this save is
        // serialized with other code that synchronizes on the same lock.
        synchronized (authenticationTokenRepository.getLock()) {
            final AuthenticationToken token = new AuthenticationToken(
                    response.getHeader().getSessionToken(),
                    response.getHeader().getSessionTokenExpiry());
            final JobResult<Void> saveTokenResult = authenticationTokenRepository.saveToken(token);
            if (saveTokenResult.hasFailed()) {
                return notifyError(
                        LoginError.CODE_FAILED_SAVING_AUTHENTICATION_TOKEN,
                        "Failed saving the authentication token",
                        saveTokenResult.getFailure());
            }
        }

        // The account is saved only after the token. If this save fails, the token already saved
        // stays in the repository and the failure is logged as unexpected.
        final JobResult<Void> saveAccountResult = saveUserAccountJobFactory.create(userAccount).execute();
        if (saveAccountResult.hasFailed()) {
            return notifyUnexpectedError(saveAccountResult.getFailure());
        }

        // The LoginEvent goes out only after both saves succeed.
        platformEventsNotifier.notify(new LoginEvent(new LoginStatus(userAccount)));
        return new JobResult<>(new LoginResponse(null, LoginResult.SUCCESS, userAccount), null);
    }

    /**
     * Wraps the cause in a code 900 LoginError and sends that LoginError, not the bare cause, to
     * the error logger.
     */
    @Nonnull
    private JobResult<LoginResponse> notifyUnexpectedError(@Nonnull final Error cause) {
        final JobResult<LoginResponse> result = notifyError(900, "Unexpected error.", cause);
        errorLogger.logSDKError(result.getFailure());
        return result;
    }

    /**
     * Builds the failure result without logging. cause is null for errors that come from the
     * response content rather than from another step.
     */
    @Nonnull
    private JobResult<LoginResponse> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error cause) {
        return new JobResult<>(null, new LoginError(code, message, cause));
    }

    /**
     * Factory for {@link ExternalAccountLoginUseCase}.
     */
    public static class Factory {

        /**
         * Holds every collaborator, plus the host and brand settings, shared by all the use cases
         * this factory creates.
         */
        private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
        private final GetAppIdJob getAppIdJob;
        private final AuthenticationTokenRepository authenticationTokenRepository;
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        private final PlainHttpJob.Factory plainHttpJobFactory;
        private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
        private final ApiEntitlements apiEntitlements;
        private final CommonHeadersProvider commonHeadersProvider;
        private final JsonConverter jsonConverter;
        private final PlatformEventsNotifier platformEventsNotifier;
        private final JWTTokenParser jwtTokenParser;
        private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
        private final ErrorLogger errorLogger;
        private final String hostName;
        private final String brandId;

        public Factory(
                final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
                final GetAppIdJob getAppIdJob,
                final AuthenticationTokenRepository authenticationTokenRepository,
                final GetLoginStatusUseCase getLoginStatusUseCase,
                final PlainHttpJob.Factory plainHttpJobFactory,
                final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                final ApiEntitlements apiEntitlements,
                final CommonHeadersProvider commonHeadersProvider,
                final JsonConverter jsonConverter,
                final PlatformEventsNotifier platformEventsNotifier,
                final JWTTokenParser jwtTokenParser,
                final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
                final ErrorLogger errorLogger,
                final String hostName,
                final String brandId) {
            this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
            this.getAppIdJob = getAppIdJob;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.plainHttpJobFactory = plainHttpJobFactory;
            this.saveUserAccountJobFactory = saveUserAccountJobFactory;
            this.apiEntitlements = apiEntitlements;
            this.commonHeadersProvider = commonHeadersProvider;
            this.jsonConverter = jsonConverter;
            this.platformEventsNotifier = platformEventsNotifier;
            this.jwtTokenParser = jwtTokenParser;
            this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
            this.errorLogger = errorLogger;
            this.hostName = hostName;
            this.brandId = brandId;
        }

        /**
         * Each call returns a new use case that shares these collaborators but has its own
         * external token and device-change flag.
         */
        public ExternalAccountLoginUseCase create(final String externalToken, final boolean deviceChange) {
            return new ExternalAccountLoginUseCase(
                    authenticateDeviceJobExecutor,
                    getAppIdJob,
                    authenticationTokenRepository,
                    getLoginStatusUseCase,
                    plainHttpJobFactory,
                    saveUserAccountJobFactory,
                    apiEntitlements,
                    commonHeadersProvider,
                    jsonConverter,
                    platformEventsNotifier,
                    jwtTokenParser,
                    processBadAuthenticationTokenJob,
                    errorLogger,
                    hostName,
                    brandId,
                    externalToken,
                    deviceChange);
        }
    }
}
