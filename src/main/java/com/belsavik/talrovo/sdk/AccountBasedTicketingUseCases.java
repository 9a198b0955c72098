package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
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

    /**
     * Package-private: instances come only from code in this package.
     */
    AccountBasedTicketingUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
    }

    /** The account's status, its primary tap and ride token and all its tokens. */
    public UseCaseResult<AccountTokensInfo> getAccountTokensInfo() {
        // Every method looks up its use case from serviceLocator on each call, so the locator
        // decides whether instances are shared. The use case is called before UseCaseResult is
        // built, so an exception it throws leaves the method instead of going into the result.
        return new UseCaseResult<>(serviceLocator.get(GetAllAccountTokensUseCase.class).getAccountTokensInfo());
    }

    /** The tokens of the logged in account. */
    public UseCaseResult<List<AccountToken>> getAllAccountTokens() {
        // Same use case as getAccountTokensInfo, giving only the token list.
        return new UseCaseResult<>(serviceLocator.get(GetAllAccountTokensUseCase.class).getAllAccountTokens());
    }

    /** A page of a token's history, as a JSON string. */
    public UseCaseResult<String> getTokenHistory(final AccountToken accountToken,
                                                 final long pageSize,
                                                 final String nextPageId,
                                                 final Date startTime,
                                                 final Date endTime) {
        // Only the token's id is passed on, so a null accountToken throws NullPointerException
        // here. The paging and time arguments go through unchanged.
        return new UseCaseResult<>(serviceLocator.get(GetTokenHistoryUseCase.class).getTokenHistory(
                accountToken.getTokenId(), pageSize, nextPageId, startTime, endTime));
    }

    /** Associates a smart card with the logged in account; the result is the account's tokens. */
    public UseCaseResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber,
                                                                final String verificationCode) {
        // The form without hierarchy and label; see the four-argument overload.
        return new UseCaseResult<>(serviceLocator.get(AssociateSmartCardUseCase.class)
                .associateSmartCard(inventoryControlNumber, verificationCode));
    }

    /** Associates a smart card as a token of that hierarchy and label; the result is the account's tokens. */
    public UseCaseResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber,
                                                                final String verificationCode,
                                                                final String hierarchy,
                                                                final String label) {
        return new UseCaseResult<>(serviceLocator.get(AssociateSmartCardUseCase.class)
                .associateSmartCard(inventoryControlNumber, verificationCode, hierarchy, label));
    }

    /** Changes the label of one of the account's tokens. */
    public UseCaseResult<Void> updateTokenLabel(final AccountToken accountToken, final String label) {
        return new UseCaseResult<>(serviceLocator.get(UpdateTokenLabelUseCase.class)
                .updateTokenLabel(accountToken.getTokenId(), label));
    }

    /** Creates an entitlement to a product restriction for one of the account's tokens. */
    public UseCaseResult<EntitlementSummary> createTokenEntitlement(final AccountToken accountToken,
                                                                    final ProductRestriction productRestriction,
                                                                    final String proofId) {
        // As with the other token methods, only the token id goes on. The restriction and proof id
        // are passed as given.
        return new UseCaseResult<>(serviceLocator.get(CreateEntitlementUseCase.class)
                .execute(accountToken.getTokenId(), productRestriction, proofId));
    }

    /** Gives a token's entitlement a new proof id (a zone id). */
    public UseCaseResult<EntitlementSummary> updateTokenEntitlement(final EntitlementSummary entitlement,
                                                                    final String proofId) {
        // Unlike the token methods, this passes the whole entitlement summary, not an id.
        return new UseCaseResult<>(serviceLocator.get(UpdateEntitlementUseCase.class)
                .updateProofId(entitlement, proofId));
    }

    /** Cancels a token's entitlement. */
    public UseCaseResult<EntitlementSummary> cancelTokenEntitlement(final EntitlementSummary entitlement) {
        // Cancelling goes through the same use case as changing the proof id.
        return new UseCaseResult<>(serviceLocator.get(UpdateEntitlementUseCase.class).cancelEntitlement(entitlement));
    }

    /** Enrols the logged in account in the barcode token scheme. */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken() {
        // Of the two overloads, this one gives no label.
        return new UseCaseResult<>(serviceLocator.get(EnrolBarcodeTokenUseCase.class).enrolBarcodeToken());
    }

    /** Enrols the logged in account in the barcode token scheme with a token label. */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken(final String label) {
        return new UseCaseResult<>(serviceLocator.get(EnrolBarcodeTokenUseCase.class).enrolBarcodeToken(label));
    }

    /** The barcode token kept on the device. */
    public UseCaseResult<BarcodeToken> getBarcodeToken() {
        return new UseCaseResult<>(serviceLocator.get(GetBarcodeTokenUseCase.class).getBarcodeToken());
    }

    /** Brings the device's barcode token up to date with the server. */
    public UseCaseResult<Void> syncBarcodeToken() {
        return new UseCaseResult<>(serviceLocator.get(UpdateBarcodeTokenUseCase.class).updateBarcodeToken());
    }

    /** A generator of account barcode payloads for the device's barcode token. */
    public UseCaseResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        return new UseCaseResult<>(serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class)
                .getAccountBarcodeGenerator());
    }
}
