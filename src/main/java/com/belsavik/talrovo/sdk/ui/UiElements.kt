/*
 * Gives the SDK's screens their services from the SDK's ServiceLocator, adding the UI helpers and
 * the ticket presenter factory to it on the first call of of(). register builds the helpers from
 * the system display metrics, registers each one, and hands the same instances to
 * TicketPresenter.Factory together with SDK services it looks up. get only delegates to the
 * locator, so it finds the UI services once of() has run.
 */
package com.belsavik.talrovo.sdk.ui

import android.content.res.Resources
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.filepaths.FilePaths
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeBitmapFactory
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeJob
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryFactory
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.configuration.DimensionsHelper
import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory
import com.belsavik.talrovo.sdk.ui.configuration.DrawableHelper
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration
import com.belsavik.talrovo.sdk.ui.configuration.UiConfigurationHelper
import com.belsavik.talrovo.sdk.ui.features.ticket.ConfigurableContentRenderer
import com.belsavik.talrovo.sdk.ui.features.ticket.TicketPresenter
import com.belsavik.talrovo.sdk.ui.features.universalticket.TicketFaceLoader

/**
 * The services of the SDK's screens (presenter factories, drawing helpers), added to the SDK's [ServiceLocator]
 * the first time a screen asks for one, so that building the SDK does not depend on its UI.
 */
class UiElements(private val serviceLocator: ServiceLocator) {

    /**
     * Read and written only inside the synchronized registerOnce, so concurrent first calls of
     * of() register the services once.
     */
    private var registered = false

    /**
     * Gives the UI service (or SDK service) of the given class.
     */
    fun <T> get(clazz: Class<T>): T = serviceLocator.get(clazz)

    /**
     * The flag is set only after register returns; if register throws, it stays false, and the
     * next of() call runs register again, adding a second time the services registered before the
     * failure.
     */
    @Synchronized
    private fun registerOnce(uiConfiguration: UiConfiguration) {
        if (!registered) {
            register(uiConfiguration)
            registered = true
        }
    }

    private fun register(uiConfiguration: UiConfiguration) {
        // The system resources give display metrics without an app Context; the dimensions helper
        // and the drawable factory share these metrics.
        val displayMetrics = Resources.getSystem().displayMetrics
        val dimensionsHelper = DimensionsHelper(displayMetrics)
        val drawableFactory = DrawableFactory(displayMetrics)
        val uiConfigurationHelper = UiConfigurationHelper(drawableFactory, DrawableHelper())
        val configurableContentRendererFactory = ConfigurableContentRenderer.Factory()
        val barcodeBitmapFactory = BarcodeBitmapFactory()
        // The lookups here need the SDK's own services to be in the locator already; this barcode
        // job factory is both registered and passed to the presenter factory, so both use one
        // instance.
        val getBarcodeJobFactory = GetBarcodeJob.Factory(
            serviceLocator.get(GetBarcodeGeneratorJob::class.java),
            barcodeBitmapFactory,
            serviceLocator.get(ExceptionToErrorConverter::class.java)
        )

        // The instances added here are the ones the presenter factory receives below, so a screen
        // fetching one through get uses the same object as the presenter.
        serviceLocator.addService(dimensionsHelper)
        serviceLocator.addService(drawableFactory)
        serviceLocator.addService(uiConfigurationHelper)
        serviceLocator.addService(configurableContentRendererFactory)
        serviceLocator.addService(barcodeBitmapFactory)
        serviceLocator.addService(getBarcodeJobFactory)
        serviceLocator.addService(TicketFaceLoader(serviceLocator.get(FilePaths::class.java)))
        // The cast throws ClassCastException if the registered PlatformJobExecutor is not an
        // AndroidJobExecutor.
        serviceLocator.addService(
            TicketPresenter.Factory(
                uiConfiguration,
                uiConfigurationHelper,
                drawableFactory,
                serviceLocator.get(PlatformJobExecutor::class.java) as AndroidJobExecutor,
                serviceLocator.get(GetImplicitlyActivatedTicketUseCase.Factory::class.java),
                serviceLocator.get(UsagePeriodProcessorJob::class.java),
                serviceLocator.get(GetTicketStateFunction::class.java),
                serviceLocator.get(IsTicketRecentlyActivatedPredicate::class.java),
                serviceLocator.get(ActivateTicketJob::class.java),
                serviceLocator.get(GetVisualValidationColoursJob.Factory::class.java),
                serviceLocator.get(CurrentTimeProvider::class.java),
                getBarcodeJobFactory,
                configurableContentRendererFactory,
                dimensionsHelper,
                serviceLocator.get(TicketSummaryFactory::class.java)
            )
        )
    }

    /**
     * The configuration passed on the first call is the one TicketPresenter.Factory keeps;
     * configurations passed on later calls are ignored.
     */
    companion object {
        /**
         * The UI services of an SDK instance.
         */
        @JvmStatic
        fun of(sdk: AndroidTalroVoSdk): UiElements =
            sdk.uiElements.also { it.registerOnce(sdk.uiConfiguration) }
    }
}
