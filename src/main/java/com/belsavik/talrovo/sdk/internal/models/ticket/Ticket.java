/*
 * Holds one ticket's data as a mutable bean: only id and price are fixed at construction, and
 * every other value keeps its Java default until a setter assigns it, except
 * selfServiceRefundEnabled, which starts at false. Getters hand back the stored references
 * directly, so lists and nested objects returned here are the same instances the setters received.
 * equals and hashCode both cover every field, so two tickets match only when all values agree, and
 * a change through any setter also changes the hash code. No call order is required after
 * construction; each setter may run any number of times and the last call wins.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Ticket {

    private String apiVersion;
    private Composite composite;
    private String groupId;
    private String ownerId;
    private String subBrandId;
    /**
     * Lists in this class are kept as the exact list the setter received; Objects.equals treats a
     * null list and an empty list as different, so a ticket with no list set does not equal one
     * holding an empty list.
     */
    private List<String> ticketSymbolIds;
    private String ticketRegulations;
    private String defaultValidationMethod;
    /**
     * Boxed Long rather than long, so null stands for no value set; in equals two nulls count as a
     * match through Objects.equals.
     */
    private Long selfServiceCancellationEndTimeStamp;
    /**
     * Starts at false, and the setter turns null into false, so through the constructor and setter
     * this holds true or false rather than null; equals and hashCode then treat an unset flag and
     * an explicit false alike.
     */
    private Boolean selfServiceRefundEnabled = false;
    private String ticketStrapline;
    private Integer maxGroupSize;
    private ValidityPeriod validityPeriod;
    private Route route;
    private ActivationDetails activationDetails;
    private Long purchasedTimestamp;
    private Integer productId;
    /**
     * Required with id by the constructor and never reassigned; equals calls price.equals
     * directly, so the value must be non-null as the annotation states.
     */
    @Nonnull
    private final Price price;
    private String productName;
    private String fareType;
    private String payload;
    private List<TypedPayload> payloads;
    private List<VisVal> visVal;
    private List<PaymentCardInfo> paymentCardInfo;
    private Long finalizationTimestamp;
    private Long expectedFinalizationTimestamp;
    private Integer riderType;
    private String externalTicketReference;
    /**
     * Unlike price this one is optional: it has a setter, may be null and is compared with
     * Objects.equals.
     */
    private Price priceIfBoughtAlone;
    /**
     * Fixed at construction with no setter; like price it is dereferenced directly in equals, so
     * callers must pass a non-null id.
     */
    @Nonnull
    private final String id;
    private Integer groupSortIndex;
    private List<String> requiresFeature;
    private String usagePeriodSpecification;
    private Long usagePeriodExpiry;
    /**
     * May be null until setState runs; equals compares it by reference with == instead of calling
     * equals.
     */
    private TicketState state;
    private List<Integer> transportModes;
    @Nullable private List<Integer> fareBlocks;
    private List<Integer> transferTo;
    private IdentityInformation identityInformation;
    /**
     * Primitive boolean, so it defaults to false and cannot be null; its reader and writer are two
     * overloads both named hasUnsyncedActivations rather than a get/set pair.
     */
    private boolean hasUnsyncedActivations;
    private String originalTicketId;
    @Nullable
    private String layoutPreset;
    @Nullable
    private String multiLegJourneyId;
    @Nullable
    private String previousTransferAgencyId;
    @Nullable
    private String nextTransferAgencyId;

    /**
     * Only id and price are taken here; all other object fields stay null until their setters run,
     * so consumers of a fresh instance must expect null from any other getter.
     */
    public Ticket(
            @Nonnull final String id,
            @Nonnull final Price price) {
        this.id = id;
        this.price = price;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(final String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public Composite getComposite() {
        return composite;
    }

    public void setComposite(final Composite composite) {
        this.composite = composite;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public void setSubBrandId(final String subBrandId) {
        this.subBrandId = subBrandId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this ticket and its
     * equals and hashCode results.
     */
    public List<String> getTicketSymbolIds() {
        return ticketSymbolIds;
    }

    public void setTicketSymbolIds(final List<String> ticketSymbolIds) {
        this.ticketSymbolIds = ticketSymbolIds;
    }

    public String getTicketRegulations() {
        return ticketRegulations;
    }

    public void setTicketRegulations(final String ticketRegulations) {
        this.ticketRegulations = ticketRegulations;
    }

    public String getDefaultValidationMethod() {
        return defaultValidationMethod;
    }

    public void setDefaultValidationMethod(final String defaultValidationMethod) {
        this.defaultValidationMethod = defaultValidationMethod;
    }

    public Long getSelfServiceCancellationEndTimeStamp() {
        return selfServiceCancellationEndTimeStamp;
    }

    public void setSelfServiceCancellationEndTimeStamp(final Long selfServiceCancellationEndTimeStamp) {
        this.selfServiceCancellationEndTimeStamp = selfServiceCancellationEndTimeStamp;
    }

    public Boolean getSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    public void setSelfServiceRefundEnabled(final Boolean selfServiceRefundEnabled) {
        // Example: setSelfServiceRefundEnabled(null) stores false, so a following
        // getSelfServiceRefundEnabled() returns false and the ticket equals one on which false was
        // set explicitly.
        this.selfServiceRefundEnabled =
                selfServiceRefundEnabled != null ? selfServiceRefundEnabled : false;
    }

    public String getTicketStrapline() {
        return ticketStrapline;
    }

    public void setTicketStrapline(final String ticketStrapline) {
        this.ticketStrapline = ticketStrapline;
    }

    public Integer getMaxGroupSize() {
        return maxGroupSize;
    }

    public void setMaxGroupSize(final Integer maxGroupSize) {
        this.maxGroupSize = maxGroupSize;
    }

    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(final ValidityPeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(final Route route) {
        this.route = route;
    }

    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    public void setActivationDetails(final ActivationDetails activationDetails) {
        this.activationDetails = activationDetails;
    }

    public Long getPurchasedTimestamp() {
        return purchasedTimestamp;
    }

    public void setPurchasedTimestamp(final Long purchasedTimestamp) {
        this.purchasedTimestamp = purchasedTimestamp;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(final Integer productId) {
        this.productId = productId;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public String getFareType() {
        return fareType;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(final String payload) {
        this.payload = payload;
    }

    public List<TypedPayload> getPayloads() {
        return payloads;
    }

    public void setPayloads(final List<TypedPayload> payloads) {
        this.payloads = payloads;
    }

    public List<VisVal> getVisVal() {
        return visVal;
    }

    public void setVisVal(final List<VisVal> visVal) {
        this.visVal = visVal;
    }

    public List<PaymentCardInfo> getPaymentCardInfo() {
        return paymentCardInfo;
    }

    public void setPaymentCardInfo(final List<PaymentCardInfo> paymentCardInfo) {
        this.paymentCardInfo = paymentCardInfo;
    }

    public Long getFinalizationTimestamp() {
        return finalizationTimestamp;
    }

    public void setFinalizationTimestamp(final Long finalizationTimestamp) {
        this.finalizationTimestamp = finalizationTimestamp;
    }

    public Long getExpectedFinalizationTimestamp() {
        return expectedFinalizationTimestamp;
    }

    public void setExpectedFinalizationTimestamp(final Long expectedFinalizationTimestamp) {
        this.expectedFinalizationTimestamp = expectedFinalizationTimestamp;
    }

    public Integer getRiderType() {
        return riderType;
    }

    public void setRiderType(final Integer riderType) {
        this.riderType = riderType;
    }

    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    public void setExternalTicketReference(final String externalTicketReference) {
        this.externalTicketReference = externalTicketReference;
    }

    public Price getPriceIfBoughtAlone() {
        return priceIfBoughtAlone;
    }

    public void setPriceIfBoughtAlone(final Price priceIfBoughtAlone) {
        this.priceIfBoughtAlone = priceIfBoughtAlone;
    }

    /**
     * Returns the value given to the constructor; with no setter, a ticket's id stays the same for
     * the object's whole life.
     */
    @Nonnull
    public String getId() {
        return id;
    }

    public Integer getGroupSortIndex() {
        return groupSortIndex;
    }

    public void setGroupSortIndex(final Integer groupSortIndex) {
        this.groupSortIndex = groupSortIndex;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public void setRequiresFeature(final List<String> requiresFeature) {
        this.requiresFeature = requiresFeature;
    }

    public String getUsagePeriodSpecification() {
        return usagePeriodSpecification;
    }

    public void setUsagePeriodSpecification(final String usagePeriodSpecification) {
        this.usagePeriodSpecification = usagePeriodSpecification;
    }

    public Long getUsagePeriodExpiry() {
        return usagePeriodExpiry;
    }

    public void setUsagePeriodExpiry(final Long usagePeriodExpiry) {
        this.usagePeriodExpiry = usagePeriodExpiry;
    }

    public TicketState getState() {
        return state;
    }

    public void setState(final TicketState state) {
        this.state = state;
    }

    public List<Integer> getTransportModes() {
        return transportModes;
    }

    public void setTransportModes(final List<Integer> transportModes) {
        this.transportModes = transportModes;
    }

    @Nullable
    public List<Integer> getFareBlocks() {
        return fareBlocks;
    }

    public void setFareBlocks(@Nullable final List<Integer> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }

    public List<Integer> getTransferTo() {
        return transferTo;
    }

    public void setTransferTo(final List<Integer> transferTo) {
        this.transferTo = transferTo;
    }

    public IdentityInformation getIdentityInformation() {
        return identityInformation;
    }

    public void setIdentityInformation(final IdentityInformation identityInformation) {
        this.identityInformation = identityInformation;
    }

    /**
     * Reads the unsynced-activation flag; there is no set-prefixed writer, the overload below with
     * a boolean parameter writes it.
     */
    public boolean hasUnsyncedActivations() {
        return hasUnsyncedActivations;
    }

    /**
     * Writes the flag despite the getter-style name; only the boolean parameter tells it apart
     * from the reader above. Example: hasUnsyncedActivations(true) followed by
     * hasUnsyncedActivations() returns true.
     */
    public void hasUnsyncedActivations(final boolean hasUnsyncedActivations) {
        this.hasUnsyncedActivations = hasUnsyncedActivations;
    }

    public String getOriginalTicketId() {
        return originalTicketId;
    }

    public void setOriginalTicketId(final String originalTicketId) {
        this.originalTicketId = originalTicketId;
    }

    @Nullable
    public String getLayoutPreset() {
        return layoutPreset;
    }

    public void setLayoutPreset(@Nullable final String layoutPreset) {
        this.layoutPreset = layoutPreset;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public void setMultiLegJourneyId(@Nullable final String multiLegJourneyId) {
        this.multiLegJourneyId = multiLegJourneyId;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public void setPreviousTransferAgencyId(@Nullable final String previousTransferAgencyId) {
        this.previousTransferAgencyId = previousTransferAgencyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    public void setNextTransferAgencyId(@Nullable final String nextTransferAgencyId) {
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    /**
     * The identity and class checks run first, so the long field-by-field chain is reached only
     * for another object of exactly this class.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Ticket even with identical fields, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Ticket ticket = (Ticket) o;
        // All comparisons are joined with &&, so evaluation stops at the first mismatch; optional
        // fields go through Objects.equals, where two nulls match, while price and id call equals
        // directly because they are required to be non-null.
        return hasUnsyncedActivations == ticket.hasUnsyncedActivations &&
                Objects.equals(apiVersion, ticket.apiVersion) &&
                Objects.equals(composite, ticket.composite) &&
                Objects.equals(groupId, ticket.groupId) &&
                Objects.equals(ownerId, ticket.ownerId) &&
                Objects.equals(subBrandId, ticket.subBrandId) &&
                Objects.equals(ticketSymbolIds, ticket.ticketSymbolIds) &&
                Objects.equals(ticketRegulations, ticket.ticketRegulations) &&
                Objects.equals(defaultValidationMethod, ticket.defaultValidationMethod) &&
                Objects.equals(selfServiceCancellationEndTimeStamp,
                               ticket.selfServiceCancellationEndTimeStamp) &&
                Objects.equals(selfServiceRefundEnabled,
                               ticket.selfServiceRefundEnabled) &&
                Objects.equals(maxGroupSize, ticket.maxGroupSize) &&
                Objects.equals(validityPeriod, ticket.validityPeriod) &&
                Objects.equals(route, ticket.route) &&
                Objects.equals(activationDetails, ticket.activationDetails) &&
                Objects.equals(purchasedTimestamp, ticket.purchasedTimestamp) &&
                Objects.equals(productId, ticket.productId) &&
                price.equals(ticket.price) &&
                Objects.equals(productName, ticket.productName) &&
                Objects.equals(fareType, ticket.fareType) &&
                Objects.equals(payload, ticket.payload) &&
                Objects.equals(payloads, ticket.payloads) &&
                Objects.equals(visVal, ticket.visVal) &&
                Objects.equals(paymentCardInfo, ticket.paymentCardInfo) &&
                Objects.equals(finalizationTimestamp, ticket.finalizationTimestamp) &&
                Objects.equals(expectedFinalizationTimestamp,
                               ticket.expectedFinalizationTimestamp) &&
                Objects.equals(riderType, ticket.riderType) &&
                Objects.equals(externalTicketReference, ticket.externalTicketReference) &&
                Objects.equals(priceIfBoughtAlone, ticket.priceIfBoughtAlone) &&
                id.equals(ticket.id) &&
                state == ticket.state &&
                Objects.equals(groupSortIndex, ticket.groupSortIndex) &&
                Objects.equals(requiresFeature, ticket.requiresFeature) &&
                Objects.equals(usagePeriodSpecification, ticket.usagePeriodSpecification) &&
                Objects.equals(usagePeriodExpiry, ticket.usagePeriodExpiry) &&
                Objects.equals(ticketStrapline, ticket.ticketStrapline) &&
                Objects.equals(transportModes, ticket.transportModes) &&
                Objects.equals(fareBlocks, ticket.fareBlocks) &&
                Objects.equals(transferTo, ticket.transferTo) &&
                Objects.equals(identityInformation, ticket.identityInformation) &&
                Objects.equals(originalTicketId, ticket.originalTicketId) &&
                Objects.equals(layoutPreset, ticket.layoutPreset) &&
                Objects.equals(multiLegJourneyId, ticket.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, ticket.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, ticket.nextTransferAgencyId);
    }

    /**
     * Hashes the same fields that equals compares, so equal tickets give equal hashes; since most
     * fields are mutable, a ticket stored as a HashMap key or HashSet element must not be changed
     * through a setter while stored, or lookups will no longer find it.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes every argument into an array and combines the element hashes, with
        // each null counting as 0; list fields hash by their contents, so the cost grows with list
        // size.
        return Objects.hash(apiVersion,
                            composite,
                            groupId,
                            ownerId,
                            subBrandId,
                            ticketSymbolIds,
                            ticketRegulations,
                            defaultValidationMethod,
                            selfServiceCancellationEndTimeStamp,
                            selfServiceRefundEnabled,
                            maxGroupSize,
                            validityPeriod,
                            route,
                            activationDetails,
                            purchasedTimestamp,
                            productId,
                            price,
                            productName,
                            fareType,
                            payload,
                            payloads,
                            visVal,
                            paymentCardInfo,
                            finalizationTimestamp,
                            expectedFinalizationTimestamp,
                            riderType,
                            externalTicketReference,
                            priceIfBoughtAlone,
                            id,
                            state,
                            groupSortIndex,
                            requiresFeature,
                            usagePeriodSpecification,
                            usagePeriodExpiry,
                            ticketStrapline,
                            transportModes,
                            fareBlocks,
                            transferTo,
                            identityInformation,
                            hasUnsyncedActivations,
                            originalTicketId,
                            layoutPreset,
                            multiLegJourneyId,
                            previousTransferAgencyId,
                            nextTransferAgencyId);
    }
}
