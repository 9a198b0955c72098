package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.api.broker.token.TokensClient;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.internal.models.token.TokensResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;

import javax.annotation.Nonnull;

/**
 * Gets, from the broker, a token that identifies the current customer session (the device, and the account when
 * one is logged in) to the other servers: the data store reads it as a bearer token, and the payment gateway as
 * the payment authorisation token. Each token is generated for a new client session id.
 */
public class GetTokenJob {

    @Nonnull
    private final TokensClient tokensClient;
    @Nonnull
    private final TokensRequest.Factory tokensRequestFactory;
    @Nonnull
    private final PlatformUUIDGenerator uuidGenerator;

    public GetTokenJob(
            @Nonnull final TokensClient tokensClient,
            @Nonnull final TokensRequest.Factory tokensRequestFactory,
            @Nonnull final PlatformUUIDGenerator uuidGenerator) {
        this.tokensClient = tokensClient;
        this.tokensRequestFactory = tokensRequestFactory;
        this.uuidGenerator = uuidGenerator;
    }

    /**
     * @return a token for the data store.
     */
    @Nonnull
    public JobResult<String> getDataToken() {
        // The data store and payment tokens come from the same request; the two methods only mark
        // where the token will be used.
        return getToken();
    }

    /**
     * @return a token for the payment gateway (MPG).
     */
    @Nonnull
    public JobResult<String> getMPGToken() {
        return getToken();
    }

    @Nonnull
    private JobResult<String> getToken() {
        // A new UUID for every request, so each token belongs to a new client session id.
        final TokensRequest request = tokensRequestFactory.create(uuidGenerator.generateUUID());
        final JobResult<TokensResponse> result = tokensClient.getHttpJob(request).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // Only the token from the response body is returned; the rest of the response is dropped.
        return new JobResult<>(result.getSuccess().getBody().getToken(), null);
    }
}
