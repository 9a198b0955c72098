/*
 * Builds the public ticket details from a wallet ticket in two stages: the usage period is worked
 * out first, then every field is copied or converted, and a set of fields must be present. A
 * missing required field raises TicketSummaryBuilderException inside the builder. convert turns
 * that exception, or a failed usage-period step, into a failed JobResult carrying a
 * TicketAccessError. Station, via-station and multi-leg journey conversion is shared with
 * TicketSummaryFactory through its package-level static helpers, so both public models map those
 * parts the same way.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.PriceFormatter;
import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Composite;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;
import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket.ValidationMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates the public {@link TicketDetails} of a ticket read from the wallet.
 */
public class TicketDetailsFactory {

    /**
     * Compared exactly, case included, with the ticket's default validation method; any other
     * value, or null, yields the visual method.
     */
    private static final String VALIDATION_METHOD_BARCODE = "BARCODE";

    @Nonnull
    private final ActivationSummaryFactory activationSummaryFactory;
    @Nonnull
    private final PriceFormatter priceFormatter;
    @Nonnull
    private final SafeConversionUtils safeConversionUtils;
    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public TicketDetailsFactory(
            @Nonnull final ActivationSummaryFactory activationSummaryFactory,
            @Nonnull final PriceFormatter priceFormatter,
            @Nonnull final SafeConversionUtils safeConversionUtils,
            @Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.activationSummaryFactory = activationSummaryFactory;
        this.priceFormatter = priceFormatter;
        this.safeConversionUtils = safeConversionUtils;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * The usage period runs before any field check, so a ticket that both lacks a field and fails
     * the usage-period step reports the usage-period code. On a missing field the error carries
     * the exception's message, for example "The ticket has no fareType", together with the
     * converted exception.
     */
    @Nonnull
    public JobResult<TicketDetails> convert(@Nonnull final Ticket ticket) {
        final JobResult<UsagePeriodInfo> usagePeriodInfoResult = usagePeriodProcessorJob.execute(ticket);
        if (usagePeriodInfoResult.hasFailed()) {
            return new JobResult<>(null, new TicketAccessError(
                    TicketAccessError.CODE_UNABLE_TO_PROCESS_USAGE_PERIOD,
                    usagePeriodInfoResult.getFailure()));
        }

        try {
            return new JobResult<>(createTicketDetails(ticket, usagePeriodInfoResult.getSuccess()), null);
        } catch (final TicketSummaryBuilderException e) {
            return new JobResult<>(null, new TicketAccessError(
                    TicketAccessError.CODE_MISSING_FIELD,
                    e.getMessage(),
                    exceptionToErrorConverter.convertExceptionToError(e)));
        }
    }

    @Nonnull
    private TicketDetails createTicketDetails(
            @Nonnull final Ticket ticket,
            @Nonnull final UsagePeriodInfo usagePeriodInfo) throws TicketSummaryBuilderException {
        // These checks run before the constructor, so their order decides which missing field is
        // reported first. The validity period is checked only to throw early, because its
        // timestamps are read through it below without a further null check.
        final ActivationDetails activationDetails = require(ticket.getActivationDetails(), "activationDetails");
        final String fareType = require(ticket.getFareType(), "fareType");
        final String productName = require(ticket.getProductName(), "productName");
        require(ticket.getValidityPeriod(), "validityPeriod");
        final Route route = ticket.getRoute();

        // Constructor arguments are evaluated left to right, so among the remaining required
        // values the first null one in this order is the one named in the error. With no route,
        // origin and destination are null and the via list is empty rather than null. Null refund
        // and dynamic flags count as false.
        return new TicketDetails(
                fareType,
                safeConversionUtils.getSafeDateFromTimestamp(ticket.getFinalizationTimestamp()),
                require(toDate(ticket.getExpectedFinalizationTimestamp()), "expectedFinalizationTimestamp"),
                productName,
                require(ticket.getState(), "state").name(),
                ticket.getId(),
                ticket.getTicketStrapline(),
                CollectionUtils.emptyIfNull(ticket.getTicketSymbolIds()),
                ticket.getGroupId(),
                ticket.getGroupSortIndex(),
                require(toDate(ticket.getValidityPeriod().getValidFromTimestamp()), "validFromTimestamp"),
                require(toDate(ticket.getValidityPeriod().getValidToTimestamp()), "validToTimestamp"),
                GenerateDisplayProductName.generateDisplayProductName(fareType, productName),
                require(toDate(ticket.getPurchasedTimestamp()), "purchasedTimestamp"),
                activationSummaryFactory.create(activationDetails),
                route != null ? TicketSummaryFactory.toStation(route.getOriginStation()) : null,
                route != null
                        ? TicketSummaryFactory.toStations(route.getAvailableViaStations())
                        : new ArrayList<Station>(),
                route != null ? TicketSummaryFactory.toStation(route.getDestinationStation()) : null,
                toCompositeProductDetails(ticket.getComposite()),
                ticket.getPrice(),
                priceFormatter.format(ticket.getPrice()),
                CollectionUtils.emptyIfNull(ticket.getPaymentCardInfo()),
                Boolean.TRUE.equals(ticket.getSelfServiceRefundEnabled()),
                CollectionUtils.emptyIfNull(ticket.getRequiresFeature()),
                ticket.getTicketRegulations(),
                ticket.getIdentityInformation() != null ? ticket.getIdentityInformation().getProofId() : null,
                ticket.getSubBrandId(),
                VALIDATION_METHOD_BARCODE.equals(ticket.getDefaultValidationMethod())
                        ? ValidationMethod.BARCODE
                        : ValidationMethod.VISUAL,
                ticket.getRiderType(),
                CollectionUtils.emptyIfNull(ticket.getTransportModes()),
                CollectionUtils.emptyIfNull(ticket.getTransferTo()),
                false,
                toBarcodeSummaries(ticket.getPayloads()),
                ticket.getExternalTicketReference(),
                ticket.getOriginalTicketId(),
                usagePeriodInfo,
                TicketSummaryFactory.toMultiLegJourneySummary(ticket));
    }

    /**
     * Copies only the composite's fare type, product name, strapline and size; a ticket without a
     * composite gets null.
     */
    @Nullable
    private CompositeProductDetails toCompositeProductDetails(@Nullable final Composite composite) {
        if (composite == null) {
            return null;
        }
        return CompositeProductDetails.builder()
                .fareType(composite.getFareType())
                .productName(composite.getProductName())
                .ticketStrapline(composite.getTicketStrapline())
                .size(composite.getSize())
                .build();
    }

    /**
     * Payloads without a symbology are skipped, so the result can be shorter than the payload
     * list, and a null isDynamic counts as not dynamic. A null payload list gives an empty list.
     */
    @Nonnull
    private List<BarcodeSummary> toBarcodeSummaries(@Nullable final List<TypedPayload> payloads) {
        final List<BarcodeSummary> barcodeSummaries = new ArrayList<>();
        for (final TypedPayload payload : CollectionUtils.emptyIfNull(payloads)) {
            if (payload.getSymbology() != null) {
                barcodeSummaries.add(new BarcodeSummary(
                        payload.getName(),
                        payload.getSymbology(),
                        Boolean.TRUE.equals(payload.isDynamic())));
            }
        }
        return barcodeSummaries;
    }

    @Nullable
    private static Date toDate(@Nullable final Long timestamp) {
        // Timestamps are taken as milliseconds since the epoch, as java.util.Date expects; null
        // passes through so that require can report it by name.
        return timestamp != null ? new Date(timestamp) : null;
    }

    /**
     * Returns the value unchanged when present; the name only feeds the exception message.
     */
    @Nonnull
    private static <T> T require(@Nullable final T value, @Nonnull final String name)
            throws TicketSummaryBuilderException {
        if (value == null) {
            throw new TicketSummaryBuilderException("The ticket has no " + name);
        }
        return value;
    }
}
