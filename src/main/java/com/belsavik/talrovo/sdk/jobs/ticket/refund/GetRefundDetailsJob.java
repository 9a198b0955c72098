/*
 * Fetches refund details for a ticket group. It first resolves the payments account id, then calls
 * the refund-details endpoint with brand, group and account in the path, and parses a 200 body
 * into RefundDetails. Failures come back inside the JobResult as a RefundError. Account lookup and
 * JSON errors use the unexpected-error wrapper, and transport failures and unrecognised statuses
 * use the network-error wrapper. The not-found and conflict statuses map to group-specific codes.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetRefundDetailsJob {
	@Nonnull
	private final FOrcHttpJob forcHttpJob;
	@Nonnull
	private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
	@Nonnull
	private final JsonConverter jsonConverter;
	@Nonnull
	private final String brandId;

	public GetRefundDetailsJob(
			@Nonnull final FOrcHttpJob forcHttpJob,
			@Nonnull final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
			@Nonnull final JsonConverter jsonConverter,
			@Nonnull final String brandId
	) {
		this.forcHttpJob = forcHttpJob;
		this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
		this.jsonConverter = jsonConverter;
		this.brandId = brandId;
	}

	@Nonnull
	public JobResult<RefundDetails> getRefundDetails(final String groupId) {
		// The account id forms the last path segment, so it must be resolved first; if that fails,
		// no HTTP request is made.
		final JobResult<String> accountIdResult = getAccountIdForPaymentsJob.getAccountIdForPayments();

		if (accountIdResult.hasFailed()) {
			return notifyUnexpectedError(accountIdResult.getFailure());
		}

		final String accountId = accountIdResult.getSuccess();
		final FOrcEndpoint endpoint = FOrcEndpoint.TICKET_REFUND_DETAILS;
		final JobResult<HttpResponse> httpResult
				= forcHttpJob.makePlainRequest(endpoint.getHttpMethod(), getPath(endpoint, groupId, accountId));

		if (httpResult.hasFailed()) {
			return notifyUnderlyingNetworkError(httpResult.getFailure());
		}

		final HttpResponse httpResponse = httpResult.getSuccess();
		final int statusCode = httpResponse.getStatusCode();
		final byte[] responseBody = httpResponse.getResponseBody();
		// The body is decoded as UTF-8 before the status check so that a non-200 body can be
		// carried as the HttpError message.
		final String bodyString = new String(responseBody, StandardCharsets.UTF_8);

		// Only exactly 200 counts as success; any other status, including other 2xx codes, goes to
		// notifyHttpError.
		if (statusCode != 200) {
			return notifyHttpError(statusCode, bodyString);
		}

		try {
			final RefundDetails refundDetails = jsonConverter.convert(bodyString, RefundDetails.class);
			return new JobResult<>(refundDetails, null);
		} catch (final JSONException e) {
			return notifyUnexpectedError(new JsonError(e.getMessage()));
		}
	}

	/**
	 * Joins the endpoint path with the brand, group and account ids; for example, path "p", brand
	 * "b", group "g7" and account "a1" give "p/b/g7/a1". The ids are inserted as given, without
	 * encoding.
	 */
	@Nonnull
	private String getPath(@Nonnull final FOrcEndpoint endpoint, @Nonnull final String groupId, @Nonnull final String accountId) {
		return endpoint.getPath() + "/" + brandId + "/" + groupId + "/" + accountId;
	}

	@Nonnull
	private JobResult<RefundDetails> notifyUnderlyingNetworkError(@Nonnull final Error error) {
		final RefundError refundError = new RefundError(
				200,
				"Underlying network error.",
				error
		);
		return new JobResult<>(null, refundError);
	}

	@Nonnull
	private JobResult<RefundDetails> notifyUnexpectedError(@Nonnull final Error error) {
		final RefundError refundError = new RefundError(
				900,
				"Unexpected error.",
				error
		);
		return new JobResult<>(null, refundError);
	}

	@Nonnull
	private JobResult<RefundDetails> notifyHttpError(final int statusCode, @Nonnull final String errorMessage) {
		if (HttpError.CODE_NOT_FOUND.equals(statusCode)) {
			final RefundError refundError = new RefundError(RefundError.CODE_GROUP_NOT_FOUND);
			return new JobResult<>(null, refundError);
		} else if (HttpError.CODE_CONFLICT.equals(statusCode)) {
			final RefundError refundError = new RefundError(RefundError.CODE_GROUP_IDS_BELONG_TO_MULTIPLE_PURCHASES);
			return new JobResult<>(null, refundError);
		} else {
			final HttpError httpError = new HttpError(statusCode, errorMessage);
			return notifyUnderlyingNetworkError(httpError);
		}
	}
}
