/*
 * Wires the services used to display tickets and to refund them into the service locator. Objects
 * are built in dependency order, each created before anything that takes it. Several objects are
 * passed straight to their dependents rather than fetched back from the locator. Services such as
 * the ticket job, time provider and API entitlements come from the locator, so they must be
 * registered before this runs. The brand id goes to the display bundle job and both refund jobs,
 * while the brand name goes only to the display bundle job.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.barcode.GenerateDynamicPayloadJob;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketDetailsFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.GetRefundDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundJob;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursUseCase;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationSeedArrayFactory;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.flexitikt.schema.FlexiTicketSchemaMaster;

import javax.annotation.Nonnull;

public class TicketDisplayBundleModule implements Module {

    /**
     * The same value selects the extra-field schema from FlexiTicketSchemaMaster and is passed to
     * the payload job as its version, so this one constant keeps the schema and the declared
     * version in step.
     */
    private static final int EXTRA_FIELD_SCHEMA_VERSION = 1;

    @Nonnull
    private final String brandId;

    @Nonnull
    private final String brandName;

    /**
     * Both values are stored as given and passed on to the jobs built in populateDependencies.
     */
    public TicketDisplayBundleModule(@Nonnull final String brandId, @Nonnull final String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Ticket Display Bundle
        final PayloadEncoder.Provider payloadEncoderProvider = new PayloadEncoder.Provider();
        // The provider is registered for other code and also passed directly to the payload job
        // below, so both use this same instance.
        serviceLocator.addService(payloadEncoderProvider);

        // The payload job receives the extra-field schema looked up for EXTRA_FIELD_SCHEMA_VERSION
        // and that version number itself, plus the ticket state function and error converter from
        // the locator.
        final GenerateDynamicPayloadJob generateDynamicPayloadJob = new GenerateDynamicPayloadJob(
            serviceLocator.get(CurrentTimeProvider.class),
            serviceLocator.get(Base64.Decoder.class),
            payloadEncoderProvider,
            FlexiTicketSchemaMaster.getExtraFieldSchemaForSchemaId(EXTRA_FIELD_SCHEMA_VERSION),
            serviceLocator.get(GetTicketStateFunction.class),
            serviceLocator.get(ExceptionToErrorConverter.class),
            EXTRA_FIELD_SCHEMA_VERSION
        );
        serviceLocator.addService(generateDynamicPayloadJob);

        // Wraps the payload job built above together with the ticket job from the locator. This
        // one instance is later shared by the display bundle job and the barcode use case factory.
        final GetBarcodeGeneratorJob getBarcodeGeneratorJob = new GetBarcodeGeneratorJob(
            generateDynamicPayloadJob,
            serviceLocator.get(GetTicketJob.class)
        );
        serviceLocator.addService(getBarcodeGeneratorJob);

        // The visual validation chain is built bottom-up, and each piece is registered as it is
        // made. The order is the seed array factory, then the colours generator factory (which
        // also takes the calendar provider), then the colours job factory, then the use case
        // factory.
        final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory =
            new VisualValidationSeedArrayFactory();
        serviceLocator.addService(visualValidationSeedArrayFactory);

        final VisualValidationColoursInternalGenerator.Factory visualValidationColoursInternalGeneratorFactory =
            new VisualValidationColoursInternalGenerator.Factory(
                serviceLocator.get(CurrentCalendarProvider.class),
                visualValidationSeedArrayFactory
            );
        serviceLocator.addService(visualValidationColoursInternalGeneratorFactory);

        final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory =
            new GetVisualValidationColoursJob.Factory(visualValidationColoursInternalGeneratorFactory);
        serviceLocator.addService(getVisualValidationColoursJobFactory);

        // Combines the ticket job and API entitlements from the locator with the colours job
        // factory made just above.
        final GetVisualValidationColoursUseCase.Factory getVisualValidationColoursUseCaseFactory =
            new GetVisualValidationColoursUseCase.Factory(
                serviceLocator.get(GetTicketJob.class),
                getVisualValidationColoursJobFactory,
                serviceLocator.get(ApiEntitlements.class)
            );
        serviceLocator.addService(getVisualValidationColoursUseCaseFactory);

        // The usage period, ticket state and display configuration jobs are built here but never
        // added to the locator, so the display bundle job below is their only user.
        final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob =
            new GetUsagePeriodInfoGeneratorJob(
                serviceLocator.get(UsagePeriodProcessorJob.class)
            );

        final GetTicketStateGeneratorJob getTicketStateGeneratorJob = new GetTicketStateGeneratorJob(
            serviceLocator.get(GetTicketStateFunction.class)
        );

        final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob =
            new GetTicketDisplayConfigurationJob(
                serviceLocator.get(GetUniversalTicketBrandConfigurationJob.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
            );

        // Collects the barcode, visual validation, state, usage period and configuration jobs made
        // above with shared services from the locator, plus both brand values.
        final GetTicketDisplayBundleJob getTicketDisplayBundleJob = new GetTicketDisplayBundleJob(
            serviceLocator.get(ApiEntitlements.class),
            serviceLocator.get(GetImplicitlyActivatedTicketUseCase.Factory.class),
            serviceLocator.get(TicketDetailsFactory.class),
            getBarcodeGeneratorJob,
            getVisualValidationColoursJobFactory,
            getTicketStateGeneratorJob,
            getUsagePeriodInfoGeneratorJob,
            getTicketDisplayConfigurationJob,
            serviceLocator.get(SelectedForValidationPredicate.Factory.class),
            serviceLocator.get(JsonConverter.class),
            brandId,
            brandName
        );

        serviceLocator.addService(getTicketDisplayBundleJob);

        // Registered directly without being kept in a variable; it shares the barcode generator
        // job with the display bundle job.
        serviceLocator.addService(new GetBarcodeGeneratorUseCase.Factory(
            serviceLocator.get(GetTicketJob.class),
            getBarcodeGeneratorJob,
            serviceLocator.get(ApiEntitlements.class)
        ));

        // Ticket refunds
        final GetRefundDetailsJob getRefundDetailsJob = new GetRefundDetailsJob(
            serviceLocator.get(FOrcHttpJob.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(JsonConverter.class),
            brandId
        );
        // The refund details job is not registered, so other code reaches it only through this
        // preview use case, which also gets a new RefundPreviewFactory of its own.
        serviceLocator.addService(new RefundPreviewUseCase(
            getRefundDetailsJob,
            serviceLocator.get(GetTicketJob.class),
            new RefundPreviewFactory()
        ));

        // Combines the HTTP job, ticket delete and save jobs, the error logger and the brand id;
        // like the details job, it is not registered itself.
        final RefundJob refundJob = new RefundJob(
            serviceLocator.get(FOrcHttpJob.class),
            serviceLocator.get(DeleteTicketsJob.class),
            serviceLocator.get(JsonConverter.class),
            serviceLocator.get(SaveTicketsJob.class),
            serviceLocator.get(ErrorLogger.class),
            brandId
        );
        // Only the use case is registered, pairing the refund job with the wallet id, login status
        // and UUID generator services from the locator.
        serviceLocator.addService(new RefundUseCase(
            refundJob,
            serviceLocator.get(GetWalletIdUseCase.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(PlatformUUIDGenerator.class)
        ));
    }
}
