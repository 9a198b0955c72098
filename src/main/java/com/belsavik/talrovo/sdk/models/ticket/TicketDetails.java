/*
 * Holds every attribute of one ticket as a read-only value object. The constructor assigns each
 * argument to a final field, the getters hand those fields back, and equals and hashCode compare
 * every field. There are no setters, but list and nested-object arguments are kept as the
 * references passed in and returned as those same references, so their contents stay shared with
 * whoever built or reads the instance. Date fields differ on the way out: each date getter passes
 * its field through CopyUtils instead of returning it directly. The @Nonnull and @Nullable marks
 * are not checked here, and the constructor stores whatever it receives.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketDetails {

    @Nonnull
    private final String fareType;
    /**
     * This one may be null, unlike expectedFinalisationDate below. Its getter therefore uses the
     * nullable CopyUtils helper, and equals compares it with Objects.equals so that two nulls
     * match.
     */
    @Nullable
    private final Date finalisationDate;
    @Nonnull
    private final Date expectedFinalisationDate;
    @Nonnull
    private final String productName;
    @Nonnull
    private final String state;
    @Nonnull
    private final String ticketId;
    @Nullable
    private final String ticketStrapline;
    /**
     * Holds the exact list given to the constructor. If the caller later changes that list, the
     * change shows through the getter and also changes what equals and hashCode return; the same
     * holds for every other List field.
     */
    @Nonnull
    private final List<String> ticketSymbols;
    @Nullable
    private final String groupId;
    @Nullable
    private final Integer groupSortIndex;
    /**
     * validFrom and validTo are both required, and the constructor does not check their order, so
     * whatever pair is passed is kept as given.
     */
    @Nonnull
    private final Date validFrom;
    @Nonnull
    private final Date validTo;
    @Nonnull
    private final String productDisplayName;
    @Nonnull
    private final Date purchasedDate;
    /**
     * Nested objects such as this one are compared in equals through their own equals method, so
     * their equality rules also decide whether two tickets are equal.
     */
    @Nonnull
    private final ActivationSummary activationSummary;
    @Nullable
    private final Station origin;
    @Nonnull
    private final List<Station> viaStations;
    @Nullable
    private final Station destination;
    @Nullable
    private final CompositeProductDetails compositeProduct;
    @Nonnull
    private final Price price;
    @Nonnull
    private final String formattedPrice;
    @Nonnull
    private final List<com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo> paymentDetails;
    /**
     * This is a boxed Boolean and must not be null. equals calls selfServiceRefundEnabled.equals
     * directly, so a null here makes equals on this instance throw NullPointerException, and a
     * caller unboxing the getter's result hits the same error.
     */
    @Nonnull
    private final Boolean selfServiceRefundEnabled;
    @Nonnull
    private final List<String> requiresFeatures;
    @Nullable
    private final String regulations;
    @Nullable
    private final String proofOfEntitlement;
    @Nullable
    private final String subBrandId;
    @Nonnull
    private final ValidationMethod defaultValidationMethod;
    @Nullable
    private final Integer riderType;
    @Nonnull
    private final List<Integer> transportModes;
    @Nonnull
    private final List<Integer> availableTransferModes;
    /**
     * This is a primitive, so unlike the boxed Boolean above it can never be null and needs no
     * nullability mark. equals tests it first with ==, which is the cheapest check in the chain.
     */
    private final boolean selectedForValidation;
    @Nonnull
    private final List<BarcodeSummary> barcodeSummaries;
    @Nullable
    private final String externalTicketReference;
    @Nullable
    private final String originalTicketId;
    @Nonnull
    private final UsagePeriodInfo usagePeriodInfo;
    @Nullable
    private final MultiLegJourneySummary multiLegJourneySummary;

    public TicketDetails(@Nonnull final String fareType,
            @Nullable final Date finalisationDate,
            @Nonnull final Date expectedFinalisationDate,
            @Nonnull final String productName,
            @Nonnull final String state,
            @Nonnull final String ticketId,
            @Nullable final String ticketStrapline,
            @Nonnull final List<String> ticketSymbols,
            @Nullable final String groupId,
            @Nullable final Integer groupSortIndex,
            @Nonnull final Date validFrom,
            @Nonnull final Date validTo,
            @Nonnull final String productDisplayName,
            @Nonnull final Date purchasedDate,
            @Nonnull final ActivationSummary activationSummary,
            @Nullable final Station origin,
            @Nonnull final List<Station> viaStations,
            @Nullable final Station destination,
            @Nullable final CompositeProductDetails compositeProduct,
            @Nonnull final Price price,
            @Nonnull final String formattedPrice,
            @Nonnull final List<com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo> paymentDetails,
            @Nonnull final Boolean selfServiceRefundEnabled,
            @Nonnull final List<String> requiresFeatures,
            @Nullable final String regulations,
            @Nullable final String proofOfEntitlement,
            @Nullable final String subBrandId,
            @Nonnull final ValidationMethod defaultValidationMethod,
            @Nullable final Integer riderType,
            @Nonnull final List<Integer> transportModes,
            @Nonnull final List<Integer> availableTransferModes,
            final boolean selectedForValidation,
            @Nonnull final List<BarcodeSummary> barcodeSummaries,
            @Nullable final String externalTicketReference,
            @Nullable final String originalTicketId,
            @Nonnull final UsagePeriodInfo usagePeriodInfo,
            @Nullable final MultiLegJourneySummary multiLegJourneySummary) {
        // These are plain assignments only: each field holds the argument reference itself, so
        // Date and List arguments stay shared with the caller until a getter is used.
        this.fareType = fareType;
        this.finalisationDate = finalisationDate;
        this.expectedFinalisationDate = expectedFinalisationDate;
        this.productName = productName;
        this.state = state;
        this.ticketId = ticketId;
        this.ticketStrapline = ticketStrapline;
        this.ticketSymbols = ticketSymbols;
        this.groupId = groupId;
        this.groupSortIndex = groupSortIndex;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.productDisplayName = productDisplayName;
        this.purchasedDate = purchasedDate;
        this.activationSummary = activationSummary;
        this.origin = origin;
        this.viaStations = viaStations;
        this.destination = destination;
        this.compositeProduct = compositeProduct;
        this.price = price;
        this.formattedPrice = formattedPrice;
        this.paymentDetails = paymentDetails;
        this.selfServiceRefundEnabled = selfServiceRefundEnabled;
        this.requiresFeatures = requiresFeatures;
        this.regulations = regulations;
        this.proofOfEntitlement = proofOfEntitlement;
        this.subBrandId = subBrandId;
        this.defaultValidationMethod = defaultValidationMethod;
        this.riderType = riderType;
        this.transportModes = transportModes;
        this.availableTransferModes = availableTransferModes;
        this.selectedForValidation = selectedForValidation;
        this.barcodeSummaries = barcodeSummaries;
        this.externalTicketReference = externalTicketReference;
        this.originalTicketId = originalTicketId;
        this.usagePeriodInfo = usagePeriodInfo;
        this.multiLegJourneySummary = multiLegJourneySummary;
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nullable
    public Date getFinalisationDate() {
        // This is the only date getter that accepts a missing value; it uses the nullable variant
        // of the CopyUtils helper because finalisationDate may be null.
        return CopyUtils.nullableCopyOf(finalisationDate);
    }

    @Nonnull
    public Date getExpectedFinalisationDate() {
        // Date getters route through CopyUtils.copyOf instead of returning the field. The getters
        // for lists and nested objects below return the stored reference as is.
        return CopyUtils.copyOf(expectedFinalisationDate);
    }

    @Nonnull
    public String getProductName() {
        return productName;
    }

    @Nonnull
    public String getState() {
        return state;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nullable
    public String getTicketStrapline() {
        return ticketStrapline;
    }

    @Nonnull
    public List<String> getTicketSymbols() {
        // Returns the stored list itself. A caller that adds to or removes from it changes this
        // ticket's contents, its hashCode, and its equality with other tickets.
        return ticketSymbols;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    @Nullable
    public Integer getGroupSortIndex() {
        return groupSortIndex;
    }

    @Nonnull
    public Date getValidFrom() {
        return CopyUtils.copyOf(validFrom);
    }

    @Nonnull
    public Date getValidTo() {
        return CopyUtils.copyOf(validTo);
    }

    @Nonnull
    public String getProductDisplayName() {
        return productDisplayName;
    }

    @Nonnull
    public Date getPurchasedDate() {
        return CopyUtils.copyOf(purchasedDate);
    }

    @Nonnull
    public ActivationSummary getActivationSummary() {
        return activationSummary;
    }

    @Nullable
    public Station getOrigin() {
        return origin;
    }

    @Nonnull
    public List<Station> getViaStations() {
        return viaStations;
    }

    @Nullable
    public Station getDestination() {
        return destination;
    }

    @Nullable
    public CompositeProductDetails getCompositeProduct() {
        return compositeProduct;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public String getFormattedPrice() {
        return formattedPrice;
    }

    @Nonnull
    public List<com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo> getPaymentDetails() {
        return paymentDetails;
    }

    @Nonnull
    public Boolean isSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    @Nonnull
    public List<String> getRequiresFeatures() {
        return requiresFeatures;
    }

    @Nullable
    public String getRegulations() {
        return regulations;
    }

    @Nullable
    public String getProofOfEntitlement() {
        return proofOfEntitlement;
    }

    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nonnull
    public ValidationMethod getDefaultValidationMethod() {
        return defaultValidationMethod;
    }

    @Nullable
    public Integer getRiderType() {
        return riderType;
    }

    @Nonnull
    public List<Integer> getTransportModes() {
        return transportModes;
    }

    @Nonnull
    public List<Integer> getAvailableTransferModes() {
        return availableTransferModes;
    }

    public boolean isSelectedForValidation() {
        return selectedForValidation;
    }

    @Nonnull
    public List<BarcodeSummary> getBarcodeSummaries() {
        return barcodeSummaries;
    }

    @Nullable
    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    @Nullable
    public String getOriginalTicketId() {
        return originalTicketId;
    }

    @Nonnull
    public UsagePeriodInfo getUsagePeriodInfo() {
        return usagePeriodInfo;
    }

    @Nullable
    public MultiLegJourneySummary getMultiLegJourneySummary() {
        return multiLegJourneySummary;
    }

    /**
     * Two tickets are equal only when every field matches. Dates compare by millisecond value
     * through Date.equals, and lists compare element by element in order. For example, via
     * stations [A, B] and [B, A] make two otherwise identical tickets unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain TicketDetails, which keeps the check symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketDetails ticketDetails = (TicketDetails) o;
        // Fields marked @Nonnull are dereferenced directly, and @Nullable ones go through
        // Objects.equals. The && chain stops at the first mismatch. defaultValidationMethod is
        // compared by identity with == rather than with equals.
        return selectedForValidation == ticketDetails.selectedForValidation &&
                fareType.equals(ticketDetails.fareType) &&
                Objects.equals(finalisationDate, ticketDetails.finalisationDate) &&
                expectedFinalisationDate.equals(ticketDetails.expectedFinalisationDate) &&
                productName.equals(ticketDetails.productName) &&
                state.equals(ticketDetails.state) &&
                ticketId.equals(ticketDetails.ticketId) &&
                Objects.equals(ticketStrapline, ticketDetails.ticketStrapline) &&
                ticketSymbols.equals(ticketDetails.ticketSymbols) &&
                Objects.equals(groupId, ticketDetails.groupId) &&
                Objects.equals(groupSortIndex, ticketDetails.groupSortIndex) &&
                validFrom.equals(ticketDetails.validFrom) &&
                validTo.equals(ticketDetails.validTo) &&
                productDisplayName.equals(ticketDetails.productDisplayName) &&
                purchasedDate.equals(ticketDetails.purchasedDate) &&
                activationSummary.equals(ticketDetails.activationSummary) &&
                Objects.equals(origin, ticketDetails.origin) &&
                viaStations.equals(ticketDetails.viaStations) &&
                Objects.equals(destination, ticketDetails.destination) &&
                Objects.equals(compositeProduct, ticketDetails.compositeProduct) &&
                Objects.equals(price, ticketDetails.price) &&
                Objects.equals(formattedPrice, ticketDetails.formattedPrice) &&
                paymentDetails.equals(ticketDetails.paymentDetails) &&
                selfServiceRefundEnabled.equals(ticketDetails.selfServiceRefundEnabled) &&
                requiresFeatures.equals(ticketDetails.requiresFeatures) &&
                Objects.equals(regulations, ticketDetails.regulations) &&
                Objects.equals(proofOfEntitlement, ticketDetails.proofOfEntitlement) &&
                Objects.equals(subBrandId, ticketDetails.subBrandId) &&
                defaultValidationMethod == ticketDetails.defaultValidationMethod &&
                Objects.equals(riderType, ticketDetails.riderType) &&
                transportModes.equals(ticketDetails.transportModes) &&
                availableTransferModes.equals(ticketDetails.availableTransferModes) &&
                barcodeSummaries.equals(ticketDetails.barcodeSummaries) &&
                Objects.equals(externalTicketReference, ticketDetails.externalTicketReference) &&
                Objects.equals(originalTicketId, ticketDetails.originalTicketId) &&
                Objects.equals(usagePeriodInfo, ticketDetails.usagePeriodInfo) &&
                Objects.equals(multiLegJourneySummary, ticketDetails.multiLegJourneySummary);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal tickets always hash alike.
     * Objects.hash boxes selectedForValidation, accepts null fields and contributes 0 for each
     * null, so the nullable fields cannot make this throw.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fareType,
                finalisationDate,
                expectedFinalisationDate,
                productName,
                state,
                ticketId,
                ticketStrapline,
                ticketSymbols,
                groupId,
                groupSortIndex,
                validFrom,
                validTo,
                productDisplayName,
                purchasedDate,
                activationSummary,
                origin,
                viaStations,
                destination,
                compositeProduct,
                price,
                formattedPrice,
                paymentDetails,
                selfServiceRefundEnabled,
                requiresFeatures,
                regulations,
                proofOfEntitlement,
                subBrandId,
                defaultValidationMethod,
                riderType,
                transportModes,
                availableTransferModes,
                selectedForValidation,
                barcodeSummaries,
                externalTicketReference,
                originalTicketId,
                usagePeriodInfo,
                multiLegJourneySummary);
    }
}
