/*
 * Persists one UserAccount: execute() converts it to JSON with JsonConverter, encodes the text as
 * UTF-8 and writes the bytes to ACCOUNT_FILE_NAME in the account folder of the encrypted file
 * storage. A JSON conversion exception or a failed storage result is reported as a
 * UserAccountAccessError with CODE_WRITE_FAILED that wraps the underlying error. Jobs are built
 * through the nested Factory, which holds the shared storage and converter, so each job is bound
 * to one account when it is created.
 */
package com.belsavik.talrovo.sdk.jobs.account.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.UserAccountAccessError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class SaveUserAccountJob implements Job<Void> {

    /**
     * File name used inside the account folder; it is joined with Folder.getAccountFolderName()
     * when writing.
     */
    public static final String ACCOUNT_FILE_NAME = "account.txt";

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final UserAccount userAccount;

    /**
     * The constructor is package-private, so code outside the package gets instances from
     * Factory.create.
     */
    SaveUserAccountJob(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final UserAccount userAccount) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
        this.userAccount = userAccount;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        try {
            // Convert user account object to json
            final String userAccountJson = this.jsonConverter.convert(this.userAccount);

            // Write user account string to file
            final Result<Void> saveFileContentsResult = this.platformEncryptedFileStorage.saveFileContents(
                    Folder.getAccountFolderName(), ACCOUNT_FILE_NAME, userAccountJson.getBytes(StandardCharsets.UTF_8));
            // A storage failure is returned, not thrown, with the storage's own error kept as the
            // cause.
            if (saveFileContentsResult.hasFailed()) {
                return notifyError(saveFileContentsResult.getFailure());
            }
            return new JobResult<>(null, null);
        } catch (final JSONException exception) {
            return notifyError(new JsonError(exception.getMessage()));
        }
    }

    @Nonnull
    private JobResult<Void> notifyError(final Error error) {
        // Both failure paths share one outer code and message, so callers can tell them apart only
        // through the wrapped cause.
        Error saveUserAccountError = new UserAccountAccessError(
                UserAccountAccessError.CODE_WRITE_FAILED, "Write failed", error);

        return new JobResult<>(null, saveUserAccountError);
    }

    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
        @Nonnull
        private final JsonConverter jsonConverter;

        public Factory(
                @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                @Nonnull final JsonConverter jsonConverter) {
            this.platformEncryptedFileStorage = platformEncryptedFileStorage;
            this.jsonConverter = jsonConverter;
        }

        @Nonnull
        public SaveUserAccountJob create(final UserAccount userAccount) {
            return new SaveUserAccountJob(this.platformEncryptedFileStorage, this.jsonConverter, userAccount);
        }
    }

}
