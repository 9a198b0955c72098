/*
 * Flattens a list of payment options into a single PaymentOptionsInternal by scanning each option
 * once and matching on its type string. Flags such as 3DS support, card saving, new cards and
 * stored value become true if any option sets them. New-card, tokenised-card, split, stored-value,
 * Apple Pay and Google Pay data keep the last matching option. Web and cash sub-items are added up
 * across options, cash only when a currency code is given. Saved cards are built after the loop by
 * CardListFactory, so they can take required fields and state rules from a NEW_CARDS option
 * wherever it sits in the list.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionSubitem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class for splitting a list of PaymentOption into more friendly classes.
 */
public class PaymentOptionsInternalFactory {

    /**
     * Turns the TOKENIZED_CARDS option into the saved-card list once the scan has finished.
     */
    @Nonnull
    private final CardListFactory cardListFactory;

    public PaymentOptionsInternalFactory(
            @Nonnull final CardListFactory cardListFactory
    ) {
        this.cardListFactory = cardListFactory;
    }

    @Nonnull
    public PaymentOptionsInternal create(
            @Nonnull final List<PaymentOption> paymentOptionsList,
            final boolean storedValueHasBalanceCheckEnabled
    ) {
        // Passes a null currency code, so CASH options are skipped and the cash list comes back
        // empty.
        return this.create(paymentOptionsList, storedValueHasBalanceCheckEnabled, null);
    }

    @Nonnull
    public PaymentOptionsInternal create(
            @Nonnull final List<PaymentOption> paymentOptionsList,
            final boolean storedValueHasBalanceCheckEnabled,
            @Nullable final String currencyCode
    ) {
        // Each list starts empty and is returned as-is when no option of its type appears; cards
        // stays empty unless a TOKENIZED_CARDS option is found.
        List cards = new ArrayList<>();
        List<WebPaymentOption> webPaymentOptions = new ArrayList<>();
        // Replaced outright by the networks of the last APPLE_PAY option rather than merged.
        List<String> applePayNetworks = new ArrayList<>();
        List<CashPaymentOptionInternal> cashPaymentOptions = new ArrayList<>();

        // These stay null in the result when no matching option exists.
        NewCardPaymentOption newCardsPaymentOption = null;
        boolean ableToSave = false;
        boolean supports3ds = false;
        boolean hasNewCards = false;
        StoredValueInfo storedValueInfo = null;
        boolean hasStoredValue = false;
        PaymentOption tokenizedCardsPaymentOption = null;
        SplitPaymentOptions splitPaymentOptions = null;
        GooglePayPaymentOptionInternal googlePayPaymentOptionInternal = null;

        // Each option is tested against every branch below on its own, so the flag checks apply to
        // options of any type.
        for (PaymentOption option : paymentOptionsList) {
            // One option supporting 3DS is enough to set the flag for the whole result.
            if (option.supports3ds()) {
                supports3ds = true;
            }

            // Type comparisons are exact and case-sensitive.
            if (option.getType().equals("NEW_CARDS")) {
                // Kept both for the result and for the tokenised-card step after the loop; a later
                // NEW_CARDS option overwrites an earlier one.
                newCardsPaymentOption = new NewCardPaymentOption(
                        option.getCountriesRequiringState(),
                        option.getRequiredFields()
                );
                hasNewCards = true;
            }

            if (option.getType().equals("SVA")) {
                hasStoredValue = true;
            }

            if (option.isAbleToSave()) {
                ableToSave = true;
            }

            // Only stored here; its cards are converted after the loop so a NEW_CARDS option later
            // in the list can still supply required fields.
            if (option.getType().equals("TOKENIZED_CARDS")) {
                tokenizedCardsPaymentOption = option;
            }

            // Sub-items from every WEBPAYMENTS option are appended, so two such options with 2 and
            // 3 items give 5 web options.
            if (option.getType().equals("WEBPAYMENTS")) {
                webPaymentOptions.addAll(
                        convertPaymentOptionSubitemListToWebPaymentOptionList(option.getItems())
                );
            }

            if (option.getType().equals("SPLIT_PAYMENT")) {
                final long minSplitAmount = option.getMinSplitAmount();
                splitPaymentOptions = new SplitPaymentOptions(minSplitAmount);
            }

            // Balance info is built only when the caller enables balance checks and the option
            // carries pots; otherwise storedValueInfo stays null even when hasStoredValue is true.
            if (
                    storedValueHasBalanceCheckEnabled
                            && option.getType().equals("SVA")
                            && option.getStoredValuePots() != null
            ) {
                // Only the primary pot is read; its amount and currency become the reported
                // balance.
                final Money balance = new Money(
                        option.getStoredValuePots().getPrimary().getAmount(),
                        option.getStoredValuePots().getPrimary().getCurrencyCode()
                );

                storedValueInfo = new StoredValueInfo(balance, option.getStoredValueHealthStatus());
            }

            if (option.getType().equals("APPLE_PAY")) {
                applePayNetworks = option.getNetworks();
            }

            // Google Pay is offered only when gateway, merchant id, networks and methods are all
            // present; an option missing any of them leaves the result null rather than partly
            // filled.
            if (option.getType().equals("GOOGLE_PAY")
                    && option.getGateway() != null
                    && option.getGatewayMerchantId() != null
                    && !option.getNetworks().isEmpty() && !option.getMethods().isEmpty()
            ) {
                googlePayPaymentOptionInternal = new GooglePayPaymentOptionInternal(
                        option.getGateway(),
                        option.getGatewayMerchantId(),
                        option.getNetworks(),
                        option.getMethods()
                );
            }

            // Cash limits need a currency to form Money values, so without a currency code CASH
            // options are ignored.
            if (currencyCode != null && option.getType().equals("CASH")) {
                cashPaymentOptions.addAll(
                        convertPaymentOptionSubItemListToCashPaymentOptionInternalList(
                                option.getItems(),
                                currencyCode
                        )
                );
            }
        }

        // Cards are built only when a TOKENIZED_CARDS option was seen.
        if (tokenizedCardsPaymentOption != null) {
            final List<String> requiredFields;
            final Map<String, List<String>> countriesRequiringState;

            // Required fields and state rules come from the NEW_CARDS option when present, else
            // from empty collections, so saved cards get the same rules as new cards.
            if (newCardsPaymentOption != null) {
                requiredFields = newCardsPaymentOption.getRequiredFields();
                countriesRequiringState = newCardsPaymentOption.getCountriesRequiringState();
            } else {
                requiredFields = Collections.emptyList();
                countriesRequiringState = Collections.emptyMap();
            }
            cards = cardListFactory.create(
                    tokenizedCardsPaymentOption.getCards(),
                    requiredFields,
                    tokenizedCardsPaymentOption.getEditableFields(),
                    countriesRequiringState
            );
        }

        // Arguments are positional and must match the PaymentOptionsInternal constructor order, as
        // several neighbouring flags share the boolean type.
        return new PaymentOptionsInternal(
                ableToSave,
                hasNewCards,
                supports3ds,
                hasStoredValue,
                newCardsPaymentOption,
                cards,
                webPaymentOptions,
                storedValueInfo,
                splitPaymentOptions,
                applePayNetworks,
                googlePayPaymentOptionInternal,
                cashPaymentOptions
        );
    }

    /**
     * Maps each sub-item one-to-one and keeps their order; an empty list gives an empty list.
     */
    @Nonnull
    private List<WebPaymentOption> convertPaymentOptionSubitemListToWebPaymentOptionList(
            @Nonnull final List<PaymentOptionSubitem> paymentOptionSubitemList
    ) {
        List<WebPaymentOption> webPaymentOptionList = new ArrayList<>();

        for (final PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubitemList) {
            webPaymentOptionList.add(
                    convertPaymentOptionSubitemToWebPaymentOption(paymentOptionSubitem)
            );
        }

        return webPaymentOptionList;
    }

    @Nonnull
    private WebPaymentOption convertPaymentOptionSubitemToWebPaymentOption(
            @Nonnull final PaymentOptionSubitem paymentOptionSubitem
    ) {
        // Label, type and URL are passed through StringUtils.getNonNullString, while the session
        // id goes in unchanged.
        return new WebPaymentOption(
                StringUtils.getNonNullString(paymentOptionSubitem.getLabel()),
                paymentOptionSubitem.getSessionId(),
                StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                StringUtils.getNonNullString(paymentOptionSubitem.getUrl())
        );
    }

    @Nonnull
    private List<CashPaymentOptionInternal> convertPaymentOptionSubItemListToCashPaymentOptionInternalList(
            @Nonnull final List<PaymentOptionSubitem> paymentOptionSubItemList,
            @Nonnull final String currencyCode
    ) {
        final List<CashPaymentOptionInternal> cashPaymentOptions = new ArrayList<>();

        for (final PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubItemList) {
            // Both limits must be non-null; each is turned into a long and paired with the
            // caller's currency, e.g. limits 500 and 20000 with "GBP" become Money(500, "GBP") and
            // Money(20000, "GBP").
            final CashPaymentOptionInternal cashPaymentOption = new CashPaymentOptionInternal(
                    StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                    new Money(paymentOptionSubitem.getLowerLimit().longValue(), currencyCode),
                    new Money(paymentOptionSubitem.getUpperLimit().longValue(), currencyCode),
                    paymentOptionSubitem.getBillerId(),
                    paymentOptionSubitem.getUpc(),
                    paymentOptionSubitem.getUrl()
            );

            cashPaymentOptions.add(cashPaymentOption);
        }

        return cashPaymentOptions;
    }

}
