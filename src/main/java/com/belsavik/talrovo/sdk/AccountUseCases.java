package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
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

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    AccountUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Log in to an account and provide the {@link LoginResponse} in the callback.
     *
     * @param username     the account's username
     * @param password     the account's password
     * @param deviceChange true to move the account onto this device
     * @param callback     the callback to return the login response in
     */
    public void accountLogin(final String username,
                             final String password,
                             final boolean deviceChange,
                             final UseCaseCallback<LoginResponse> callback) {
        final AccountLoginUseCase aluc = serviceLocator.get(AccountLoginUseCase.Factory.class)
                .create(username, password, deviceChange);
        useCaseExecutor.execute(aluc, callback);
    }

    /**
     * Log in to an account.
     *
     * @param username     the account's username
     * @param password     the account's password
     * @param deviceChange true to move the account onto this device
     * @return the use case result with the login response
     */
    public UseCaseResult<LoginResponse> accountLogin(final String username,
                                                     final String password,
                                                     final boolean deviceChange) {
        final AccountLoginUseCase aluc = serviceLocator.get(AccountLoginUseCase.Factory.class)
                .create(username, password, deviceChange);
        return new UseCaseResult<>(aluc.execute());
    }

    /**
     * Log in with a token issued by an external identity provider and provide the {@link LoginResponse} in the
     * callback.
     *
     * @param externalToken the external token
     * @param deviceChange  true to move the account onto this device
     * @param callback      the callback to return the login response in
     */
    public void loginWithExternalToken(final String externalToken,
                                       final boolean deviceChange,
                                       final UseCaseCallback<LoginResponse> callback) {
        final ExternalAccountLoginUseCase ealuc = serviceLocator.get(ExternalAccountLoginUseCase.Factory.class)
                .create(externalToken, deviceChange);
        useCaseExecutor.execute(ealuc, callback);
    }

    /**
     * Log in with a token issued by an external identity provider.
     *
     * @param externalToken the external token
     * @param deviceChange  true to move the account onto this device
     * @return the use case result with the login response
     */
    public UseCaseResult<LoginResponse> loginWithExternalToken(final String externalToken,
                                                               final boolean deviceChange) {
        final ExternalAccountLoginUseCase ealuc = serviceLocator.get(ExternalAccountLoginUseCase.Factory.class)
                .create(externalToken, deviceChange);
        return new UseCaseResult<>(ealuc.execute());
    }

    /**
     * Log the logged in account out.
     *
     * @param callback the callback to return the result in
     */
    public void accountLogout(final UseCaseCallback<Void> callback) {
        useCaseExecutor.execute(AccountLogoutUseCase.class, callback);
    }

    /**
     * Log the logged in account out.
     *
     * @return the use case result
     */
    public UseCaseResult<Void> accountLogout() {
        final AccountLogoutUseCase aluc = serviceLocator.get(AccountLogoutUseCase.class);
        return new UseCaseResult<>(aluc.execute());
    }

    /**
     * Get the {@link LoginStatus} and provide it in the callback.
     *
     * @param callback the callback to return the login status in
     */
    public void getLoginStatus(final UseCaseCallback<LoginStatus> callback) {
        final GetLoginStatusUseCase glsuc = serviceLocator.get(GetLoginStatusUseCase.class);
        final UseCase<LoginStatus> uc = glsuc::execute;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get the {@link LoginStatus}.
     *
     * @return the use case result with the login status
     */
    public UseCaseResult<LoginStatus> getLoginStatus() {
        final GetLoginStatusUseCase glsuc = serviceLocator.get(GetLoginStatusUseCase.class);
        return new UseCaseResult<>(glsuc.execute());
    }

    /**
     * Create an account, which is then logged in, and provide its {@link UserAccount} in the callback.
     *
     * @param username the new account's username
     * @param password the new account's password
     * @param callback the callback to return the user account in
     */
    public void createAccount(final String username,
                              final String password,
                              final UseCaseCallback<UserAccount> callback) {
        final CreateUserAccountUseCase cuauc = serviceLocator.get(CreateUserAccountUseCase.Factory.class)
                .create(username, password);
        useCaseExecutor.execute(cuauc, callback);
    }

    /**
     * Create an account, which is then logged in.
     *
     * @param username the new account's username
     * @param password the new account's password
     * @return the use case result with the user account
     */
    public UseCaseResult<UserAccount> createAccount(final String username, final String password) {
        final CreateUserAccountUseCase cuauc = serviceLocator.get(CreateUserAccountUseCase.Factory.class)
                .create(username, password);
        return new UseCaseResult<>(cuauc.execute());
    }

    /**
     * Change the logged in account's password.
     *
     * @param existingPassword the current password
     * @param newPassword      the new password
     * @param callback         the callback to return the result in
     */
    public void changeAccountPassword(final String existingPassword,
                                      final String newPassword,
                                      final UseCaseCallback<Void> callback) {
        final AccountPasswordChangeUseCase apcuc = serviceLocator.get(AccountPasswordChangeUseCase.class);
        final UseCase<Void> uc = () -> apcuc.execute(existingPassword, newPassword);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Change the logged in account's password.
     *
     * @param existingPassword the current password
     * @param newPassword      the new password
     * @return the use case result
     */
    public UseCaseResult<Void> changeAccountPassword(final String existingPassword, final String newPassword) {
        final AccountPasswordChangeUseCase apcuc = serviceLocator.get(AccountPasswordChangeUseCase.class);
        return new UseCaseResult<>(apcuc.execute(existingPassword, newPassword));
    }

    /**
     * Ask for the password of an account to be reset.
     *
     * @param username the account's username
     * @param callback the callback to return the result in
     */
    public void resetAccountPassword(final String username, final UseCaseCallback<Void> callback) {
        final AccountPasswordResetUseCase apruc = serviceLocator.get(AccountPasswordResetUseCase.Factory.class)
                .create(username);
        useCaseExecutor.execute(apruc, callback);
    }

    /**
     * Ask for the password of an account to be reset.
     *
     * @param username the account's username
     * @return the use case result
     */
    public UseCaseResult<Void> resetAccountPassword(final String username) {
        final AccountPasswordResetUseCase apruc = serviceLocator.get(AccountPasswordResetUseCase.Factory.class)
                .create(username);
        return new UseCaseResult<>(apruc.execute());
    }

    /**
     * Get a page of the logged in account's history as a JSON string and provide it in the callback.
     *
     * @param pageSize   the maximum number of events in the page, 1 to 1000
     * @param fromPageId optional page id after which to fetch the page
     * @param fromDate   optional start of the range
     * @param toDate     optional end of the range
     * @param callback   the callback to return the history in
     */
    public void getAccountHistory(final long pageSize,
                                  final String fromPageId,
                                  final Date fromDate,
                                  final Date toDate,
                                  final UseCaseCallback<String> callback) {
        final GetAccountHistoryUseCase gahuc = serviceLocator.get(GetAccountHistoryUseCase.class);
        final UseCase<String> uc = () -> gahuc.getAccountHistory(pageSize, fromPageId, fromDate, toDate);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get a page of the logged in account's history as a JSON string.
     *
     * @param pageSize   the maximum number of events in the page, 1 to 1000
     * @param fromPageId optional page id after which to fetch the page
     * @param fromDate   optional start of the range
     * @param toDate     optional end of the range
     * @return the use case result with the history
     */
    public UseCaseResult<String> getAccountHistory(final long pageSize,
                                                   final String fromPageId,
                                                   final Date fromDate,
                                                   final Date toDate) {
        final GetAccountHistoryUseCase gahuc = serviceLocator.get(GetAccountHistoryUseCase.class);
        return new UseCaseResult<>(gahuc.getAccountHistory(pageSize, fromPageId, fromDate, toDate));
    }

    /**
     * Get the product restrictions the brand offers and provide them in the callback.
     *
     * @param callback the callback to return the list of {@link ProductRestriction}s in
     */
    public void getAvailableProductRestrictions(final UseCaseCallback<List<ProductRestriction>> callback) {
        useCaseExecutor.execute(GetAvailableProductRestrictionsUseCase.class, callback);
    }

    /**
     * Get the product restrictions the brand offers.
     *
     * @return the use case result with the list of {@link ProductRestriction}s
     */
    public UseCaseResult<List<ProductRestriction>> getAvailableProductRestrictions() {
        final GetAvailableProductRestrictionsUseCase gaprus =
                serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        return new UseCaseResult<>(gaprus.execute());
    }

    /**
     * Get the logged in account's entitlements and provide them in the callback.
     *
     * @param callback the callback to return the list of {@link EntitlementSummary}s in
     */
    public void getAccountEntitlements(final UseCaseCallback<List<EntitlementSummary>> callback) {
        useCaseExecutor.execute(GetEntitlementUseCase.class, callback);
    }

    /**
     * Get the logged in account's entitlements.
     *
     * @return the use case result with the list of {@link EntitlementSummary}s
     */
    public UseCaseResult<List<EntitlementSummary>> getAccountEntitlements() {
        final GetEntitlementUseCase geuc = serviceLocator.get(GetEntitlementUseCase.class);
        return new UseCaseResult<>(geuc.execute());
    }

    /**
     * Create an entitlement to a product restriction for the logged in account and provide it in the callback.
     *
     * @param productRestriction the product restriction
     * @param proofId            the proof id, if the restriction asks for one
     * @param callback           the callback to return the created {@link EntitlementSummary} in
     */
    public void createEntitlement(final ProductRestriction productRestriction,
                                  final String proofId,
                                  final UseCaseCallback<EntitlementSummary> callback) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        final UseCase<EntitlementSummary> uc = () -> ceuc.execute(productRestriction, proofId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Create an entitlement to a product restriction for the logged in account.
     *
     * @param productRestriction the product restriction
     * @param proofId            the proof id, if the restriction asks for one
     * @return the use case result with the created {@link EntitlementSummary}
     */
    public UseCaseResult<EntitlementSummary> createEntitlement(final ProductRestriction productRestriction,
                                                               final String proofId) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        return new UseCaseResult<>(ceuc.execute(productRestriction, proofId));
    }

    /**
     * Give an entitlement of the logged in account a new proof id and provide it in the callback.
     *
     * @param entitlement the entitlement to update
     * @param proofId     the new proof id
     * @param callback    the callback to return the updated {@link EntitlementSummary} in
     */
    public void updateEntitlement(final EntitlementSummary entitlement,
                                  final String proofId,
                                  final UseCaseCallback<EntitlementSummary> callback) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        final UseCase<EntitlementSummary> uc = () -> ueuc.updateProofId(entitlement, proofId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Give an entitlement of the logged in account a new proof id.
     *
     * @param entitlement the entitlement to update
     * @param proofId     the new proof id
     * @return the use case result with the updated {@link EntitlementSummary}
     */
    public UseCaseResult<EntitlementSummary> updateEntitlement(final EntitlementSummary entitlement,
                                                               final String proofId) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.updateProofId(entitlement, proofId));
    }

    /**
     * Cancel an entitlement of the logged in account and provide it in the callback.
     *
     * @param entitlement the entitlement to cancel
     * @param callback    the callback to return the cancelled {@link EntitlementSummary} in
     */
    public void cancelEntitlement(final EntitlementSummary entitlement,
                                  final UseCaseCallback<EntitlementSummary> callback) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        final UseCase<EntitlementSummary> uc = () -> ueuc.cancelEntitlement(entitlement);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Cancel an entitlement of the logged in account.
     *
     * @param entitlement the entitlement to cancel
     * @return the use case result with the cancelled {@link EntitlementSummary}
     */
    public UseCaseResult<EntitlementSummary> cancelEntitlement(final EntitlementSummary entitlement) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.cancelEntitlement(entitlement));
    }
}
