/*
 * Describes one kind of payment offered for a purchase: whether it can be saved and supports 3DS,
 * the saved cards, sub-items and providers under it, which fields are required or editable,
 * stored-value details, and wallet settings such as networks, gateway and methods. The constructor
 * keeps every argument as given, and each getter returns that same reference, so collections are
 * shared with whoever built the object. Equality and hashing both cover all seventeen fields, so
 * two instances match only when every field matches.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValuePots;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This represents the types of payments available to use on a given platform.
 */
public class PaymentOption {

    private final boolean ableToSave;

    private final boolean supports3ds;

    /**
     * Stored as the exact list passed to the constructor, so a change the caller later makes to
     * that list shows through getCards.
     */
    @Nonnull
    private final List<CardInternal> cards;

    @Nonnull
    private final Map<String, List<String>> countriesRequiringState;

    @Nonnull
    private final List<PaymentOptionSubitem> items;

    @Nonnull
    private final List<PaymentProvider> providers;

    @Nonnull
    private final List<String> requiredFields;

    @Nonnull
    private final List<String> editableFields;

    @Nonnull
    private final String type;

    @Nullable
    private final StoredValuePots storedValuePots;

    @Nullable
    private final String storedValueHealthStatus;

    @Nullable
    private final String ledgerPosition;

    /**
     * Boxed so that null can stand for an absent value; equals compares it through Objects.equals,
     * which uses Long.equals and so compares values rather than object identity.
     */
    @Nullable
    private final Long minSplitAmount;

    @Nonnull
    private final List<String> networks;
    
    @Nullable
    private final String gateway;
    
    @Nullable
    private final String gatewayMerchantId;

    @Nonnull
    private final List<String> methods;

    public PaymentOption(
            final boolean ableToSave,
            final boolean supports3ds,
            @Nonnull final List<CardInternal> cards,
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            @Nonnull final List<PaymentOptionSubitem> items,
            @Nonnull final List<PaymentProvider> providers,
            @Nonnull final List<String> requiredFields,
            @Nonnull final List<String> editableFields,
            @Nonnull final String type,
            @Nullable final StoredValuePots storedValuePots,
            @Nullable final String storedValueHealthStatus,
            @Nullable final String ledgerPosition,
            @Nullable final Long minSplitAmount,
            @Nonnull final List<String> networks,
            @Nullable final String gateway,
            @Nullable final String gatewayMerchantId,
            @Nonnull final List<String> methods) {
        this.ableToSave = ableToSave;
        this.supports3ds = supports3ds;
        this.cards = cards;
        this.countriesRequiringState = countriesRequiringState;
        this.items = items;
        this.providers = providers;
        this.requiredFields = requiredFields;
        this.editableFields = editableFields;
        this.type = type;
        this.storedValuePots = storedValuePots;
        this.storedValueHealthStatus = storedValueHealthStatus;
        this.ledgerPosition = ledgerPosition;
        this.minSplitAmount = minSplitAmount;
        this.networks = networks;
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        this.methods = methods;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nonnull
    public List<CardInternal> getCards() {
        return cards;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull
    public List<PaymentOptionSubitem> getItems() {
        return items;
    }

    @Nonnull
    public List<PaymentProvider> getProviders() {
        return providers;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Nonnull
    public List<String> getEditableFields() {
        return editableFields;
    }

    public boolean isAbleToSave() {
        return ableToSave;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    @Nullable
    public StoredValuePots getStoredValuePots() {
        return storedValuePots;
    }

    @Nullable
    public String getStoredValueHealthStatus() {
        return storedValueHealthStatus;
    }

    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nullable
    public Long getMinSplitAmount() {
        return minSplitAmount;
    }

    @Nonnull
    public List<String> getNetworks() {
        return networks;
    }

    @Nullable
    public String getGateway() {
        return gateway;
    }

    @Nullable
    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    @Nonnull
    public List<String> getMethods() {
        return methods;
    }

    @Override
    public boolean equals(Object o) {
        // The same-instance shortcut avoids comparing seventeen fields; the getClass check means
        // an instance of a subclass is never equal to a plain PaymentOption, which keeps equals
        // symmetric.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentOption that = (PaymentOption) o;
        // Fields declared non-null are compared with a direct equals call, while nullable ones go
        // through Objects.equals, which treats two nulls as equal; the order only decides how
        // early a mismatch returns false.
        return ableToSave == that.ableToSave
                && supports3ds == that.supports3ds
                && cards.equals(that.cards)
                && countriesRequiringState.equals(that.countriesRequiringState)
                && items.equals(that.items)
                && providers.equals(that.providers)
                && requiredFields.equals(that.requiredFields)
                && Objects.equals(editableFields, that.editableFields)
                && type.equals(that.type)
                && Objects.equals(storedValuePots, that.storedValuePots)
                && Objects.equals(minSplitAmount, that.minSplitAmount)
                && Objects.equals(storedValueHealthStatus, that.storedValueHealthStatus)
                && Objects.equals(ledgerPosition, that.ledgerPosition)
                && networks.equals(that.networks)
                && Objects.equals(gateway, that.gateway)
                && Objects.equals(gatewayMerchantId, that.gatewayMerchantId)
                && methods.equals(that.methods);
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares, so equal objects always get equal
        // hashes; Objects.hash boxes the two booleans and counts any null field as 0.
        return Objects.hash(
                ableToSave,
                supports3ds,
                cards,
                countriesRequiringState,
                items,
                providers,
                requiredFields,
                editableFields,
                type,
                storedValuePots,
                minSplitAmount,
                storedValueHealthStatus,
                ledgerPosition,
                networks,
                gateway,
                gatewayMerchantId,
                methods
        );
    }
}
