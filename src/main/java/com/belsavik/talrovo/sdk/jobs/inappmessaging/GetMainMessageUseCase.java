/*
 * Fetches the main in-app message for the current brand and returns its body as text.
 * getMainMessage runs its steps in order: it reads the wallet id, reads the login status, gets the
 * common headers, issues a GET request and decodes the response. The first step that fails ends
 * the call. Failures before the request are wrapped as one fixed unexpected-error code; request
 * failures are sorted into not-found or another fixed code.
 */
package com.belsavik.talrovo.sdk.jobs.inappmessaging;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.inappmessaging.InAppMessagingError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * All collaborators and settings are final and set once, so the same instance can build many
 * requests.
 */
public class GetMainMessageUseCase {

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final String brandId;

    public GetMainMessageUseCase(
        @Nonnull PlainHttpJob.Factory plainHttpJobFactory,
        @Nonnull GetWalletIdUseCase getWalletIdUseCase,
        @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull CommonHeadersProvider commonHeadersProvider,
        @Nonnull String hostname,
        @Nonnull String brandId
    ) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.commonHeadersProvider = commonHeadersProvider;
        this.hostname = hostname;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<String> getMainMessage() {
        // The wallet id becomes the appId query value, so without it no request is made.
        final JobResult<String> getWalletIdResult = getWalletIdUseCase.execute();

        if (getWalletIdResult.hasFailed()) {
            return notifyUnexpectedError(getWalletIdResult.getFailure());
        }

        final JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();

        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        // The account id is added only when logged in; for example, wallet id "w1" with account
        // "a7" gives "?appId=w1&accountId=a7", and when logged out it gives "?appId=w1".
        final String accountId = loginStatus.isLoggedIn() ?
                "&accountId=" + loginStatus.getUserAccount().getAccountId()
                : "";

        final String internalQueryString = "?appId=" + getWalletIdResult.getSuccess() + accountId;

        // Headers are fetched for each call rather than cached.
        final JobResult<Map<String, String>> getCommonHeadersResult = commonHeadersProvider.provide();

        if (getCommonHeadersResult.hasFailed()) {
            return notifyUnexpectedError(getCommonHeadersResult.getFailure());
        }

        // The request URL is built from hostname and brandId plus the query string above; the
        // request is a GET with the common headers, an empty map and an empty body.
        final JobResult<HttpResponse> getMainMessageResult = plainHttpJobFactory.create(
                "https://" + hostname + "/edge/messaging/api/v1/" + brandId + "/home" + internalQueryString,
                HttpMethod.GET,
                getCommonHeadersResult.getSuccess(),
                Collections.emptyMap(),
                new byte[0]
        ).execute();

        if (getMainMessageResult.hasFailed()) {
            return notifyHttpError(getMainMessageResult.getFailure());
        }

        // The response body bytes are decoded as UTF-8 to form the returned message.
        final String message = new String(getMainMessageResult.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
        return new JobResult<>(message, null);
    }

    /**
     * Used for failures from the wallet, login and header steps; all of them get the same code and
     * help text, with the original error kept as the cause.
     */
    @Nonnull
    private JobResult<String> notifyUnexpectedError(@Nonnull final Error cause) {
        return new JobResult<>(null, new InAppMessagingError(900,
                "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.",
                cause));
    }

    @Nonnull
    private JobResult<String> notifyHttpError(@Nonnull final Error cause) {

        final InAppMessagingError error;
        // Not-found is reported only when both the domain is "network.http" and the code is the
        // HTTP not-found code; any other failure falls through to the general code.
        if (cause.getDomain().equals("network.http") && cause.getCode().equals(HttpError.CODE_NOT_FOUND)) {
            error = new InAppMessagingError(InAppMessagingError.CODE_MESSAGE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.",
                    cause);
        } else {
            error = new InAppMessagingError(200,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.",
                    cause);
        }

        return new JobResult<>(null, error);
    }
}
