/*
 * Draws a ticket's primary barcode as a bitmap in three steps. It builds a generator for the
 * ticket through GetBarcodeGeneratorJob, asks it for the primary barcode (static, or dynamic with
 * the fields of this moment), and draws that payload with BarcodeBitmapFactory in the chosen
 * symbology. Failures of the first two steps pass through unchanged, and a ZXing WriterException
 * becomes a TicketValidationError with its converted cause. The Factory holds the shared
 * collaborators and makes one job per ticket, format and size.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import android.graphics.Bitmap;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;
import com.google.zxing.WriterException;

import javax.annotation.Nonnull;

/**
 * Draws the primary barcode of an active ticket, as it is to be shown now, into a square bitmap.
 */
public class GetBarcodeJob implements Job<Bitmap> {

    @Nonnull
    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    @Nonnull
    private final BarcodeBitmapFactory barcodeBitmapFactory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final Ticket ticket;
    @Nonnull
    private final BarcodeFormat barcodeFormat;
    /**
     * Used as both the width and the height of the requested bitmap, which makes it square.
     */
    private final int heightPixels;

    GetBarcodeJob(
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final BarcodeBitmapFactory barcodeBitmapFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final Ticket ticket,
            @Nonnull final BarcodeFormat barcodeFormat,
            final int heightPixels) {
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.barcodeBitmapFactory = barcodeBitmapFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.ticket = ticket;
        this.barcodeFormat = barcodeFormat;
        this.heightPixels = heightPixels;
    }

    @Nonnull
    @Override
    public JobResult<Bitmap> execute() {
        // Refuses a ticket without payloads; for a dynamic payload, generation itself refuses a
        // ticket that is not active.
        final JobResult<BarcodeInternalGenerator> generatorResult = getBarcodeGeneratorJob.getBarcodeGenerator(ticket);
        if (generatorResult.hasFailed()) {
            return new JobResult<>(null, generatorResult.getFailure());
        }

        // Generated anew on each execute, so a dynamic barcode reflects the moment of this call.
        final BarcodeGenerationResult barcodeResult = generatorResult.getSuccess().generatePrimaryBarcode();
        if (barcodeResult.hasFailed()) {
            return new JobResult<>(null, barcodeResult.getError());
        }

        try {
            // The barcode is non-null here, because BarcodeInternalGenerator returns either a
            // barcode or an error, never neither.
            final Bitmap bitmap = barcodeBitmapFactory.create(
                    barcodeResult.getBarcode().getPayload(), barcodeFormat, heightPixels, heightPixels);
            return new JobResult<>(bitmap, null);
        } catch (final WriterException e) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_FAILED_BARCODE_ENCODING,
                    "Failed drawing the barcode",
                    exceptionToErrorConverter.convertExceptionToError(e)));
        }
    }

    /**
     * Creates the job for a ticket, a symbology and a size.
     */
    public static class Factory {

        @Nonnull
        private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
        @Nonnull
        private final BarcodeBitmapFactory barcodeBitmapFactory;
        @Nonnull
        private final ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(
                @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
                @Nonnull final BarcodeBitmapFactory barcodeBitmapFactory,
                @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
            this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
            this.barcodeBitmapFactory = barcodeBitmapFactory;
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        @Nonnull
        public GetBarcodeJob create(@Nonnull final Ticket ticket,
                                    @Nonnull final BarcodeFormat barcodeFormat,
                                    final int heightPixels) {
            // Each job is built for one ticket, symbology and size.
            return new GetBarcodeJob(
                    getBarcodeGeneratorJob,
                    barcodeBitmapFactory,
                    exceptionToErrorConverter,
                    ticket,
                    barcodeFormat,
                    heightPixels);
        }
    }
}
