/*
 * Holds one ticket's id and barcode payloads and turns the primary payload into a Barcode each
 * time it is asked. A static payload is used as stored. A dynamic one must have the FlexiTicket
 * encoding type; the ticket is then read again by id through GetTicketJob, and
 * GenerateDynamicPayloadJob appends the fields of that moment, so calls can yield different
 * payloads. Each failure comes back as a BarcodeGenerationResult with an error and no barcode, not
 * as an exception.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Internal stateful class that generates a ticket's barcodes each time they are shown: a dynamic barcode gets
 * fresh extra fields from the ticket as it is at that moment.
 */
public class BarcodeInternalGenerator {

    /**
     * The encoding type a dynamic payload must carry before extra fields are appended to it.
     */
    static final String ENCODING_TYPE_FLEXI_TICKET = "FLEXI_TICKET";

    @Nonnull
    private final String ticketId;
    /**
     * Must hold at least one payload; GetBarcodeGeneratorJob refuses tickets without payloads
     * before it builds this class.
     */
    @Nonnull
    private final List<TypedPayload> payloads;
    @Nonnull
    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    @Nonnull
    private final GetTicketJob getTicketJob;

    BarcodeInternalGenerator(
            @Nonnull final String ticketId,
            @Nonnull final List<TypedPayload> payloads,
            @Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob,
            @Nonnull final GetTicketJob getTicketJob) {
        this.ticketId = ticketId;
        this.payloads = payloads;
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.getTicketJob = getTicketJob;
    }

    /**
     * Generates the ticket's primary barcode: the payload marked primary, else the first one.
     */
    @Nonnull
    public BarcodeGenerationResult generatePrimaryBarcode() {
        // Starts from the first payload as a fallback, so an empty list would throw here. The
        // first payload marked primary wins: with A unmarked and B and C both primary, B is
        // chosen; with none marked, A is.
        TypedPayload primaryPayload = payloads.get(0);
        for (final TypedPayload payload : payloads) {
            if (Boolean.TRUE.equals(payload.isPrimary())) {
                primaryPayload = payload;
                break;
            }
        }
        return generateBarcode(primaryPayload);
    }

    @Nonnull
    private BarcodeGenerationResult generateBarcode(@Nonnull final TypedPayload typedPayload) {
        // A null isDynamic or isPrimary counts as false.
        final boolean dynamic = Boolean.TRUE.equals(typedPayload.isDynamic());
        final String staticPayload = typedPayload.getPayload();
        // Checked before the dynamic branch, because dynamic generation also starts from this
        // stored payload.
        if (staticPayload == null) {
            return new BarcodeGenerationResult(null, new TicketValidationError(
                    TicketValidationError.CODE_NULL_PAYLOAD,
                    TicketValidationError.DESCRIPTION_NULL_PAYLOAD));
        }

        String payload = staticPayload;
        if (dynamic) {
            if (!ENCODING_TYPE_FLEXI_TICKET.equals(typedPayload.getEncodingType())) {
                return new BarcodeGenerationResult(null, new TicketValidationError(
                        TicketValidationError.CODE_DYNAMIC_BARCODE_WITH_WRONG_ENCODING_TYPE,
                        "A dynamic barcode needs the " + ENCODING_TYPE_FLEXI_TICKET + " encoding type"));
            }
            // The ticket is read again by id instead of reusing the one the payloads came from, so
            // its state and activation counts are current when the fields are appended.
            final JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
            if (getTicketResult.hasFailed()) {
                return new BarcodeGenerationResult(null, new TicketValidationError(
                        TicketValidationError.CODE_BARCODE_GENERATION_FAILED,
                        TicketValidationError.DESCRIPTION_BARCODE_GENERATION_FAILED,
                        getTicketResult.getFailure()));
            }
            // The stored payload is the Base64 input of the dynamic job; false means the ticket is
            // not shown as selected for validation.
            final JobResult<String> dynamicPayloadResult = generateDynamicPayloadJob.generateTicketPayload(
                    getTicketResult.getSuccess(), staticPayload, false);
            if (dynamicPayloadResult.hasFailed()) {
                return new BarcodeGenerationResult(null, dynamicPayloadResult.getFailure());
            }
            payload = dynamicPayloadResult.getSuccess();
        }

        // A missing encoding type, format or symbology becomes an empty string, so the Barcode
        // gets non-null values; the name is passed through as it is.
        final Barcode barcode = new Barcode(
                payload,
                nonNull(typedPayload.getEncodingType()),
                nonNull(typedPayload.getEncodingFormat()),
                nonNull(typedPayload.getSymbology()),
                typedPayload.getName(),
                Boolean.TRUE.equals(typedPayload.isPrimary()),
                dynamic);
        return new BarcodeGenerationResult(barcode, null);
    }

    @Nonnull
    private static String nonNull(@Nullable final String value) {
        return value != null ? value : "";
    }
}
