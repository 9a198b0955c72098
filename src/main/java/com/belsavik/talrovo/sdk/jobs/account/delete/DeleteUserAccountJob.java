/*
 * Deletes the user's stored data in a fixed order: all tickets, then the barcode token, then the
 * encrypted account file and the authentication token while holding the authentication token
 * repository's lock. The first step that fails stops the sequence. Its failure is wrapped in a
 * UserAccountAccessError with the delete-failed code. Steps that already ran stay done and later
 * ones are skipped. A successful run returns a JobResult that holds neither a value nor a failure.
 */
package com.belsavik.talrovo.sdk.jobs.account.delete;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.UserAccountAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Delete all the users details and deletes all the users data. This cannot be undone and will log them out.
 */
public class DeleteUserAccountJob {
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final DeleteAllTicketsJob deleteAllTicketsJob;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final AuthenticationTokenRepository authenticationTokenRepository;

    public DeleteUserAccountJob(
            PlatformEncryptedFileStorage encryptedFileStorage,
            DeleteAllTicketsJob deleteAllTicketsJob,
            BarcodeTokenStorage barcodeTokenStorage,
            AuthenticationTokenRepository authenticationTokenRepository
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.deleteAllTicketsJob = deleteAllTicketsJob;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Nonnull
    public JobResult<Void> deleteUserAccount() {
        // Tickets are deleted first, so if this fails nothing else has been touched yet.
        final JobResult<Void> allTicketsResult = deleteAllTicketsJob.execute();
        if (allTicketsResult.hasFailed()) {
            return notifyError(allTicketsResult.getFailure());
        }

        // This runs only after every ticket was deleted. A failure here leaves the account file
        // and authentication token in place.
        final JobResult<Void> barcodeTokenResult = barcodeTokenStorage.deleteBarcodeToken();
        if (barcodeTokenResult.hasFailed()) {
            return notifyError(barcodeTokenResult.getFailure());
        }

        // Both deletions run under the lock from getLock, so any code that also synchronizes on it
        // never runs between them. Returning early from inside the block still releases the lock.
        synchronized (authenticationTokenRepository.getLock()) {
            final Result<Void> accountFileResult = encryptedFileStorage.deleteFile(
                    Folder.getAccountFolderName(),
                    "account.txt"
            );
            if (accountFileResult.hasFailed()) {
                return notifyError(accountFileResult.getFailure());
            }

            // The token is removed only after the account file is gone. If this step fails, the
            // account file is already deleted but the token remains.
            final JobResult<Void> authenticationTokenResult = authenticationTokenRepository.deleteToken();
            if (authenticationTokenResult.hasFailed()) {
                return notifyError(authenticationTokenResult.getFailure());
            }
        }

        // A null value with a null failure is how success is reported for a Void job.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(Error failure) {
        final UserAccountAccessError error = new UserAccountAccessError(
                UserAccountAccessError.CODE_DELETE_FAILED,
                "Delete failed",
                failure
        );

        return new JobResult<>(null, error);
    }
}
