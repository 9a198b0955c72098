/*
 * Performs a refund on the server and then brings local ticket storage in line with the result.
 * refund serialises the request and sends it to the refund endpoint with brand, purchase id and
 * idempotency key in the path. It parses a 200 body into RefundResponse, and only then deletes the
 * given refundable ids and saves the response's refunded tickets. Failures before that point
 * return a RefundError and leave storage as it was, while a failed save is only logged and the
 * parsed response is still returned. Error mapping follows GetRefundDetailsJob but uses
 * purchase-level codes.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Allows refunding of a {@link com.belsavik.talrovo.sdk.internal.models.ticket.Purchase}.
 * Deletes the refundable tickets from local storage and saves the refunded tickets returned by the server.
 */
public class RefundJob {
	@Nonnull
	private final FOrcHttpJob forcHttpJob;
	@Nonnull
	private final DeleteTicketsJob deleteTicketsJob;
	@Nonnull
	private final JsonConverter jsonConverter;
	@Nonnull
	private final SaveTicketsJob saveTicketsJob;
	@Nonnull
	private final ErrorLogger errorLogger;
	@Nonnull
	private final String brandId;

	public RefundJob(
			@Nonnull final FOrcHttpJob forcHttpJob,
			@Nonnull final DeleteTicketsJob deleteTicketsJob,
			@Nonnull final JsonConverter jsonConverter,
			@Nonnull final SaveTicketsJob saveTicketsJob,
			@Nonnull final ErrorLogger errorLogger,
			@Nonnull final String brandId) {
		this.forcHttpJob = forcHttpJob;
		this.deleteTicketsJob = deleteTicketsJob;
		this.jsonConverter = jsonConverter;
		this.saveTicketsJob = saveTicketsJob;
		this.errorLogger = errorLogger;
		this.brandId = brandId;
	}

	/**
	 * Make a refund for a purchase represented by a group of tickets,
	 * after refund, save the refunded tickets from the refund response into the ticket store
	 *
	 * @param refundRequest    - refund request
	 * @param refundableTicketsIds - Ids of tickets that are expected to be refunded
	 * @param purchaseId       - ID of the {@link com.belsavik.talrovo.sdk.internal.models.ticket.Purchase} to be refunded
	 * @param idempotencyKey   - unique ID of this refund request
	 * @return Refund response
	 */
	@Nonnull
	public JobResult<RefundResponse> refund(
			@Nonnull final RefundRequest refundRequest,
			@Nonnull final List<String> refundableTicketsIds,
			@Nonnull final String purchaseId,
			@Nonnull final String idempotencyKey
	) {
		final String requestBody;

		try {
			// Serialisation happens before any network call, so a request that cannot be converted
			// fails as an unexpected error without contacting the server.
			requestBody = jsonConverter.convert(refundRequest);
		} catch (final JSONException e) {
			return notifyUnexpectedError(new JsonError(e.getMessage()));
		}

		final FOrcEndpoint endpoint = FOrcEndpoint.TICKET_REFUND;
		final JobResult<HttpResponse> httpResult = forcHttpJob.makePlainRequest(
				endpoint.getHttpMethod(),
				getPath(endpoint, purchaseId, idempotencyKey),
				requestBody
		);

		if (httpResult.hasFailed()) {
			return notifyUnderlyingNetworkError(httpResult.getFailure());
		}

		final HttpResponse httpResponse = httpResult.getSuccess();
		final int statusCode = httpResponse.getStatusCode();
		final byte[] responseBody = httpResponse.getResponseBody();
		final String bodyString = new String(responseBody, StandardCharsets.UTF_8);


		// Only exactly 200 is treated as success; any other status goes to notifyHttpError with
		// the UTF-8 body as its message.
		if (statusCode != 200) {
			return notifyHttpError(statusCode, bodyString);
		}

		final RefundResponse refundResponse;

		try {
			refundResponse = jsonConverter.convert(bodyString, RefundResponse.class);
		} catch (final JSONException e) {
			return notifyUnexpectedError(new JsonError(e.getMessage()));
		}

		// Local storage is changed only after the body parsed, so a failed request or malformed
		// response leaves stored tickets as they were. Deletion uses the caller's
		// refundableTicketsIds, not ids taken from the response.
		deleteTicketsJob.execute(refundableTicketsIds);
		final JobResult<Void> saveTicketsJobResult = saveTicketsJob.execute(refundResponse.getRefundedTickets());

		// A save failure is only logged. The server has already returned a parsed 200 response, so
		// the refund is still reported as success and the refundable tickets stay deleted.
		if (saveTicketsJobResult.hasFailed()) {
			errorLogger.logSDKError(saveTicketsJobResult.getFailure());
		}

		return new JobResult<>(refundResponse, null);
	}

	@Nonnull
	private String getPath(@Nonnull final FOrcEndpoint endpoint, @Nonnull final String purchaseId, @Nonnull final String idempotencyKey) {
		return endpoint.getPath() + "/" + brandId + "/" + purchaseId + "/" + idempotencyKey;
	}

	@Nonnull
	private JobResult<RefundResponse> notifyHttpError(final int statusCode, @Nonnull final String errorMessage) {
		if (HttpError.CODE_NOT_FOUND.equals(statusCode)) {
			final RefundError refundError = new RefundError(RefundError.CODE_PURCHASE_NOT_FOUND);
			return new JobResult<>(null, refundError);
		} else if (HttpError.CODE_CONFLICT.equals(statusCode)) {
			final RefundError refundError = new RefundError(RefundError.CODE_REFUND_LOCK_CONFLICT);
			return new JobResult<>(null, refundError);
		} else {
			final HttpError httpError = new HttpError(statusCode, errorMessage);
			return notifyUnderlyingNetworkError(httpError);
		}
	}

	@Nonnull
	private JobResult<RefundResponse> notifyUnderlyingNetworkError(@Nonnull final Error error) {
		final RefundError refundError = new RefundError(
				200,
				"Underlying network error.",
				error
		);
		return new JobResult<>(null, refundError);
	}

	@Nonnull
	private JobResult<RefundResponse> notifyUnexpectedError(@Nonnull final Error error) {
		final RefundError refundError = new RefundError(
				900,
				"Unexpected error.",
				error
		);
		return new JobResult<>(null, refundError);
	}
}
