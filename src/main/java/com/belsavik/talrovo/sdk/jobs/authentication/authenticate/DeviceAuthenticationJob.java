/*
 * Obtains a session token for this device. It logs in with the stored app id and password, or,
 * when either is missing, installs with a freshly generated password and lets the backend assign
 * the app id. After a successful install, the new app id and password are saved before the token,
 * so a later run takes the login path. The token from the response header is then saved through
 * the repository, which also updates its cache. Failures of the login or install call pass through
 * notifyError; failures of local reads or writes are wrapped as code 900.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.DeviceAuthenticationError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.PasswordGenerator;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

public class DeviceAuthenticationJob {

    private final DeviceInstallClient deviceInstallClient;
    private final DeviceLoginClient deviceLoginClient;
    private final GetDeviceAccountJob getDeviceAccountJob;
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final PasswordGenerator passwordGenerator;
    private final PlatformEventsNotifier platformEventsNotifier;

    public DeviceAuthenticationJob(
            final DeviceInstallClient deviceInstallClient,
            final DeviceLoginClient deviceLoginClient,
            final GetDeviceAccountJob getDeviceAccountJob,
            final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
            final AuthenticationTokenRepository authenticationTokenRepository,
            final PasswordGenerator passwordGenerator,
            final PlatformEventsNotifier platformEventsNotifier) {
        this.deviceInstallClient = deviceInstallClient;
        this.deviceLoginClient = deviceLoginClient;
        this.getDeviceAccountJob = getDeviceAccountJob;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.passwordGenerator = passwordGenerator;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Void> execute() {
        final JobResult<DeviceAccount> getDeviceAccountJobResult = getDeviceAccountJob.execute();
        if (getDeviceAccountJobResult.hasFailed()) {
            // If the stored credentials cannot be read, no network call is made.
            return notifyUnexpectedError(getDeviceAccountJobResult.getFailure());
        }
        final DeviceAccount deviceAccount = getDeviceAccountJobResult.getSuccess();

        DeviceAuthenticationRequest deviceAuthenticationRequest = new DeviceAuthenticationRequest();
        JobResult<DeviceAuthenticationResponse> deviceAuthenticationJobResult;
        // This is non-null only on the install path, and the code below uses it as the sign that
        // new credentials must be saved.
        String authenticationTokenPassword = null;

        // Both the app id and the password must be non-null to log in; a stored app id without a
        // password also goes the install route.
        if (hasValidDeviceAccount(deviceAccount)) {
            // If credentials exist for this device
            // then do a login
            deviceAuthenticationRequest.setAppId(deviceAccount.getAppId());
            deviceAuthenticationRequest.setPassword(deviceAccount.getPassword());
            deviceAuthenticationJobResult =
                    deviceLoginClient.getHttpJob(deviceAuthenticationRequest).execute();
        } else {
            // If credentials do not exist for this device
            // then do an install

            // In this case we need to generate the password we will use in the install request.
            authenticationTokenPassword = passwordGenerator.generatePassword();
            // We need the app id to be null so that the backend can generate an app id for us
            deviceAuthenticationRequest.setAppId(null);
            deviceAuthenticationRequest.setPassword(authenticationTokenPassword);
            deviceAuthenticationJobResult =
                    deviceInstallClient.getHttpJob(deviceAuthenticationRequest).execute();
        }

        // A login or install failure goes through notifyError, which may turn it into a
        // device-blocked error.
        if (deviceAuthenticationJobResult.hasFailed()) {
            return notifyError(deviceAuthenticationJobResult.getFailure());
        }
        DeviceAuthenticationResponse deviceAuthenticationResponse = deviceAuthenticationJobResult.getSuccess();

        // When an install occurs
        // the SDK needs to save the app id and password when the request is successful.
        // These will be stored to be used in future logins from this device
        if (authenticationTokenPassword != null) {
            final SaveAppIdAndPasswordJob appIdAndPasswordJob =
                    saveAppIdAndPasswordJobFactory.create(
                            deviceAuthenticationResponse.getAppId(),
                            authenticationTokenPassword);
            JobResult<Void> saveDeviceDetailsJobResult = appIdAndPasswordJob.execute();
            if (saveDeviceDetailsJobResult.hasFailed()) {
                return notifyUnexpectedError(saveDeviceDetailsJobResult.getFailure());
            }
        }

        // Save current authentication token.
        final AuthenticationToken authenticationToken =
                new AuthenticationToken(deviceAuthenticationResponse.getHeader().getSessionToken(),
                                        deviceAuthenticationResponse.getHeader().getSessionTokenExpiry());
        // A successful repository save also replaces the cached token, so later getToken calls
        // return this token without reading storage.
        JobResult<Void> saveTokenResult = authenticationTokenRepository.saveToken(authenticationToken);
        if (saveTokenResult.hasFailed()) {
            return notifyUnexpectedError(saveTokenResult.getFailure());
        }

        // Authentication token has been acquired and saved.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull Error error) {
        // Example: when error.containsError reports source "UserServiceError" with CODE_BLOCKED,
        // the result is a new error with CODE_DEVICE_BLOCKED whose cause is the original, and a
        // BlockedEvent is posted. Any other error is returned unchanged and no event is posted.
        if (isDeviceBlocked(error)) {
            DeviceAuthenticationError deviceAuthenticationError =
                    new DeviceAuthenticationError(DeviceAuthenticationError.CODE_DEVICE_BLOCKED,
                                                  "Device Blocked",
                                                  error);
            // The event is posted before returning, so listeners hear about the block even if the
            // caller ignores the result.
            postDeviceBlockedNotification(deviceAuthenticationError);
            return new JobResult<>(null, deviceAuthenticationError);
        }
        return new JobResult<>(null, error);
    }

    private boolean isDeviceBlocked(@Nonnull Error error) {
        // If the broker returns an error with
        // - source "UserServiceError"
        // - and code UserServiceErrorConstants.CODE_BLOCKED
        // ... then we have detected that this device is unable to be authorised

        return error.containsError("UserServiceError", UserServiceErrorConstants.CODE_BLOCKED);
    }

    private void postDeviceBlockedNotification(@Nonnull DeviceAuthenticationError deviceAuthenticationError) {
        // This error is posted as a Blocked Event to the Platform Events Notifier
        platformEventsNotifier.notify(new BlockedEvent(deviceAuthenticationError));
    }

    /**
     * A null account, a null app id or a null password each give false. Only null is checked, so
     * an empty app id still takes the login path.
     */
    private boolean hasValidDeviceAccount(final DeviceAccount deviceAccount) {
        if (deviceAccount == null) {
            return false;
        }
        if (deviceAccount.getAppId() == null) {
            return false;
        }
        if (deviceAccount.getPassword() == null) {
            return false;
        }
        return true;
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(Error error) {
        return new JobResult<>(null, new DeviceAuthenticationError(
                900,
                "Unexpected error.",
                error
        ));
    }
}
