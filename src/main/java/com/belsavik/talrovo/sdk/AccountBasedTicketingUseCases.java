package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.abt.AssociateSmartCardUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.EnrolBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAccountBarcodeGeneratorUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAllAccountTokensUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetTokenHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateTokenLabelUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * The account-based ticketing use cases: the logged in account's travel tokens, smart cards, token entitlements,
 * the barcode token and the account barcode generator.
 */
public class AccountBasedTicketingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    AccountBasedTicketingUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Get the account's status, its primary tap and ride token and all its tokens, and provide them in the callback.
     *
     * @param callback the callback to return the {@link AccountTokensInfo} in
     */
    public void getAccountTokensInfo(final UseCaseCallback<AccountTokensInfo> callback) {
        final GetAllAccountTokensUseCase gaatuc = serviceLocator.get(GetAllAccountTokensUseCase.class);
        final UseCase<AccountTokensInfo> uc = gaatuc::getAccountTokensInfo;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get the account's status, its primary tap and ride token and all its tokens.
     *
     * @return the use case result with the {@link AccountTokensInfo}
     */
    public UseCaseResult<AccountTokensInfo> getAccountTokensInfo() {
        final GetAllAccountTokensUseCase gaatuc = serviceLocator.get(GetAllAccountTokensUseCase.class);
        return new UseCaseResult<>(gaatuc.getAccountTokensInfo());
    }

    /**
     * Get the tokens enrolled on the logged in account and provide them in the callback.
     *
     * @param callback the callback to return the list of {@link AccountToken}s in
     */
    public void getAllAccountTokens(final UseCaseCallback<List<AccountToken>> callback) {
        final GetAllAccountTokensUseCase gaatuc = serviceLocator.get(GetAllAccountTokensUseCase.class);
        final UseCase<List<AccountToken>> uc = gaatuc::getAllAccountTokens;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get the tokens enrolled on the logged in account.
     *
     * @return the use case result with the list of {@link AccountToken}s
     */
    public UseCaseResult<List<AccountToken>> getAllAccountTokens() {
        final GetAllAccountTokensUseCase gaatuc = serviceLocator.get(GetAllAccountTokensUseCase.class);
        return new UseCaseResult<>(gaatuc.getAllAccountTokens());
    }

    /**
     * Get a page of a token's history as a JSON string and provide it in the callback.
     *
     * @param accountToken the token
     * @param pageSize     the maximum number of events in the page, 1 to 1000
     * @param nextPageId   optional page id after which to fetch the page
     * @param startTime    optional start of the range
     * @param endTime      optional end of the range
     * @param callback     the callback to return the history in
     */
    public void getTokenHistory(final AccountToken accountToken,
                                final long pageSize,
                                final String nextPageId,
                                final Date startTime,
                                final Date endTime,
                                final UseCaseCallback<String> callback) {
        final GetTokenHistoryUseCase gthuc = serviceLocator.get(GetTokenHistoryUseCase.class);
        final UseCase<String> uc = () -> gthuc.getTokenHistory(
                accountToken.getTokenId(), pageSize, nextPageId, startTime, endTime);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get a page of a token's history as a JSON string.
     *
     * @param accountToken the token
     * @param pageSize     the maximum number of events in the page, 1 to 1000
     * @param nextPageId   optional page id after which to fetch the page
     * @param startTime    optional start of the range
     * @param endTime      optional end of the range
     * @return the use case result with the history
     */
    public UseCaseResult<String> getTokenHistory(final AccountToken accountToken,
                                                 final long pageSize,
                                                 final String nextPageId,
                                                 final Date startTime,
                                                 final Date endTime) {
        final GetTokenHistoryUseCase gthuc = serviceLocator.get(GetTokenHistoryUseCase.class);
        return new UseCaseResult<>(gthuc.getTokenHistory(
                accountToken.getTokenId(), pageSize, nextPageId, startTime, endTime));
    }

    /**
     * Associate a smart card with the logged in account and provide the account's tokens in the callback.
     *
     * @param inventoryControlNumber the smart card's number
     * @param verificationCode       the card's verification code, if it needs one
     * @param callback               the callback to return the list of {@link AccountToken}s in
     */
    public void associateSmartCard(final String inventoryControlNumber,
                                   final String verificationCode,
                                   final UseCaseCallback<List<AccountToken>> callback) {
        final AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        final UseCase<List<AccountToken>> uc = () -> ascuc.associateSmartCard(inventoryControlNumber, verificationCode);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Associate a smart card with the logged in account.
     *
     * @param inventoryControlNumber the smart card's number
     * @param verificationCode       the card's verification code, if it needs one
     * @return the use case result with the list of {@link AccountToken}s
     */
    public UseCaseResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber,
                                                                final String verificationCode) {
        final AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        return new UseCaseResult<>(ascuc.associateSmartCard(inventoryControlNumber, verificationCode));
    }

    /**
     * Associate a smart card with the logged in account as a token of the given hierarchy and label, and provide the
     * account's tokens in the callback.
     *
     * @param inventoryControlNumber the smart card's number
     * @param verificationCode       the card's verification code, if it needs one
     * @param hierarchy              the token's hierarchy
     * @param label                  the token's label
     * @param callback               the callback to return the list of {@link AccountToken}s in
     */
    public void associateSmartCard(final String inventoryControlNumber,
                                   final String verificationCode,
                                   final String hierarchy,
                                   final String label,
                                   final UseCaseCallback<List<AccountToken>> callback) {
        final AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        final UseCase<List<AccountToken>> uc = () -> ascuc.associateSmartCard(
                inventoryControlNumber, verificationCode, hierarchy, label);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Associate a smart card with the logged in account as a token of the given hierarchy and label.
     *
     * @param inventoryControlNumber the smart card's number
     * @param verificationCode       the card's verification code, if it needs one
     * @param hierarchy              the token's hierarchy
     * @param label                  the token's label
     * @return the use case result with the list of {@link AccountToken}s
     */
    public UseCaseResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber,
                                                                final String verificationCode,
                                                                final String hierarchy,
                                                                final String label) {
        final AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        return new UseCaseResult<>(ascuc.associateSmartCard(inventoryControlNumber, verificationCode, hierarchy, label));
    }

    /**
     * Change the label of one of the logged in account's tokens.
     *
     * @param accountToken the token
     * @param label        the new label
     * @param callback     the callback to return the result in
     */
    public void updateTokenLabel(final AccountToken accountToken,
                                 final String label,
                                 final UseCaseCallback<Void> callback) {
        final UpdateTokenLabelUseCase utluc = serviceLocator.get(UpdateTokenLabelUseCase.class);
        final UseCase<Void> uc = () -> utluc.updateTokenLabel(accountToken.getTokenId(), label);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Change the label of one of the logged in account's tokens.
     *
     * @param accountToken the token
     * @param label        the new label
     * @return the use case result
     */
    public UseCaseResult<Void> updateTokenLabel(final AccountToken accountToken, final String label) {
        final UpdateTokenLabelUseCase utluc = serviceLocator.get(UpdateTokenLabelUseCase.class);
        return new UseCaseResult<>(utluc.updateTokenLabel(accountToken.getTokenId(), label));
    }

    /**
     * Create an entitlement to a product restriction for one of the logged in account's tokens and provide it in the
     * callback.
     *
     * @param accountToken       the token
     * @param productRestriction the product restriction
     * @param proofId            the proof id, if the restriction asks for one
     * @param callback           the callback to return the created {@link EntitlementSummary} in
     */
    public void createTokenEntitlement(final AccountToken accountToken,
                                       final ProductRestriction productRestriction,
                                       final String proofId,
                                       final UseCaseCallback<EntitlementSummary> callback) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        final UseCase<EntitlementSummary> uc = () -> ceuc.execute(
                accountToken.getTokenId(), productRestriction, proofId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Create an entitlement to a product restriction for one of the logged in account's tokens.
     *
     * @param accountToken       the token
     * @param productRestriction the product restriction
     * @param proofId            the proof id, if the restriction asks for one
     * @return the use case result with the created {@link EntitlementSummary}
     */
    public UseCaseResult<EntitlementSummary> createTokenEntitlement(final AccountToken accountToken,
                                                                    final ProductRestriction productRestriction,
                                                                    final String proofId) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        return new UseCaseResult<>(ceuc.execute(accountToken.getTokenId(), productRestriction, proofId));
    }

    /**
     * Give a token's entitlement a new proof id, such as a zone id, and provide it in the callback.
     *
     * @param entitlement the entitlement to update
     * @param proofId     the new proof id
     * @param callback    the callback to return the updated {@link EntitlementSummary} in
     */
    public void updateTokenEntitlement(final EntitlementSummary entitlement,
                                       final String proofId,
                                       final UseCaseCallback<EntitlementSummary> callback) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        final UseCase<EntitlementSummary> uc = () -> ueuc.updateProofId(entitlement, proofId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Give a token's entitlement a new proof id, such as a zone id.
     *
     * @param entitlement the entitlement to update
     * @param proofId     the new proof id
     * @return the use case result with the updated {@link EntitlementSummary}
     */
    public UseCaseResult<EntitlementSummary> updateTokenEntitlement(final EntitlementSummary entitlement,
                                                                    final String proofId) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.updateProofId(entitlement, proofId));
    }

    /**
     * Cancel a token's entitlement and provide it in the callback.
     *
     * @param entitlement the entitlement to cancel
     * @param callback    the callback to return the cancelled {@link EntitlementSummary} in
     */
    public void cancelTokenEntitlement(final EntitlementSummary entitlement,
                                       final UseCaseCallback<EntitlementSummary> callback) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        final UseCase<EntitlementSummary> uc = () -> ueuc.cancelEntitlement(entitlement);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Cancel a token's entitlement.
     *
     * @param entitlement the entitlement to cancel
     * @return the use case result with the cancelled {@link EntitlementSummary}
     */
    public UseCaseResult<EntitlementSummary> cancelTokenEntitlement(final EntitlementSummary entitlement) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.cancelEntitlement(entitlement));
    }

    /**
     * Enrol the logged in account in the barcode token scheme and provide the new {@link BarcodeToken} in the
     * callback.
     *
     * @param callback the callback to return the barcode token in
     */
    public void enrolBarcodeToken(final UseCaseCallback<BarcodeToken> callback) {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        final UseCase<BarcodeToken> uc = ebtuc::enrolBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Enrol the logged in account in the barcode token scheme.
     *
     * @return the use case result with the new {@link BarcodeToken}
     */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken() {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        return new UseCaseResult<>(ebtuc.enrolBarcodeToken());
    }

    /**
     * Enrol the logged in account in the barcode token scheme with a token label and provide the new
     * {@link BarcodeToken} in the callback.
     *
     * @param label    the token's label
     * @param callback the callback to return the barcode token in
     */
    public void enrolBarcodeToken(final String label, final UseCaseCallback<BarcodeToken> callback) {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        final UseCase<BarcodeToken> uc = () -> ebtuc.enrolBarcodeToken(label);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Enrol the logged in account in the barcode token scheme with a token label.
     *
     * @param label the token's label
     * @return the use case result with the new {@link BarcodeToken}
     */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken(final String label) {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        return new UseCaseResult<>(ebtuc.enrolBarcodeToken(label));
    }

    /**
     * Get the barcode token kept on the device and provide it in the callback.
     *
     * @param callback the callback to return the {@link BarcodeToken} in
     */
    public void getBarcodeToken(final UseCaseCallback<BarcodeToken> callback) {
        final GetBarcodeTokenUseCase gbtuc = serviceLocator.get(GetBarcodeTokenUseCase.class);
        final UseCase<BarcodeToken> uc = gbtuc::getBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get the barcode token kept on the device.
     *
     * @return the use case result with the {@link BarcodeToken}
     */
    public UseCaseResult<BarcodeToken> getBarcodeToken() {
        final GetBarcodeTokenUseCase gbtuc = serviceLocator.get(GetBarcodeTokenUseCase.class);
        return new UseCaseResult<>(gbtuc.getBarcodeToken());
    }

    /**
     * Bring the device's barcode token up to date with the server.
     *
     * @param callback the callback to return the result in
     */
    public void syncBarcodeToken(final UseCaseCallback<Void> callback) {
        final UpdateBarcodeTokenUseCase ubtuc = serviceLocator.get(UpdateBarcodeTokenUseCase.class);
        final UseCase<Void> uc = ubtuc::updateBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Bring the device's barcode token up to date with the server.
     *
     * @return the use case result
     */
    public UseCaseResult<Void> syncBarcodeToken() {
        final UpdateBarcodeTokenUseCase ubtuc = serviceLocator.get(UpdateBarcodeTokenUseCase.class);
        return new UseCaseResult<>(ubtuc.updateBarcodeToken());
    }

    /**
     * Get a generator of account barcode payloads for the device's barcode token and provide it in the callback.
     *
     * @param callback the callback to return the {@link AccountBarcodeGenerator} in
     */
    public void getAccountBarcodeGenerator(final UseCaseCallback<AccountBarcodeGenerator> callback) {
        final GetAccountBarcodeGeneratorUseCase gabguc = serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class);
        final UseCase<AccountBarcodeGenerator> uc = gabguc::getAccountBarcodeGenerator;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get a generator of account barcode payloads for the device's barcode token.
     *
     * @return the use case result with the {@link AccountBarcodeGenerator}
     */
    public UseCaseResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        final GetAccountBarcodeGeneratorUseCase gabguc = serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class);
        return new UseCaseResult<>(gabguc.getAccountBarcodeGenerator());
    }
}
