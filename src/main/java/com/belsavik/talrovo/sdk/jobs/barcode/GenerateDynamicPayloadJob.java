/*
 * Builds an ordered map of extra fields, decodes the Base64 static payload, then pushes one chunk
 * per field into a PayloadEncoder, which appends them to the payload. Ticket payloads get the
 * common fields (schema version and device time) plus ticket and activation fields, and only while
 * the ticket is active; token payloads get just the common fields. A field the extra-field schema
 * does not know is skipped, so the schema decides what reaches the barcode. The bytes come back as
 * an ISO-8859-1 string, and any IOException or RuntimeException becomes a TicketValidationError.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunkFactory;
import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.ISchema;
import com.belsavik.ticket.schema.SchemaField;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes a dynamic barcode payload: it appends the extra fields of the moment (device time, activation, uses, ...)
 * to a static FlexiTicket payload, encrypted with the key that payload carries.
 */
public class GenerateDynamicPayloadJob {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final Base64.Decoder base64Decoder;
    @Nonnull
    private final PayloadEncoder.Provider payloadEncoderProvider;
    /**
     * Maps each GenericField id to the local id written in the encoded chunk; fields for which it
     * returns null are dropped.
     */
    @Nonnull
    private final ISchema extraFieldSchema;
    @Nonnull
    private final GetTicketStateFunction getTicketStateFunction;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    /**
     * Written first into every payload, as the EXTRA_FIELD_SCHEMA_VERSION field.
     */
    private final int extraFieldSchemaVersion;

    public GenerateDynamicPayloadJob(
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final Base64.Decoder base64Decoder,
            @Nonnull final PayloadEncoder.Provider payloadEncoderProvider,
            @Nonnull final ISchema extraFieldSchema,
            @Nonnull final GetTicketStateFunction getTicketStateFunction,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            final int extraFieldSchemaVersion) {
        this.currentTimeProvider = currentTimeProvider;
        this.base64Decoder = base64Decoder;
        this.payloadEncoderProvider = payloadEncoderProvider;
        this.extraFieldSchema = extraFieldSchema;
        this.getTicketStateFunction = getTicketStateFunction;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.extraFieldSchemaVersion = extraFieldSchemaVersion;
    }

    /**
     * Makes the dynamic payload of a ticket's barcode. The ticket must be active at this moment.
     *
     * @param ticket                the ticket
     * @param base64Payload         the static payload of the ticket's barcode, Base64-encoded
     * @param selectedForValidation whether the ticket is shown as selected for validation
     */
    @Nonnull
    public JobResult<String> generateTicketPayload(
            @Nonnull final Ticket ticket,
            @Nonnull final String base64Payload,
            final boolean selectedForValidation) {
        // The state is computed by GetTicketStateFunction from the given ticket; a ticket that is
        // not active gets no payload at all.
        if (!getTicketStateFunction.apply(ticket).isActive()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_INCORRECT_TICKET_STATE,
                    TicketValidationError.DESCRIPTION_INCORRECT_TICKET_STATE));
        }

        final ActivationDetails activationDetails = ticket.getActivationDetails();
        // Starts from the common fields, so ticket payloads begin with the schema version and the
        // device time.
        final Map<GenericField, Object> extraFields = getCommonExtraFields();
        // A null value leaves its field out of the map instead of encoding a null.
        putIfPresent(extraFields, GenericField.NUM_RIDERS_CLIENT_ENCODED, ticket.getMaxGroupSize());
        putIfPresent(extraFields, GenericField.ACTIVATION_START_UTC_DATE_TIME,
                     activationDetails.getActivationStartTimestamp());
        putIfPresent(extraFields, GenericField.USES_COUNT, activationDetails.getActivations());
        // Uses left is the maximum minus the activations used, floored at zero: 5 and 3 give 2,
        // while 5 and 7 give 0 instead of -2. Without a maximum the field is left out.
        if (activationDetails.getMaxActivations() != null) {
            extraFields.put(GenericField.USES_LEFT,
                            Math.max(activationDetails.getMaxActivations() - activationDetails.getActivations(), 0));
        }
        putIfPresent(extraFields, GenericField.USE_PERIOD_EXPIRY_UTC_DATE_TIME, ticket.getUsagePeriodExpiry());
        // Always present, unlike the optional fields above it.
        extraFields.put(GenericField.SELECTED_FOR_VALIDATION, selectedForValidation);

        return generate(base64Payload, extraFields);
    }

    /**
     * Makes the dynamic payload of an account's barcode token, adding the device time to the token's payload.
     *
     * @param base64Payload the static payload of the token, Base64-encoded
     */
    @Nonnull
    public JobResult<String> generateTokenPayload(@Nonnull final String base64Payload) {
        return generate(base64Payload, getCommonExtraFields());
    }

    @Nonnull
    private Map<GenericField, Object> getCommonExtraFields() {
        // LinkedHashMap keeps insertion order, which becomes the order in which the chunks are
        // pushed into the encoder.
        final Map<GenericField, Object> extraFields = new LinkedHashMap<>();
        extraFields.put(GenericField.EXTRA_FIELD_SCHEMA_VERSION, extraFieldSchemaVersion);
        // The device time is taken once per payload, so each payload carries the moment it was
        // made.
        extraFields.put(GenericField.DEVICE_UTC_DATE_TIME, currentTimeProvider.provide());
        return extraFields;
    }

    @Nonnull
    private JobResult<String> generate(@Nonnull final String base64Payload,
                                       @Nonnull final Map<GenericField, Object> extraFields) {
        // Created outside the try so that the finally block closes it on every path, success or
        // failure.
        final PayloadEncoder payloadEncoder = payloadEncoderProvider.provide(false);
        try {
            // Decoded inside the try, so an exception from decoding ends as the same error as one
            // from encoding.
            final byte[] payload = base64Decoder.decode(base64Payload);
            for (final Map.Entry<GenericField, Object> extraField : extraFields.entrySet()) {
                final SchemaField schemaField =
                        extraFieldSchema.getSchemaFieldForGeneralId(extraField.getKey().getFieldId());
                // With no schema field for this id, the value is left out without an error.
                if (schemaField != null) {
                    payloadEncoder.pushPayloadChunkInEncoder(
                            PayloadChunkFactory.create(schemaField.getLocalId(), extraField.getValue(), false));
                }
            }
            final byte[] dynamicPayload = payloadEncoder.appendPayload(payload);
            // ISO-8859-1 maps every byte to exactly one char, so the binary payload survives the
            // conversion to String and back.
            return new JobResult<>(new String(dynamicPayload, StandardCharsets.ISO_8859_1), null);
        } catch (final IOException | RuntimeException e) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_FAILED_GENERATING_DYNAMIC_BARCODE,
                    "Failed generating the dynamic barcode",
                    exceptionToErrorConverter.convertExceptionToError(e)));
        } finally {
            payloadEncoder.close();
        }
    }

    private static void putIfPresent(@Nonnull final Map<GenericField, Object> extraFields,
                                     @Nonnull final GenericField field,
                                     @Nullable final Object value) {
        // Only non-null values are stored; a later put for the same field overwrites an earlier
        // one.
        if (value != null) {
            extraFields.put(field, value);
        }
    }
}
