/*
 * Requests a password reset for one email address. execute sends an AccountPasswordResetRequest
 * with that address as the username through the broker client, then returns an empty success or
 * the mapped failure. Instances come from the nested Factory, which binds the shared client to a
 * per-call address.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;

import javax.annotation.Nonnull;

public class AccountPasswordResetUseCase implements UseCase<Void> {

    private final AccountPasswordResetClient client;
    private final String emailAddress;

    AccountPasswordResetUseCase(
            final AccountPasswordResetClient client,
            final String emailAddress) {
        this.client = client;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        final AccountPasswordResetRequest request = new AccountPasswordResetRequest();
        request.setUsername(emailAddress);
        // The response body is not used; only whether the HTTP job failed matters.
        final JobResult result = client.getHttpJob(request).execute();

        if (result.hasFailed()) {
            // No specific mappings are added, so every broker failure is mapped under the
            // "account" domain using the mapper's default behaviour.
            BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("account").build();
            return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
        }

        return new JobResult<>(null, null);
    }

    public static class Factory {

        private final AccountPasswordResetClient client;

        public Factory(final AccountPasswordResetClient client) {
            this.client = client;
        }

        public AccountPasswordResetUseCase create(final String emailAddress) {
            return new AccountPasswordResetUseCase(client, emailAddress);
        }

    }

}
