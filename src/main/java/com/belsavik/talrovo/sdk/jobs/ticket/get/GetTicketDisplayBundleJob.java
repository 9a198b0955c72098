/*
 * Assembles everything a ticket screen needs into one TicketDisplayBundle: ticket details and
 * their JSON, the ticket state, state and usage-period generators, barcode and visual validation
 * generators for active tickets, a face template ID, the display configuration and a validation
 * predicate. The ticket is loaded through the implicit activation use case, so opening a
 * qualifying LIVE ticket can activate it. Known conditions such as a missing entitlement or an
 * unknown state get their own error codes. Any other failure is wrapped as code 900. A later
 * per-ticket configuration can be applied with updateTicketDisplayBundle, which rebuilds only the
 * configuration and predicate and reuses the other parts of an existing bundle.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.UniversalTicketError;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds a ticket using the provided ticket ID and returns a bundle of objects used to
 * display the various states in which the ticket can exist.
 */
public class GetTicketDisplayBundleJob {

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    @Nonnull
    private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;

    @Nonnull
    private final TicketDetailsFactory ticketDetailsFactory;

    @Nonnull
    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;

    @Nonnull
    private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;

    @Nonnull
    private final GetTicketStateGeneratorJob getTicketStateGeneratorJob;

    @Nonnull
    private final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob;

    @Nonnull
    private final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob;

    @Nonnull
    private final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory;

    @Nonnull
    private final JsonConverter jsonConverter;

    /**
     * The brand ID and brand name are copied unchanged into every bundle this job builds.
     */
    @Nonnull
    private final String brandId;

    @Nonnull
    private final String brandName;

    public GetTicketDisplayBundleJob(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
            @Nonnull final TicketDetailsFactory ticketDetailsFactory,
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            @Nonnull final GetTicketStateGeneratorJob getTicketStateGeneratorJob,
            @Nonnull final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob,
            @Nonnull final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob,
            @Nonnull final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String brandId,
            @Nonnull final String brandName) {

        this.apiEntitlements = apiEntitlements;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.ticketDetailsFactory = ticketDetailsFactory;
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.getTicketStateGeneratorJob = getTicketStateGeneratorJob;
        this.getUsagePeriodInfoGeneratorJob = getUsagePeriodInfoGeneratorJob;
        this.getTicketDisplayConfigurationJob = getTicketDisplayConfigurationJob;
        this.selectedForValidationPredicateFactory = selectedForValidationPredicateFactory;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    /**
     * The steps run in order and each one can end the call: entitlement check, load with possible
     * activation, state check, conversion, generators, JSON, template ID, display configuration,
     * predicate. The flag only affects how the visual validation colours job is created.
     */
    @Nonnull
    public JobResult<TicketDisplayBundle> getTicketDisplayBundle(
            @Nonnull String ticketId,
            final boolean visualValidationFeatureEnabled,
            @Nonnull final UniversalTicketScreenConfigurationInternal screenConfiguration) {

        // This is checked before the ticket is loaded, so no activation can happen without the
        // universal ticket entitlement.
        if (!apiEntitlements.hasUniversalTicket()) {
            return notifyError(
                    UniversalTicketError.CODE_NO_ENTITLEMENT,
                    UniversalTicketError.DESCRIPTION_NO_ENTITLEMENT);
        }

        // A new use case is created for this ticket ID; it may activate the ticket before
        // returning it.
        JobResult<Ticket> getTicketResult = getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();

        // If activation failed because the ticket was already active, fetch it once more.
        Error error = getTicketResult.getFailure();
        // There is one retry only. If the activation reports the ticket is already active, the use
        // case is run again and its second result is used whatever it is. The null check must come
        // first because getFailure is null on success.
        if (error != null
                && error.getDomain().equals("ticket.activation")
                && error.getCode().equals(ActivationError.CODE_ALREADY_ACTIVE)) {

            getTicketResult = getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();
        }

        // Any remaining load failure, including a failed retry, becomes a code 900 error with the
        // original error as its cause.
        if (getTicketResult.hasFailed()) {
            return notifyUnexpectedError(getTicketResult.getFailure());
        }
        Ticket ticket = getTicketResult.getSuccess();

        // UNKNOWN is rejected with its own error code before any conversion or generator work
        // starts.
        if (ticket.getState() == TicketState.UNKNOWN) {
            return notifyError(
                    UniversalTicketError.CODE_UNKNOWN_STATE,
                    UniversalTicketError.DESCRIPTION_UNKNOWN_STATE);
        }

        JobResult<TicketDetails> convertTicketDetailsResult = ticketDetailsFactory.convert(ticket);
        if (convertTicketDetailsResult.hasFailed()) {
            return notifyUnexpectedError(convertTicketDetailsResult.getFailure());
        }
        TicketDetails ticketDetails = convertTicketDetailsResult.getSuccess();

        // The state and usage-period generators are built for every accepted ticket, active or
        // not.
        TicketStateGenerator ticketStateGenerator = getTicketStateGeneratorJob.getTicketStateGeneratorWithTicket(ticket);

        UsagePeriodInfoGenerator usagePeriodInfoGenerator = getUsagePeriodInfoGeneratorJob.getUsagePeriodInfoGeneratorWithTicket(ticket);

        // These two stay null for tickets that are not active, and the bundle is built with those
        // nulls.
        BarcodeInternalGenerator barcodeGenerator = null;
        VisualValidationColoursGenerator visualValidationColoursGenerator = null;

        // Only active tickets get a barcode and visual validation colours. A failure in either one
        // ends the call, so an active ticket never gets a bundle with one of them missing.
        if (ticket.getState().isActive()) {
            JobResult<BarcodeInternalGenerator> barcodeGeneratorResult = getBarcodeGeneratorJob.getBarcodeGenerator(ticket);
            if (barcodeGeneratorResult.hasFailed()) {
                return notifyUnexpectedError(barcodeGeneratorResult.getFailure());
            }
            barcodeGenerator = barcodeGeneratorResult.getSuccess();

            // A new colours job is made for each call, bound to this ticket and the feature flag
            // passed in.
            JobResult<VisualValidationColoursGenerator> visualValidationColoursGeneratorResult =
                    getVisualValidationColoursJobFactory
                            .create(ticket, visualValidationFeatureEnabled)
                            .execute();

            if (visualValidationColoursGeneratorResult.hasFailed()) {
                return notifyUnexpectedError(visualValidationColoursGeneratorResult.getFailure());
            }
            visualValidationColoursGenerator = visualValidationColoursGeneratorResult.getSuccess();
        }

        // The details are serialised once here and stored as a string in the bundle. A
        // JSONException is turned into a JsonError and then wrapped as code 900.
        String ticketDetailsJson;
        try {
            JSONObject ticketDetailsJsonObject = jsonConverter.convertModelToJSONObject(ticketDetails);
            ticketDetailsJson = ticketDetailsJsonObject.toString();
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // The template ID is "default" unless a symbol of the form template=X exists. Each symbol
        // is split on "=" and must give exactly two parts, so "template=metro" gives "metro",
        // while "template=a=b" (three parts) and "template=" (one part, because split drops
        // trailing empty strings) are ignored. If several match, the last one wins.
        String ticketFaceTemplateId = "default";
        List<String> ticketSymbols = ticketDetails.getTicketSymbols();
        for (String symbol : ticketSymbols) {
            String[] symbolParts = symbol.split("=");
            if (symbolParts.length == 2
                    && "template".equals(symbolParts[0])) {
                ticketFaceTemplateId = symbolParts[1];
            }
        }

        // The display configuration combines the caller's screen configuration with the ticket's
        // layout preset and default validation method.
        JobResult<TicketDisplayConfiguration> displayConfigurationResult =
                getTicketDisplayConfigurationJob.getTicketDisplayConfiguration(
                        screenConfiguration,
                        ticket.getLayoutPreset(),
                        ticket.getDefaultValidationMethod());

        if (displayConfigurationResult.hasFailed()) {
            return notifyUnexpectedError(displayConfigurationResult.getFailure());
        }

        TicketDisplayConfiguration ticketDisplayConfiguration = displayConfigurationResult.getSuccess();

        // The predicate depends on both the configuration just obtained and the ticket, so it can
        // only be built after the configuration step succeeds.
        SelectedForValidationPredicate selectedForValidationPredicate =
                selectedForValidationPredicateFactory.create(
                        ticketDisplayConfiguration.getSelectedForValidationConfiguration(),
                        ticket);

        // The final argument is the sole-sales-channel entitlement; the update method reads the
        // same position back through isCustomTicketFaceEnabled.
        TicketDisplayBundle ticketDisplayBundle = new TicketDisplayBundle(ticketDetails,
                ticket.getState(),
                barcodeGenerator,
                visualValidationColoursGenerator,
                ticketStateGenerator,
                usagePeriodInfoGenerator,
                ticketDetailsJson,
                ticketFaceTemplateId,
                ticketDisplayConfiguration,
                selectedForValidationPredicate,
                brandId,
                brandName,
                apiEntitlements.isSoleSalesChannel());

        return new JobResult<>(ticketDisplayBundle, null);
    }

    /**
     * This method does not reload the ticket or check entitlements. It produces a new bundle with
     * an updated configuration and predicate, and copies every other part from the existing
     * bundle.
     */
    @Nonnull
    public JobResult<TicketDisplayBundle> updateTicketDisplayBundle(
            @Nonnull TicketDisplayBundle existingTicketDisplayBundle,
            @Nonnull final UniversalTicketPerTicketConfiguration perTicketConfiguration) {

        JobResult<TicketDisplayConfiguration> configurationResult =
                getTicketDisplayConfigurationJob.updateTicketDisplayConfiguration(
                        existingTicketDisplayBundle.getTicketDisplayConfiguration(), perTicketConfiguration);

        if (configurationResult.hasFailed()) {
            return notifyUnexpectedError(configurationResult.getFailure());
        }

        TicketDisplayConfiguration ticketDisplayConfiguration = configurationResult.getSuccess();

        // The predicate is updated from the existing bundle's predicate rather than rebuilt from a
        // ticket, since no ticket is loaded here.
        SelectedForValidationPredicate selectedForValidationPredicate =
                selectedForValidationPredicateFactory.update(
                        existingTicketDisplayBundle.getSelectedForValidationPredicate(),
                        ticketDisplayConfiguration.getSelectedForValidationConfiguration()
                );

        TicketDisplayBundle updatedTicketDisplayBundle = new TicketDisplayBundle(
                existingTicketDisplayBundle.getTicketDetails(),
                existingTicketDisplayBundle.getTicketState(),
                existingTicketDisplayBundle.getBarcodeGenerator(),
                existingTicketDisplayBundle.getVisualValidationColoursGenerator(),
                existingTicketDisplayBundle.getTicketStateGenerator(),
                existingTicketDisplayBundle.getUsagePeriodInfoGenerator(),
                existingTicketDisplayBundle.getTicketDetailsJsonString(),
                existingTicketDisplayBundle.getTicketFaceTemplateId(),
                ticketDisplayConfiguration,
                selectedForValidationPredicate,
                existingTicketDisplayBundle.getBrandId(),
                existingTicketDisplayBundle.getBrandName(),
                existingTicketDisplayBundle.isCustomTicketFaceEnabled());

        return new JobResult<>(updatedTicketDisplayBundle, null);
    }

    /**
     * Used for known conditions; the error carries the given code and message and has no cause.
     */
    @Nonnull
    private JobResult<TicketDisplayBundle> notifyError(@Nonnull Integer code, @Nonnull String message) {
        UniversalTicketError universalTicketError = new UniversalTicketError(code, message);
        return new JobResult<>(null, universalTicketError);
    }

    /**
     * Every other failure becomes UniversalTicketError code 900 with the original error as its
     * cause, so callers can tell failures apart only by reading that cause.
     */
    @Nonnull
    private JobResult<TicketDisplayBundle> notifyUnexpectedError(@Nonnull Error error) {
        UniversalTicketError universalTicketError = new UniversalTicketError(
                900,
                "Unexpected error.",
                error);
        return new JobResult<>(null, universalTicketError);
    }
}
