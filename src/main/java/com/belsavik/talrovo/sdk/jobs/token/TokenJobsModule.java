package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.api.broker.token.TokensClient;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs that get the tokens the data store, payment and ETA requests carry. The
 * {@link JWTTokenParser} they read the tokens with is registered earlier, by the NetworkJobsModule, since the
 * account login jobs need it before this module runs.
 */
public class TokenJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One GetTokenJob is registered and also handed to the ETA repository, so both share the
        // same instance.
        final GetTokenJob getTokenJob = new GetTokenJob(
                serviceLocator.get(TokensClient.class),
                new TokensRequest.Factory(),
                serviceLocator.get(PlatformUUIDGenerator.class));
        serviceLocator.addService(getTokenJob);

        // The parser, the authentication token repository and the time provider must already be
        // registered when this module runs.
        serviceLocator.addService(new ETAAuthenticationTokenRepository(
                getTokenJob,
                serviceLocator.get(JWTTokenParser.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(CurrentTimeProvider.class)));
    }
}
