package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.barcode.GenerateDynamicPayloadJob;

import javax.annotation.Nonnull;

/**
 * Generates the payloads of the account barcode from the account's barcode token: each payload is the token's
 * payload with the extra fields of the moment it is generated.
 */
public class AccountBarcodeGenerator {

    @Nonnull
    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    @Nonnull
    private final BarcodeTokenInternal barcodeToken;

    /**
     * Package-private: instances come from the Factory, which supplies the shared job.
     */
    AccountBarcodeGenerator(
            @Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob,
            @Nonnull final BarcodeTokenInternal barcodeToken) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.barcodeToken = barcodeToken;
    }

    /**
     * Generates a payload of the account barcode for this moment.
     *
     * @return the payload, or the error that stopped it
     */
    @Nonnull
    public PayloadGenerationResult generatePayload() {
        // Runs the job on every call, so each call gives a payload for its own moment. The token's
        // payload data is only read, never changed.
        final JobResult<String> result = generateDynamicPayloadJob.generateTokenPayload(barcodeToken.getPayloadData());
        // Success and failure are copied straight across, and hasFailed depends only on the
        // failure being set.
        return new PayloadGenerationResult(result.getSuccess(), result.getFailure());
    }

    /**
     * Creates an {@link AccountBarcodeGenerator} for a barcode token.
     */
    public static class Factory {

        @Nonnull
        private final GenerateDynamicPayloadJob generateDynamicPayloadJob;

        public Factory(@Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob) {
            this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        }

        @Nonnull
        public AccountBarcodeGenerator create(@Nonnull final BarcodeTokenInternal barcodeToken) {
            // Each call gives a new generator bound to one token, and all of them share the one
            // job instance.
            return new AccountBarcodeGenerator(generateDynamicPayloadJob, barcodeToken);
        }
    }
}
