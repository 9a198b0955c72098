/*
 * Fetches a barcode payload by POSTing a JSON request to an endpoint the caller gives and parsing
 * the JSON reply. The request is serialized first, then the common headers are obtained, the call
 * is made through a PlainHttpJob, and the body is decoded as UTF-8 and converted into
 * InCommBarcodeResponse. JSON and header failures are wrapped as code 900 unexpected purchase
 * errors, while a failed HTTP call returns its error unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetInCommBarcodePayloadJob {

    private static final int NATIVE_SDK_UNEXPECTED_ERROR_CODE = 900;
    private static final String UNEXPECTED_ERROR_MESSAGE = "Unexpected error.";

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;


    public GetInCommBarcodePayloadJob(
            @Nonnull PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull JsonConverter jsonConverter,
            @Nonnull CommonHeadersProvider commonHeadersProvider
    ) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.commonHeadersProvider = commonHeadersProvider;
    }

    @Nonnull
    public JobResult<InCommBarcodeResponse> getIncommBarcodePayload(
            @Nonnull final InCommBarcodeRequest inCommBarcodeRequest,
            @Nonnull String inCommBarcodeEndPoint) {

        String requestData;
        try {
            // Serialization runs before the headers or any network call, so a request that cannot
            // be serialized fails without a call being made.
            requestData = jsonConverter.convert(inCommBarcodeRequest);
        } catch (final JSONException exception) {
            return notifyJSONError(exception);
        }

        final JobResult<Map<String, String>> getIncommHeaders = commonHeadersProvider.provide();

        if (getIncommHeaders.hasFailed()) {
            return notifyError(getIncommHeaders.getFailure());
        }

        // The call sends no query parameters, and the body is the UTF-8 bytes of the JSON string.
        final PlainHttpJob incommJob = plainHttpJobFactory.create(
                inCommBarcodeEndPoint,
                HttpMethod.POST,
                getIncommHeaders.getSuccess(),
                new HashMap<String, String>(),
                requestData.getBytes(StandardCharsets.UTF_8)
        );

        final JobResult<HttpResponse> result = incommJob.execute();

        if (result.hasFailed()) {
            // The HTTP failure is passed through unwrapped, unlike JSON and header errors.
            return new JobResult<>(null, result.getFailure());
        } else {
            final byte[] response = result.getSuccess().getResponseBody();

            InCommBarcodeResponse inCommBarcodeResponse = null;
            // The body is decoded as UTF-8, which matches the encoding used for the request.
            final String json = new String(response, StandardCharsets.UTF_8);
            try {
                inCommBarcodeResponse = jsonConverter.convert(
                        json,
                        InCommBarcodeResponse.class
                );
            } catch (final JSONException exception) {
                return notifyJSONError(exception);
            }

            return new JobResult<>(inCommBarcodeResponse, null);
        }
    }

    @Nonnull
    private JobResult<InCommBarcodeResponse> notifyJSONError(
            @Nonnull final JSONException exception) {
        // Only the exception's localized message is kept, inside a JsonError, which notifyError
        // then wraps.
        return notifyError(new JsonError(exception.getLocalizedMessage()));
    }

    @Nonnull
    private JobResult<InCommBarcodeResponse> notifyError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error
    ) {
        // Every error from this job except an HTTP failure ends up here and gets code 900 with the
        // original error attached.
        final PurchaseError purchaseError
                = new PurchaseError(
                NATIVE_SDK_UNEXPECTED_ERROR_CODE,
                UNEXPECTED_ERROR_MESSAGE,
                error
        );
        return new JobResult<>(null, purchaseError);
    }
}
