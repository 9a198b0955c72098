package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * The account use cases: log in and out, create an account, passwords, account history, product restrictions and
 * the account's entitlements.
 */
public class AccountUseCases {

    /**
     * Every method looks the use case up here on each call rather than holding it, so it gets
     * whatever the locator serves at that moment.
     */
    private final ServiceLocator serviceLocator;

    /**
     * Package-private, so only code in this package creates the account use cases.
     */
    AccountUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
    }

    /** Logs in to an account; with deviceChange, moves the account onto this device. */
    public UseCaseResult<LoginResponse> accountLogin(final String username,
                                                     final String password,
                                                     final boolean deviceChange) {
        // Use cases that take arguments come from a factory, giving a new instance per call;
        // execute's result is wrapped in a UseCaseResult.
        return new UseCaseResult<>(serviceLocator.get(AccountLoginUseCase.Factory.class)
                .create(username, password, deviceChange).execute());
    }

    /** Logs in with a token issued by the brand's identity provider. */
    public UseCaseResult<LoginResponse> loginWithExternalToken(final String externalToken,
                                                               final boolean deviceChange) {
        return new UseCaseResult<>(serviceLocator.get(ExternalAccountLoginUseCase.Factory.class)
                .create(externalToken, deviceChange).execute());
    }

    /** Logs the logged in account out. */
    public UseCaseResult<Void> accountLogout() {
        // Use cases without arguments are taken straight from the locator and executed.
        return new UseCaseResult<>(serviceLocator.get(AccountLogoutUseCase.class).execute());
    }

    /** Whether an account is logged in, and which. */
    public UseCaseResult<LoginStatus> getLoginStatus() {
        return new UseCaseResult<>(serviceLocator.get(GetLoginStatusUseCase.class).execute());
    }

    /** Creates an account, which is then logged in. */
    public UseCaseResult<UserAccount> createAccount(final String username, final String password) {
        return new UseCaseResult<>(serviceLocator.get(CreateUserAccountUseCase.Factory.class)
                .create(username, password).execute());
    }

    /** Changes the logged in account's password. */
    public UseCaseResult<Void> changeAccountPassword(final String existingPassword, final String newPassword) {
        // The passwords go to execute itself, not to a factory.
        return new UseCaseResult<>(serviceLocator.get(AccountPasswordChangeUseCase.class)
                .execute(existingPassword, newPassword));
    }

    /** Asks for the password of an account to be reset. */
    public UseCaseResult<Void> resetAccountPassword(final String username) {
        return new UseCaseResult<>(serviceLocator.get(AccountPasswordResetUseCase.Factory.class)
                .create(username).execute());
    }

    /** A page (1 to 1000 events) of the logged in account's history, as a JSON string. */
    public UseCaseResult<String> getAccountHistory(final long pageSize,
                                                   final String fromPageId,
                                                   final Date fromDate,
                                                   final Date toDate) {
        // The page size, page id and dates are passed through unchanged; the 1 to 1000 page size
        // range is not checked here.
        return new UseCaseResult<>(serviceLocator.get(GetAccountHistoryUseCase.class)
                .getAccountHistory(pageSize, fromPageId, fromDate, toDate));
    }

    /** The product restrictions the brand offers. */
    public UseCaseResult<List<ProductRestriction>> getAvailableProductRestrictions() {
        return new UseCaseResult<>(serviceLocator.get(GetAvailableProductRestrictionsUseCase.class).execute());
    }

    /** The logged in account's entitlements. */
    public UseCaseResult<List<EntitlementSummary>> getAccountEntitlements() {
        return new UseCaseResult<>(serviceLocator.get(GetEntitlementUseCase.class).execute());
    }

    /** Creates an entitlement to a product restriction for the logged in account. */
    public UseCaseResult<EntitlementSummary> createEntitlement(final ProductRestriction productRestriction,
                                                               final String proofId) {
        return new UseCaseResult<>(serviceLocator.get(CreateEntitlementUseCase.class)
                .execute(productRestriction, proofId));
    }

    /** Gives an entitlement of the logged in account a new proof id. */
    public UseCaseResult<EntitlementSummary> updateEntitlement(final EntitlementSummary entitlement,
                                                               final String proofId) {
        // Updating the proof id and cancelling both go through the same UpdateEntitlementUseCase
        // service.
        return new UseCaseResult<>(serviceLocator.get(UpdateEntitlementUseCase.class)
                .updateProofId(entitlement, proofId));
    }

    /** Cancels an entitlement of the logged in account. */
    public UseCaseResult<EntitlementSummary> cancelEntitlement(final EntitlementSummary entitlement) {
        return new UseCaseResult<>(serviceLocator.get(UpdateEntitlementUseCase.class).cancelEntitlement(entitlement));
    }
}
