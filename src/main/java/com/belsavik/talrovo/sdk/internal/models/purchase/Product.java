/*
 * Holds one purchasable fare product as twenty fields that are set once in the constructor and
 * read back through plain getters. Products come back as the element list of
 * ProductLookupResponse, and each can carry a list of RequiredIdentityInformation entries. Value
 * equality and hashing cover every field. Nothing in the class changes its own state after
 * construction, but three of its list fields keep whatever list object the caller passed in.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Model that reflects a fare product that a user can purchase.
 */
public class Product {
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing it directly in a
     * condition throws NullPointerException when it is null.
     */
    private final Boolean accountRequired;

    private final List<Integer> availableViaStationIds;

    @Nonnull
    private final String externalProductReference;
    private final String fareType;
    private final TextBlock helpText;
    /**
     * The Integer fields from here on are boxed and may hold null; assigning any of them to an int
     * throws NullPointerException when it is null.
     */
    private final Integer id;
    private final String journeyId;
    private final Integer maxQuantity;
    private final String name;
    private final Price price;
    private final TextBlock purchaseDisclaimer;
    private final List<RequiredIdentityInformation> requiredIdentityInformation;
    private final Integer riderType;
    private final String subBrandId;
    private final Integer tariffVersion;
    private final Integer transactionFee;
    private final List<String> requiresFeature;
    private final String productStrapline;
    private final List<String> ticketSymbols;
    private final List<Integer> transportModes;

    /**
     * Arguments are positional, and many neighbouring parameters share a type (String, Integer,
     * List). A swapped pair therefore compiles silently and builds a wrong product.
     */
    public Product(
            final Boolean accountRequired,
            final List<Integer> availableViaStationIds,
            @Nonnull final String externalProductReference,
            final String fareType,
            final TextBlock helpText,
            final Integer id,
            final String journeyId,
            final Integer maxQuantity,
            final String name,
            final Price price,
            final TextBlock purchaseDisclaimer,
            final List<RequiredIdentityInformation> requiredIdentityInformation,
            final Integer riderType,
            final String subBrandId,
            final Integer tariffVersion,
            final Integer transactionFee,
            final List<String> requiresFeature,
            final String productStrapline,
            final List<String> ticketSymbols,
            final List<Integer> transportModes
    ) {
        this.accountRequired = accountRequired;
        // Goes through ImmutableLists.nullableCopyOf, as requiredIdentityInformation does below;
        // the other three list fields are not passed through it.
        this.availableViaStationIds = ImmutableLists.nullableCopyOf(availableViaStationIds);
        this.fareType = fareType;
        this.helpText = helpText;
        this.id = id;
        this.journeyId = journeyId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        this.requiredIdentityInformation = ImmutableLists.nullableCopyOf(requiredIdentityInformation);
        this.riderType = riderType;
        this.subBrandId = subBrandId;
        this.tariffVersion = tariffVersion;
        this.transactionFee = transactionFee;
        // Assigned without a runtime null check, because the @Nonnull annotation alone does not
        // reject null.
        this.externalProductReference = externalProductReference;
        // requiresFeature, ticketSymbols and transportModes are kept as the caller's own list
        // references. Later changes the caller makes to those lists show through the getters and
        // change the results of equals and hashCode.
        this.requiresFeature = requiresFeature;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ticketSymbols;
        this.transportModes = transportModes;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean isAccountRequired() {
        return this.accountRequired;
    }

    public List<Integer> getAvailableViaStationIds() {
        return this.availableViaStationIds;
    }

    @Nonnull
    public String getExternalProductReference() {
        return this.externalProductReference;
    }

    public String getFareType() {
        return this.fareType;
    }

    public TextBlock getHelpText() {
        return this.helpText;
    }

    public Integer getId() {
        return this.id;
    }

    public String getJourneyId() {
        return this.journeyId;
    }

    public Integer getMaxQuantity() {
        return this.maxQuantity;
    }

    public String getName() {
        return this.name;
    }

    public Price getPrice() {
        return this.price;
    }

    public TextBlock getPurchaseDisclaimer() {
        return this.purchaseDisclaimer;
    }

    public List<RequiredIdentityInformation> getRequiredIdentityInformation() {
        return this.requiredIdentityInformation;
    }

    public Integer getRiderType() {
        return this.riderType;
    }

    public String getSubBrandId() {
        return this.subBrandId;
    }

    public Integer getTariffVersion() {
        return this.tariffVersion;
    }

    public Integer getTransactionFee() {
        return this.transactionFee;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public String getProductStrapline() {
        return productStrapline;
    }

    public List<String> getTicketSymbols() {
        return ticketSymbols;
    }

    public List<Integer> getTransportModes() {
        return transportModes;
    }

    /**
     * Checks all twenty fields. The getClass comparison means an instance of a subclass is never
     * equal to a plain Product, even when every field matches.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Product product = (Product) o;
        return Objects.equals(accountRequired, product.accountRequired) &&
                Objects.equals(availableViaStationIds, product.availableViaStationIds) &&
                externalProductReference.equals(product.externalProductReference) &&
                Objects.equals(fareType, product.fareType) &&
                Objects.equals(helpText, product.helpText) &&
                Objects.equals(id, product.id) &&
                Objects.equals(journeyId, product.journeyId) &&
                Objects.equals(maxQuantity, product.maxQuantity) &&
                Objects.equals(name, product.name) &&
                Objects.equals(price, product.price) &&
                Objects.equals(purchaseDisclaimer, product.purchaseDisclaimer) &&
                Objects.equals(requiredIdentityInformation, product.requiredIdentityInformation) &&
                Objects.equals(riderType, product.riderType) &&
                Objects.equals(subBrandId, product.subBrandId) &&
                Objects.equals(tariffVersion, product.tariffVersion) &&
                Objects.equals(transactionFee, product.transactionFee) &&
                Objects.equals(requiresFeature, product.requiresFeature) &&
                Objects.equals(productStrapline, product.productStrapline) &&
                Objects.equals(ticketSymbols, product.ticketSymbols) &&
                Objects.equals(transportModes, product.transportModes);
    }

    /**
     * Uses the same twenty fields as equals, so equal products hash alike; each null field adds 0
     * inside Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                accountRequired,
                availableViaStationIds,
                externalProductReference,
                fareType,
                helpText,
                id,
                journeyId,
                maxQuantity,
                name,
                price,
                purchaseDisclaimer,
                requiredIdentityInformation,
                riderType,
                subBrandId,
                tariffVersion,
                transactionFee,
                requiresFeature,
                productStrapline,
                ticketSymbols,
                transportModes
        );
    }
}
