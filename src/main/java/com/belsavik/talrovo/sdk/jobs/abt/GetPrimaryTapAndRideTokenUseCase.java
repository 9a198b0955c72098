/*
 * Finds the user's primary tap-and-ride account token among all the user's account tokens, as
 * fetched by GetAllAccountTokensUseCase. A failure from that fetch is passed on unchanged. An
 * empty list and a list with no primary token both give the same no-primary-token error.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.List;

import javax.annotation.Nonnull;

public class GetPrimaryTapAndRideTokenUseCase {
    private final GetAllAccountTokensUseCase getAllAccountTokensUseCase;

    public GetPrimaryTapAndRideTokenUseCase(final GetAllAccountTokensUseCase getAllAccountTokensUseCase) {
        this.getAllAccountTokensUseCase = getAllAccountTokensUseCase;
    }

    /**
     * Get the primary tap and ride token from the users account tokens.
     *
     * @return The primary tap and ride {@link AccountToken} within the {@link JobResult} or
     * an {@link AccountBasedTicketingError} error if the token was not found.
     */
    @Nonnull
    public JobResult<AccountToken> getPrimaryTapAndRideToken() {
        final JobResult<List<AccountToken>> allAccountTokens = getAllAccountTokensUseCase.getAllAccountTokens();

        if (allAccountTokens.hasFailed()) {
            // The upstream error object is reused without wrapping, so its own type and code reach
            // the caller.
            return new JobResult<>(null, allAccountTokens.getFailure());
        }

        // Returns early on an empty list, although the loop below would reach the same error
        // anyway.
        if (allAccountTokens.getSuccess().size() == 0) {
            return notifyNoPrimaryTapAndRideAccountFoundError();
        }

        AccountToken primaryTapAndRideToken = null;
        for (final AccountToken accountToken : allAccountTokens.getSuccess()) {
            // The first token flagged as primary wins. If several are flagged, the later ones are
            // ignored.
            if (accountToken.isPrimaryTapAndRideToken()) {
                primaryTapAndRideToken = accountToken;
                break;
            }
        }

        if (primaryTapAndRideToken == null) {
            return notifyNoPrimaryTapAndRideAccountFoundError();
        }

        return new JobResult<>(primaryTapAndRideToken, null);
    }

    /**
     * The error carries no cause, since nothing failed upstream; the token is simply absent.
     */
    private JobResult<AccountToken> notifyNoPrimaryTapAndRideAccountFoundError() {
        final AccountBasedTicketingError e = new AccountBasedTicketingError(
                AccountBasedTicketingError.CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS,
                "See the 'Handling Errors from the SDK' page (https://docs.example/sdk/errors) for information about this error."
        );
        return new JobResult<>(null, e);

    }
}
