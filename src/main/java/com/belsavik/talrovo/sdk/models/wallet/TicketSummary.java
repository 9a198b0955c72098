package com.belsavik.talrovo.sdk.models.wallet;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>
 * A ticket summary is a collection of important fields relating to a single ticket.
 * <p>
 * {@link Date} values are returned as copies.
 */
public class TicketSummary {

    /**
     * Fields marked Nonnull are not checked on construction; a null in any of them surfaces later
     * as a NullPointerException from equals.
     */
    @Nonnull
    private final String fareType;
    /**
     * finalisationDate may be null while expectedFinalisationDate is always set.
     */
    @Nullable
    private final Date finalisationDate;
    @Nonnull
    private final Date expectedFinalisationDate;
    @Nonnull
    private final String productName;
    /**
     * A plain String, compared in equals by exact, case-sensitive text.
     */
    @Nonnull
    private final String state;
    @Nonnull
    private final String ticketId;
    /**
     * validFrom and validTo are stored without checking their order; nothing here requires
     * validFrom to precede validTo.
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
     * Both activation dates are nullable and independent; one may be set while the other is null.
     */
    @Nullable
    private final Date activationStartDate;
    @Nullable
    private final Date activationEndDate;
    @Nullable
    private final Station origin;
    /**
     * Never null. Pass an empty list when there are no via stations, since equals calls
     * viaStations.equals directly.
     */
    @Nonnull
    private final List<Station> viaStations;
    @Nullable
    private final Station destination;
    @Nullable
    private final String compositeFareType;
    @Nonnull
    private final Price price;
    @Nullable
    private final String subBrandId;
    /**
     * Null means no maximum is recorded, while activationsUsed is always present; neither value is
     * checked against the other here.
     */
    @Nullable
    private final Integer maxActivations;
    @Nonnull
    private final Integer activationsUsed;
    @Nullable
    private final String ticketStrapline;
    /**
     * Never null. Pass an empty list when there are no symbols, since equals calls
     * ticketSymbols.equals directly.
     */
    @Nonnull
    private final List<String> ticketSymbols;
    @Nullable
    private final String proofOfEntitlement;
    @Nullable
    private final String externalTicketReference;
    @Nullable
    private final String originalTicketId;
    /**
     * Primitive flags cannot be null and are compared with == in equals.
     */
    private final boolean selfServiceRefundEnabled;
    private final boolean eligibleForImplicitActivation;
    @Nullable
    private final MultiLegJourneySummary multiLegJourneySummary;


    /**
     * @param fareType                     The fare type of the ticket.
     * @param finalisationDate             The finalisation date of the ticket, if any.
     * @param expectedFinalisationDate     The expected finalisation date of the ticket.
     * @param productName                  The product name of the ticket.
     * @param state                        The state of the ticket.
     * @param ticketId                     The ticket identifier.
     * @param validFrom                    The start of the ticket validity period.
     * @param validTo                      The end of the ticket validity period.
     * @param productDisplayName           The product display name of the ticket.
     * @param purchasedDate                The date at which the ticket was purchased.
     * @param activationStartDate          The date at which ticket activation is valid from, if any.
     * @param activationEndDate            The expiry date of ticket activation, if any.
     * @param origin                       The origin {@link Station}, if any.
     * @param viaStations                  A list of via {@link Station}s.
     * @param destination                  The destination {@link Station}, if any.
     * @param compositeFareType            The composite fare type of the ticket, if any.
     * @param price                        The {@link Price} of the ticket.
     * @param subBrandId                   The sub brand id of the ticket, if any.
     * @param maxActivations               The maximum number of activations/checks allowed on the ticket, if any.
     * @param activationsUsed              The current number of activations/checks completed on the ticket.
     * @param ticketStrapline              The ticket strapline to display on the ticket, if any.
     * @param ticketSymbols                The list of ticket symbol representations to display on the ticket.
     * @param proofOfEntitlement           The proof of entitlement of the ticket, if any.
     * @param externalTicketReference      An external reference associated with the ticket, if any.
     * @param originalTicketId             The identifier of the original ticket, if any.
     * @param selfServiceRefundEnabled     Whether a ticket can be given a refund by the customer from the wallet.
     * @param eligibleForImplicitActivation Whether a ticket is eligible to be activated implicitly.
     * @param multiLegJourneySummary       The multi-leg journey details, if any.
     */
    public TicketSummary(
            @Nonnull final String fareType,
            @Nullable final Date finalisationDate,
            @Nonnull final Date expectedFinalisationDate,
            @Nonnull final String productName,
            @Nonnull final String state,
            @Nonnull final String ticketId,
            @Nonnull final Date validFrom,
            @Nonnull final Date validTo,
            @Nonnull final String productDisplayName,
            @Nonnull final Date purchasedDate,
            @Nullable final Date activationStartDate,
            @Nullable final Date activationEndDate,
            @Nullable final Station origin,
            @Nonnull final List<Station> viaStations,
            @Nullable final Station destination,
            @Nullable final String compositeFareType,
            @Nonnull final Price price,
            @Nullable final String subBrandId,
            @Nullable final Integer maxActivations,
            @Nonnull final Integer activationsUsed,
            @Nullable final String ticketStrapline,
            @Nonnull final List<String> ticketSymbols,
            @Nullable final String proofOfEntitlement,
            @Nullable final String externalTicketReference,
            @Nullable final String originalTicketId,
            final boolean selfServiceRefundEnabled,
            final boolean eligibleForImplicitActivation,
            @Nullable final MultiLegJourneySummary multiLegJourneySummary) {
        // Dates and lists are stored as passed. Dates are copied only when read, so the caller
        // must not change a Date after passing it; lists are never copied at all.
        this.fareType = fareType;
        this.finalisationDate = finalisationDate;
        this.expectedFinalisationDate = expectedFinalisationDate;
        this.productName = productName;
        this.state = state;
        this.ticketId = ticketId;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.productDisplayName = productDisplayName;
        this.purchasedDate = purchasedDate;
        this.activationStartDate = activationStartDate;
        this.activationEndDate = activationEndDate;
        this.origin = origin;
        // The list reference itself is stored, so later changes by the caller show through
        // getViaStations.
        this.viaStations = viaStations;
        this.destination = destination;
        this.compositeFareType = compositeFareType;
        this.price = price;
        this.subBrandId = subBrandId;
        this.maxActivations = maxActivations;
        this.activationsUsed = activationsUsed;
        this.ticketStrapline = ticketStrapline;
        this.ticketSymbols = ticketSymbols;
        this.proofOfEntitlement = proofOfEntitlement;
        this.externalTicketReference = externalTicketReference;
        this.originalTicketId = originalTicketId;
        this.selfServiceRefundEnabled = selfServiceRefundEnabled;
        this.eligibleForImplicitActivation = eligibleForImplicitActivation;
        this.multiLegJourneySummary = multiLegJourneySummary;
    }

    /**
     * Returns the fare type of the ticket.
     */
    @Nonnull
    public String getFareType() {
        return fareType;
    }

    /**
     * Returns the finalisation date of the ticket, if any.
     */
    @Nullable
    public Date getFinalisationDate() {
        // nullableCopyOf is used for the nullable dates and copyOf for the non-null ones, so a
        // null finalisation date reads back as null.
        return CopyUtils.nullableCopyOf(finalisationDate);
    }

    /**
     * Returns the expected finalisation date of the ticket.
     */
    @Nonnull
    public Date getExpectedFinalisationDate() {
        return CopyUtils.copyOf(expectedFinalisationDate);
    }

    /**
     * Returns the product name of the ticket.
     */
    @Nonnull
    public String getProductName() {
        return productName;
    }

    /**
     * Returns the state of the ticket.
     */
    @Nonnull
    public String getState() {
        return state;
    }

    /**
     * Returns the ticket ID.
     */
    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    /**
     * Returns the {@link Date} on which the ticket becomes valid.
     */
    @Nonnull
    public Date getValidFrom() {
        // Each call returns a fresh copy, so changing the result leaves this summary's validity
        // period unchanged.
        return CopyUtils.copyOf(validFrom);
    }

    /**
     * Returns the {@link Date} on which the ticket expires.
     */
    @Nonnull
    public Date getValidTo() {
        return CopyUtils.copyOf(validTo);
    }

    /**
     * Returns a human readable name of the ticket.
     */
    @Nonnull
    public String getProductDisplayName() {
        return productDisplayName;
    }

    /**
     * Returns the {@link Date} that the ticket was purchased.
     */
    @Nonnull
    public Date getPurchasedDate() {
        return CopyUtils.copyOf(purchasedDate);
    }

    /**
     * Returns the {@link Date} from which the ticket can be first activated, if any.
     */
    @Nullable
    public Date getActivationStartDate() {
        // Returns null when no activation start date was given, otherwise a fresh copy.
        return CopyUtils.nullableCopyOf(activationStartDate);
    }

    /**
     * Returns the expiry {@link Date} of the ticket activation, if any.
     */
    @Nullable
    public Date getActivationEndDate() {
        return CopyUtils.nullableCopyOf(activationEndDate);
    }

    /**
     * Returns the origin {@link Station} of the ticket, if any.
     */
    @Nullable
    public Station getOrigin() {
        // Station instances are shared, not copied.
        return origin;
    }

    /**
     * Returns a list of the via {@link Station}s of the ticket.
     */
    @Nonnull
    public List<Station> getViaStations() {
        // Returns the stored list itself; changes made through it by anyone also change this
        // summary's equals and hashCode.
        return viaStations;
    }

    /**
     * Returns the destination {@link Station}, if any.
     */
    @Nullable
    public Station getDestination() {
        return destination;
    }

    /**
     * Returns the composite fare type, if used by the ticket.
     */
    @Nullable
    public String getCompositeFareType() {
        return compositeFareType;
    }

    /**
     * Returns the {@link Price} of the ticket.
     */
    @Nonnull
    public Price getPrice() {
        return price;
    }

    /**
     * Returns the ticket's sub-brand identifier, or <code>null</code> if the ticket does not have a sub-brand.
     */
    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    /**
     * Returns the maximum number of times the ticket can be activated, if any.
     */
    @Nullable
    public Integer getMaxActivations() {
        // Callers must handle null before unboxing, which would throw NullPointerException.
        return maxActivations;
    }

    /**
     * Returns the number of times the ticket has been already activated.
     */
    @Nonnull
    public Integer getActivationsUsed() {
        // Unboxing the result cannot meet null as long as the constructor was given a value.
        return activationsUsed;
    }

    /**
     * Returns the strapline to display on the ticket.
     */
    @Nullable
    public String getTicketStrapline() {
        return ticketStrapline;
    }

    /**
     * Returns the ticket symbol representations to display on the ticket.
     */
    @Nonnull
    public List<String> getTicketSymbols() {
        // Like the via stations, this list is shared, not copied.
        return ticketSymbols;
    }

    /**
     * Returns the proof of entitlement of the ticket, if any.
     */
    @Nullable
    public String getProofOfEntitlement() {
        return proofOfEntitlement;
    }

    /**
     * Returns an external reference associated with the ticket.
     */
    @Nullable
    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    /**
     * Returns the identifier of the original ticket, if any.
     */
    @Nullable
    public String getOriginalTicketId() {
        return originalTicketId;
    }

    /**
     * Returns whether a ticket can be given a refund by the customer from the wallet.
     */
    public boolean isSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    /**
    * Returns whether a ticket is eligible to be
    * activated implicitly.
    */
    public boolean isEligibleForImplicitActivation() {
        return eligibleForImplicitActivation;
    }

    /**
     * Returns the details about the multi-leg journey, if any.
     */
    @Nullable
    public MultiLegJourneySummary getMultiLegJourneySummary() {
        return multiLegJourneySummary;
    }

    @Override
    public boolean equals(@Nullable final Object o) {

        if (this == o) {
            return true;
        }

        // Because classes are compared, a subclass never equals a TicketSummary.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketSummary that = (TicketSummary) o;

        // Primitive flags are compared first as the cheapest checks. Nullable fields go through
        // Objects.equals; non-null fields call equals directly. List equality is order-sensitive,
        // so via stations [A, B] and [B, A] differ. Dates compare by instant.
        return selfServiceRefundEnabled == that.selfServiceRefundEnabled
                && eligibleForImplicitActivation == that.eligibleForImplicitActivation
                && fareType.equals(that.fareType)
                && Objects.equals(finalisationDate, that.finalisationDate)
                && expectedFinalisationDate.equals(that.expectedFinalisationDate)
                && productName.equals(that.productName)
                && state.equals(that.state)
                && ticketId.equals(that.ticketId)
                && validFrom.equals(that.validFrom)
                && validTo.equals(that.validTo)
                && productDisplayName.equals(that.productDisplayName)
                && purchasedDate.equals(that.purchasedDate)
                && Objects.equals(activationStartDate, that.activationStartDate)
                && Objects.equals(activationEndDate, that.activationEndDate)
                && Objects.equals(origin, that.origin)
                && viaStations.equals(that.viaStations)
                && Objects.equals(destination, that.destination)
                && Objects.equals(compositeFareType, that.compositeFareType)
                && price.equals(that.price)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(maxActivations, that.maxActivations)
                && activationsUsed.equals(that.activationsUsed)
                && Objects.equals(ticketStrapline, that.ticketStrapline)
                && ticketSymbols.equals(that.ticketSymbols)
                && Objects.equals(proofOfEntitlement, that.proofOfEntitlement)
                && Objects.equals(externalTicketReference, that.externalTicketReference)
                && Objects.equals(originalTicketId, that.originalTicketId)
                && Objects.equals(multiLegJourneySummary, that.multiLegJourneySummary);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal summaries always hash alike. Adding
        // a field means adding it to both methods.
        return Objects.hash(
                fareType,
                finalisationDate,
                expectedFinalisationDate,
                productName,
                state,
                ticketId,
                validFrom,
                validTo,
                productDisplayName,
                purchasedDate,
                activationStartDate,
                activationEndDate,
                origin,
                viaStations,
                destination,
                compositeFareType,
                price,
                subBrandId,
                maxActivations,
                activationsUsed,
                ticketStrapline,
                ticketSymbols,
                proofOfEntitlement,
                externalTicketReference,
                originalTicketId,
                selfServiceRefundEnabled,
                eligibleForImplicitActivation,
                multiLegJourneySummary);
    }
}
