/*
 * Moves one MigrationData bundle into local storage: device app id and password, an optional user
 * account and authentication token, tickets supplied as a JSON array string, and ticket activation
 * records. execute first checks the entitlement and the input fields, then reads stored state, and
 * writes nothing if any check fails. Writes then run in a fixed order: app id and password, user
 * account, token, tickets, activation records. Each outcome of a save step gates the next. Every
 * error result is a DataMigrationError, and failures of collaborator jobs are wrapped under code
 * 900. Factory holds the shared collaborators and builds one job per MigrationData.
 */
package com.belsavik.talrovo.sdk.jobs.data_migration;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.data_migration.DataMigrationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * This class migrates a device's
 * Account, Authentication token, and Tickets from a previous SDK or version.
 *
 * If the device already contains existing DeviceAccount, UserAccount, or Authentication token
 * the migration will be aborted and an error will be generated.
 */
public class MigrateDataJob implements Job<Void> {

    /**
     * Used only to turn each ticket JSON object into both a Ticket, for validation, and a
     * RawTicket, for saving.
     */
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final GetDeviceAccountJob getDeviceAccountJob;
    /**
     * Builds a save job bound to one app id and password; a fresh job is created for each execute.
     */
    @Nonnull
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    @Nonnull
    private final GetUserAccountJob getUserAccountJob;
    @Nonnull
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    /**
     * Used both to read, to detect an existing token, and to write the migrated token.
     */
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final SaveTicketsJob saveTicketsJob;
    @Nonnull
    private final DeleteAllTicketsJob deleteAllTicketsJob;
    @Nonnull
    private final SaveTicketActivationsJob saveTicketActivationsJob;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final DeleteUserAccountJob deleteUserAccountJob;
    /**
     * The input for this one job; set once per instance by Factory.create and only read
     * afterwards.
     */
    @Nonnull
    private final MigrationData migrationData;

    /**
     * Package-private, so callers outside the package obtain instances through Factory.create.
     * Note that apiEntitlements comes before deleteUserAccountJob here but after it in the Factory
     * constructor.
     */
    MigrateDataJob(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final GetDeviceAccountJob getDeviceAccountJob,
            @Nonnull final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
            @Nonnull final GetUserAccountJob getUserAccountJob,
            @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final SaveTicketsJob saveTicketsJob,
            @Nonnull final DeleteAllTicketsJob deleteAllTicketsJob,
            @Nonnull final SaveTicketActivationsJob saveTicketActivationsJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final DeleteUserAccountJob deleteUserAccountJob,
            @Nonnull final MigrationData migrationData) {
        this.jsonConverter = jsonConverter;
        this.getDeviceAccountJob = getDeviceAccountJob;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.getUserAccountJob = getUserAccountJob;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.saveTicketsJob = saveTicketsJob;
        this.deleteAllTicketsJob = deleteAllTicketsJob;
        this.saveTicketActivationsJob = saveTicketActivationsJob;
        this.apiEntitlements = apiEntitlements;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.migrationData = migrationData;
    }

    /**
     * Success is JobResult(null, null). Only failures up to and including the app id and password
     * save produce an error result. Later save failures change what gets written, but execute
     * still returns success.
     */
    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Runs before any input check, so a caller without the entitlement gets this code even for
        // malformed data.
        if (!apiEntitlements.hasDataMigration()) {
            return notifyError(DataMigrationError.CODE_NO_ENTITLEMENT, "The data-migration entitlement is required");
        }

        // The device account is the only mandatory part. isDeviceAccountInvalid dereferences it
        // without a null check, so this test must stay before it.
        if (migrationData.getDeviceAccount() == null) {
            return notifyError(
                    DataMigrationError.CODE_NO_DEVICE_ACCOUNT_PROVIDED,
                    "Migration data does not contain device account"
            );
        }

        if (isDeviceAccountInvalid()) {
            return notifyError(
                    DataMigrationError.CODE_INVALID_DEVICE_ACCOUNT,
                    "The device account is missing fields"
            );
        }

        // User account and token are optional and are validated only when present. A present but
        // incomplete one rejects the whole migration.
        if (isUserAccountInvalid()) {
            return notifyError(
                    DataMigrationError.CODE_INVALID_USER_ACCOUNT,
                    "The user account is missing fields"
            );

        }

        if (isAuthenticationTokenInvalid()) {
            return notifyError(
                    DataMigrationError.CODE_INVALID_AUTHENTICATION_TOKEN,
                    "The authentication token is missing field"
            );
        }

        // Each read failure is reported as code 900 with the original error as its cause, rather
        // than as one of the specific migration codes.
        JobResult<DeviceAccount> deviceAccountJobResult = getDeviceAccountJob.execute();
        if (deviceAccountJobResult.hasFailed()) {
            return notifyUnexpectedError(deviceAccountJobResult.getFailure());
        }

        // A non-null success means the value is already stored, so migration stops here before any
        // write.
        if (deviceAccountJobResult.getSuccess() != null) {
            return notifyError(
                    DataMigrationError.CODE_DEVICE_ACCOUNT_EXISTS,
                    "Device account exists already"
            );
        }

        JobResult<UserAccount> userAccountJobResult = getUserAccountJob.execute();
        if (userAccountJobResult.hasFailed()) {
            return notifyUnexpectedError(userAccountJobResult.getFailure());
        }

        if (userAccountJobResult.getSuccess() != null) {
            return notifyError(
                    DataMigrationError.CODE_USER_ACCOUNT_EXISTS,
                    "User account exists already"
            );
        }

        JobResult<AuthenticationToken> getAuthenticationTokenJobResult = authenticationTokenRepository.getToken();
        if (getAuthenticationTokenJobResult.hasFailed()) {
            return notifyUnexpectedError(getAuthenticationTokenJobResult.getFailure());
        }

        if (getAuthenticationTokenJobResult.getSuccess() != null) {
            return notifyError(
                    DataMigrationError.CODE_AUTHENTICATION_TOKEN_EXISTS,
                    "Authentication token exists already"
            );
        }

        // This is the first write. If it fails, the job returns code 900 and nothing else has been
        // written.
        JobResult<Void> saveAppIdAndPasswordResult = saveAppIdAndPasswordJobFactory.create(
                migrationData.getDeviceAccount().getAppId(),
                migrationData.getDeviceAccount().getPassword()
        ).execute();
        if (saveAppIdAndPasswordResult.hasFailed()) {
            return notifyUnexpectedError(saveAppIdAndPasswordResult.getFailure());
        }

        JobResult<Void> saveUserAccountResult = null;
        // A user account is saved only when a token is also supplied. Otherwise
        // saveUserAccountResult stays null, and the account in the input is dropped.
        if (migrationData.getUserAccount() != null &&
                migrationData.getAuthenticationToken() != null) {
            saveUserAccountResult = saveUserAccountJobFactory.create(
                    migrationData.getUserAccount()
            ).execute();
        }

        JobResult<Void> saveAuthenticationTokenResult = null;
        // The token is saved when it is supplied and the user account was either not attempted or
        // saved. For example, if the user account save fails, the token is skipped and its result
        // stays null.
        if (migrationData.getAuthenticationToken() != null &&
                (saveUserAccountResult == null || !saveUserAccountResult.hasFailed())) {
            saveAuthenticationTokenResult = authenticationTokenRepository.saveToken(
                    migrationData.getAuthenticationToken()
            );
            // Reaching here with a non-null saveUserAccountResult means that save succeeded, so
            // the stored account is removed again when the token cannot be stored.
            if (saveAuthenticationTokenResult.hasFailed() &&
                    saveUserAccountResult != null) {
                // Don't keep a user account without an authentication token.
                deleteUserAccountJob.deleteUserAccount();
            }
        }

        // The two nullable results encode whether each save was skipped, failed or succeeded;
        // isTicketMigrationAllowed decides from them.
        if (isTicketMigrationAllowed(saveUserAccountResult, saveAuthenticationTokenResult)) {
            migrateTickets();
        }

        // Activation records are migrated whatever happened to the account, token and ticket
        // saves.
        migrateTicketActivationRecords();
        return new JobResult<>(null, null);
    }

    /**
     * Returns true only when a token object is present but its token string is null or empty, or
     * its expiry is null.
     */
    private boolean isAuthenticationTokenInvalid() {
        if (migrationData.getAuthenticationToken() == null) {
            // Nothing to check here as the token is optional.
            return false;
        }

        String authenticationToken = migrationData.getAuthenticationToken().getToken();
        Long expiryTimestamp = migrationData.getAuthenticationToken().getExpiry();
        if (authenticationToken == null || authenticationToken.isEmpty() || expiryTimestamp == null) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only when a user account is present but its username or account id is null or
     * empty.
     */
    private boolean isUserAccountInvalid() {
        if (migrationData.getUserAccount() == null) {
            // Nothing to check here as the account is optional.
            return false;
        }

        String username = migrationData.getUserAccount().getUsername();
        String accountId = migrationData.getUserAccount().getAccountId();

        if (username == null || username.isEmpty() || accountId == null || accountId.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Precondition: the device account is non-null, which execute checks first.
     */
    private boolean isDeviceAccountInvalid() {
        DeviceAccount deviceAccount = migrationData.getDeviceAccount();

        String password = deviceAccount.getPassword();
        String appId = deviceAccount.getAppId();

        if (password == null || password.isEmpty() || appId == null || appId.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Cases: no user account save attempted gives true, even if a token-only save failed; user
     * account save failed gives false; user account saved but token not saved or failed gives
     * false; both saved gives true.
     */
    private boolean isTicketMigrationAllowed(
            JobResult<Void> saveUserAccountResult,
            JobResult<Void> saveAuthenticationTokenResult) {
        boolean isMigrationAllowed = true;

        if (saveUserAccountResult == null) {
            // No user account has been migrated, ticket migration is allowed.
            return isMigrationAllowed;
        }

        if (saveUserAccountResult.hasFailed()) {
            // Saving the user account has failed, no ticket migration is needed.
            return false;
        }

        if (saveAuthenticationTokenResult == null || saveAuthenticationTokenResult.hasFailed()) {
            // Saving the authentication token has failed, no ticket migration is needed.
            return false;
        }

        return isMigrationAllowed;
    }

    /**
     * When tickets is null, stored tickets are left untouched. Otherwise they are all deleted
     * first, even if the string parses to nothing or every ticket is skipped, and saveTicketsJob
     * is then called with an empty list.
     */
    private void migrateTickets() {
        if (migrationData.getTickets() != null) {
            // This will ensure that only the tickets belonging to the user being migrated are saved.
            deleteAllTicketsJob.execute();

            List<RawTicket> rawTicketsToBeSaved = new ArrayList<>();
            // A string that is not a JSON array yields an empty array, so the loop runs zero
            // times.
            JSONArray ticketJSONArray = getTicketJSONArray();
            for (int i = 0; i < ticketJSONArray.length(); i++) {
                try {
                    JSONObject ticketJSONObject = ticketJSONArray.getJSONObject(i);
                    // Both conversions read the same JSON text. A JSONException on one element,
                    // such as an element that is not an object, skips only that element and the
                    // loop continues.
                    Ticket ticket = jsonConverter.convert(
                            ticketJSONObject.toString(),
                            Ticket.class
                    );
                    RawTicket rawTicket = jsonConverter.convert(
                            ticketJSONObject.toString(),
                            RawTicket.class
                    );

                    // The RawTicket is kept only when its Ticket view passes every check.
                    if (isTicketValidForMigration(ticket)) {
                        rawTicketsToBeSaved.add(rawTicket);
                    }
                } catch (JSONException exception) {
                    // Do nothing here as invalid tickets will be skipped.
                }
            }

            // All accepted tickets are saved in a single call.
            saveTicketsJob.execute(rawTicketsToBeSaved);
        }
    }

    /**
     * Requires apiVersion to equal the string "3.0" exactly, plus every listed field to be
     * non-null. Any null field, including a nested one, rejects the ticket.
     */
    private boolean isTicketValidForMigration(Ticket ticket) {
        if (ticket == null) {
            return false;
        }

        return ticket.getApiVersion() != null &&
                ticket.getApiVersion().equals("3.0") &&
                ticket.getTicketRegulations() != null &&
                isValidityPeriodValid(ticket) &&
                isActivationDetailsValid(ticket) &&
                ticket.getProductName() != null &&
                ticket.getFareType() != null &&
                ticket.getPayloads() != null &&
                ticket.getId() != null &&
                ticket.getState() != null &&
                ticket.getPurchasedTimestamp() != null;
    }

    /**
     * Requires activation details with a non-null activation duration.
     */
    private boolean isActivationDetailsValid(Ticket ticket) {
        ActivationDetails activationDetails = ticket.getActivationDetails();
        return activationDetails != null &&
                activationDetails.getActivationDurationMinutes() != null;
    }

    /**
     * Requires a validity period with both its from and to timestamps non-null.
     */
    private boolean isValidityPeriodValid(Ticket ticket) {
        ValidityPeriod validityPeriod = ticket.getValidityPeriod();

        return validityPeriod != null &&
                validityPeriod.getValidFromTimestamp() != null &&
                validityPeriod.getValidToTimestamp() != null;
    }

    /**
     * Each map key is passed as a ticket id, with one save call per key. A null map or an empty
     * map makes no calls.
     */
    private void migrateTicketActivationRecords() {
        if (migrationData.getTicketActivationRecords() != null) {
            Map<String, List<TicketActivationRecord>> recordsMap = migrationData.getTicketActivationRecords();
            for (String ticketId : recordsMap.keySet()) {
                saveTicketActivationsJob.execute(ticketId, recordsMap.get(ticketId));
            }
        }
    }

    /**
     * Never returns null. A parse failure, including one caused by a null tickets string, yields
     * an empty array.
     */
    @Nonnull
    private JSONArray getTicketJSONArray() {
        JSONArray ticketJSONArray;
        try {
            ticketJSONArray = new JSONArray(migrationData.getTickets());
        } catch (JSONException exception) {
            // It is safe to ignore this exception as it will result in no tickets
            // being migrated.
            ticketJSONArray = new JSONArray();
        }

        return ticketJSONArray;
    }

    /**
     * Produces a migration error with no wrapped cause, used for entitlement, input and
     * already-exists checks.
     */
    @Nonnull
    private JobResult<Void> notifyError(Integer code, String message) {
        return notifyError(code, message, null);
    }

    /**
     * The result has a null success value and the DataMigrationError in its failure slot.
     */
    @Nonnull
    private JobResult<Void> notifyError(Integer code, String message, Error error) {
        // Wrap the original error with a migration error.
        DataMigrationError dataMigrationError = new DataMigrationError(code, message, error);
        return new JobResult<>(null, dataMigrationError);
    }

    /**
     * Code 900 with a fixed message is used for every failure that comes from a collaborator job.
     * The collaborator's error is kept as the cause.
     */
    @Nonnull
    private JobResult<Void> notifyUnexpectedError(Error error) {
        return notifyError(900, "Unexpected error.", error);
    }

    /**
     * Holds the collaborators shared by all jobs, so each create call only supplies the
     * MigrationData that differs.
     */
    public static class Factory {

        @Nonnull
        private final JsonConverter jsonConverter;
        @Nonnull
        private final GetDeviceAccountJob getDeviceAccountJob;
        @Nonnull
        private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
        @Nonnull
        private final GetUserAccountJob getUserAccountJob;
        @Nonnull
        private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
        @Nonnull
        private final AuthenticationTokenRepository authenticationTokenRepository;
        @Nonnull
        private final SaveTicketsJob saveTicketsJob;
        @Nonnull
        private final DeleteAllTicketsJob deleteAllTicketsJob;
        @Nonnull
        private final SaveTicketActivationsJob saveTicketActivationsJob;
        @Nonnull
        private final DeleteUserAccountJob deleteUserAccountJob;
        @Nonnull
        private final ApiEntitlements apiEntitlements;

        public Factory(
                @Nonnull final JsonConverter jsonConverter,
                @Nonnull final GetDeviceAccountJob getDeviceAccountJob,
                @Nonnull final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
                @Nonnull final GetUserAccountJob getUserAccountJob,
                @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                @Nonnull final SaveTicketsJob saveTicketsJob,
                @Nonnull final DeleteAllTicketsJob deleteAllTicketsJob,
                @Nonnull final SaveTicketActivationsJob saveTicketActivationsJob,
                @Nonnull final DeleteUserAccountJob deleteUserAccountJob,
                @Nonnull final ApiEntitlements apiEntitlements) {
            this.jsonConverter = jsonConverter;
            this.getDeviceAccountJob = getDeviceAccountJob;
            this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
            this.getUserAccountJob = getUserAccountJob;
            this.saveUserAccountJobFactory = saveUserAccountJobFactory;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.saveTicketsJob = saveTicketsJob;
            this.deleteAllTicketsJob = deleteAllTicketsJob;
            this.saveTicketActivationsJob = saveTicketActivationsJob;
            this.deleteUserAccountJob = deleteUserAccountJob;
            this.apiEntitlements = apiEntitlements;
        }

        /**
         * Passes the stored collaborators in the job constructor's order, which places
         * apiEntitlements before deleteUserAccountJob.
         */
        public MigrateDataJob create(@Nonnull MigrationData migrationData) {
            return new MigrateDataJob(
                    jsonConverter,
                    getDeviceAccountJob,
                    saveAppIdAndPasswordJobFactory,
                    getUserAccountJob,
                    saveUserAccountJobFactory,
                    authenticationTokenRepository,
                    saveTicketsJob,
                    deleteAllTicketsJob,
                    saveTicketActivationsJob,
                    apiEntitlements,
                    deleteUserAccountJob,
                    migrationData
            );
        }
    }
}
