/*
 * Copies the activation count, activation start time and first activation time out of an
 * ActivationDetails into a CriticalTicketDetails, converts that to JSON and stores the text in
 * platform credential storage under a key derived from the ticket id. A JSON conversion failure
 * and a storage failure both end in notifyError, which wraps the cause in a TicketAccessError with
 * the failed-saving-backup-data code. On success the result carries neither a value nor a failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Job for saving the critical details of a ticket.
 */
public class SaveCriticalTicketDetailsJob {

    /**
     * Prepended to the ticket id to build the storage key, so ticket id "42" is stored under
     * "t-42".
     */
    public static final String TICKET_STORAGE_KEY_PREFIX = "t-";

    private final PlatformCredentialStorage credentialStorage;
    private final JsonConverter jsonConverter;

    public SaveCriticalTicketDetailsJob(
            PlatformCredentialStorage credentialStorage,
            JsonConverter jsonConverter) {
        this.credentialStorage = credentialStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(
            @Nonnull String ticketId,
            @Nonnull ActivationDetails activationDetails) {
        // Only these three activation values go into the stored record; nothing else from the
        // activation details is kept.
        CriticalTicketDetails criticalTicketDetails = new CriticalTicketDetails(
                activationDetails.getActivations(),
                activationDetails.getActivationStartTimestamp(),
                activationDetails.getFirstActivationTimestamp()
        );

        String json;
        try {
            json = jsonConverter.convert(criticalTicketDetails);
        } catch (JSONException e) {
            // The exception message is kept in a JsonError so that it stays nested as the cause
            // inside the wrapped error.
            JsonError jsonError = new JsonError(e.getMessage());
            return notifyError(jsonError);
        }

        String key = TICKET_STORAGE_KEY_PREFIX + ticketId;
        // Saving under a key that already exists goes through the same call, so a ticket saved
        // twice reuses its key.
        Result<Void> result = credentialStorage.saveValueForKey(key, json);
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }

        // An empty JobResult, with no value and no failure, tells the caller that the save went
        // through.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(com.belsavik.talrovo.sdk.error.Error static_error) {
        TicketAccessError error = new TicketAccessError(
                TicketAccessError.CODE_FAILED_SAVING_BACKUP_DATA,
                "Failed saving backup data",
                static_error
        );

        return new JobResult<>(null, error);
    }

}
