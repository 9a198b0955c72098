/*
 * Sets up the Android entry point of the SDK. The constructor hands the configuration to a new
 * AndroidServiceLocator, and the init block pulls services from that locator to build the use-case
 * groups, which all share one UseCaseExecutor. Most operations come in a blocking form that
 * returns UseCaseResult and a callback form routed through the executor. Finished instances are
 * kept in a companion map keyed by identifier, so building a second SDK with the same brand and
 * environment replaces the first and detaches its foreground detector. The order of the init block
 * matters, because identifier reads configuration, which must be assigned before the map is
 * touched.
 */
package com.belsavik.talrovo.sdk

import android.app.Application

import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration
import com.belsavik.talrovo.sdk.jobs.UseCase
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataJob
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.error_logging.LogRetailAppErrorsJob
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpUseCase
import com.belsavik.talrovo.sdk.jobs.storage.DeleteOldCachedFilesJob
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo
import com.belsavik.talrovo.sdk.platform.PlatformTalroVoSdk
import com.belsavik.talrovo.sdk.platform.events.EventBus
import com.belsavik.talrovo.sdk.platform.events.NotificationService
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor
import com.belsavik.talrovo.sdk.platform.lifecycle.ForegroundDetector
import com.belsavik.talrovo.sdk.platform.storage.FileStorageMigrationExecutor
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.UiElements
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration

open class AndroidTalroVoSdk protected constructor(
    foregroundDetectorEnabled: Boolean,
    errorLoggingEnabled: Boolean,
    application: Application,
    sdkConfiguration: SdkConfiguration,
    uiConfiguration: UiConfiguration,
    migrationData: MigrationData?,
) : PlatformTalroVoSdk(
    AndroidServiceLocator(
        sdkConfiguration,
        application,
        uiConfiguration,
        errorLoggingEnabled,
    )
) {

    public val notificationService: NotificationService
    /**
     * Fetch the application context of the associated application
     *
     * @return the application context
     */
    protected override fun getTargetContext(): Any {
        // The Application object itself is returned as the context, since Application is a
        // Context.
        return application
    }

    public companion object {
        /**
         * @suppress
         * A map of all [AndroidTalroVoSdk]s which are available to this classloader.
         *
         * The indexing for the map is the SDK's identifier which is returned from [AndroidTalroVoSdk.identifier].
         */
        @JvmStatic
        protected val instanceMap: MutableMap<String, AndroidTalroVoSdk> = mutableMapOf()

        /**
         * Fetch the instance of the SDK, if found.
         *
         * @param identifier The identifier of the SDK client
         * @return the SDK instance
         * @throws MissingSDKException if there is no SDK instance corresponding to the identifier.
         */
        @JvmStatic
        @Throws(MissingSDKException::class)
        fun getInstance(identifier: String): AndroidTalroVoSdk {
            // A missing key yields null from the map, which is turned into MissingSDKException
            // rather than passed on to callers.
            return instanceMap[identifier]
                ?: throw MissingSDKException("No AndroidTalroVoSdk instance found which matches the provided identifier.")
        }

        /**
         * Fetch the builder for the SDK.
         *
         * @return the builder
         */
        @JvmStatic
        fun builder(): AndroidTalroVoSdkBuilder {
            // Public builds always enable the foreground detector; only the protected overload
            // below, visible to subclasses, lets it be switched off.
            return AndroidTalroVoSdkBuilder(foregroundDetectorEnabled = true)
        }

        /**
         * @suppress
         * Fetches the builder for the SDK.
         */
        @JvmStatic
        protected fun builder(foregroundDetectorEnabled: Boolean): AndroidTalroVoSdkBuilder {
            return AndroidTalroVoSdkBuilder(foregroundDetectorEnabled)
        }
    }

    private val application: Application
    /**
     * Kept so that a later instance with the same identifier can detach this one's lifecycle
     * callbacks; it stays null when the detector is disabled.
     */
    private var foregroundDetector: ForegroundDetector? = null

    internal val errorLogger: ErrorLogger

    public val configuration: TalrovoSDKConfig
    /**
     * Recomputed on each read as brandId, a hyphen, then the environment's string form; it is the
     * key into instanceMap.
     */
    public val identifier: String
        get() = "${configuration.brandId}-${configuration.environment}"
    public val localEnvironmentInfo: UseCaseResult<LocalEnvironmentInfo>
        get() {
            val useCase = serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)
            return UseCaseResult(useCase.execute())
        }

    public fun getLocalEnvironmentInfo(useCaseCallback: UseCaseCallback<LocalEnvironmentInfo>) {
        val useCase = serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)
        // The use case is wrapped in a lambda so the shared executor can run it and report the
        // outcome to the callback instead of returning it.
        useCaseExecutor.execute(UseCase { useCase.execute() }, useCaseCallback)
    }

    public fun resetDeviceData(): UseCaseResult<Void> {
        val useCase = serviceLocator.get(ResetDeviceDataUseCase::class.java)
        return UseCaseResult(useCase.execute())
    }

    public fun resetDeviceData(useCaseCallback: UseCaseCallback<Void>) {
        val useCase = serviceLocator.get(ResetDeviceDataUseCase::class.java)
        useCaseExecutor.execute(UseCase { useCase.execute() }, useCaseCallback)
    }

    public fun executeBrokerRequest(
        httpMethod: String,
        endpoint: String,
        requestBody: String,
    ): UseCaseResult<String> {
        val useCaseFactory = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
        // A fresh use case is built per call from the factory, carrying the given method, endpoint
        // and body.
        val useCase = useCaseFactory.create(httpMethod, endpoint, requestBody)
        return UseCaseResult(useCase.execute())
    }

    public fun executeBrokerRequest(
        httpMethod: String,
        endpoint: String,
        requestBody: String,
        useCaseCallback: UseCaseCallback<String>
    ) {
        val useCaseFactory = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
        useCaseExecutor.execute(
            useCaseFactory.create(httpMethod, endpoint, requestBody),
            useCaseCallback
        )
    }

    public fun logAppError(errorToLog: Error): UseCaseResult<Void> {
        // The job's outcome is wrapped in UseCaseResult, like the other blocking calls.
        val logRetailAppErrorsJob = serviceLocator.get(LogRetailAppErrorsJob::class.java)
        return UseCaseResult(logRetailAppErrorsJob.logError(errorToLog))
    }

    public val accountBasedTicketingUseCases: AccountBasedTicketingUseCases
    public val accountUseCases: AccountUseCases
    public val brandDataUseCases: BrandDataUseCases
    public val inAppMessagingUseCases: InAppMessagingUseCases
    public val purchaseUseCases: PurchaseUseCases
    public val storedValueUseCases: StoredValueUseCases
    public val storageUseCases: StorageUseCases
    public val ticketUseCases: TicketUseCases
    public val walletUseCases: WalletUseCases

    public val uiConfiguration: UiConfiguration
    internal val uiElements: UiElements

    /**
     * One executor, shared by every use-case group below.
     */
    private val useCaseExecutor: UseCaseExecutor
    public val brandId: String

    init {
        this.application = application
        this.uiConfiguration = uiConfiguration

        // Created first because each use-case group constructor below receives it.
        this.useCaseExecutor = UseCaseExecutor(serviceLocator)
        this.purchaseUseCases = PurchaseUseCases(serviceLocator, useCaseExecutor)
        this.brandDataUseCases = BrandDataUseCases(serviceLocator, useCaseExecutor)
        this.accountUseCases = AccountUseCases(serviceLocator, useCaseExecutor)
        this.storedValueUseCases = StoredValueUseCases(serviceLocator, useCaseExecutor)
        this.walletUseCases = WalletUseCases(serviceLocator, useCaseExecutor)
        this.ticketUseCases = TicketUseCases(serviceLocator, useCaseExecutor)
        this.storageUseCases = StorageUseCases(serviceLocator, useCaseExecutor)
        this.accountBasedTicketingUseCases = AccountBasedTicketingUseCases(serviceLocator, useCaseExecutor)
        this.inAppMessagingUseCases = InAppMessagingUseCases(serviceLocator, useCaseExecutor)
        // The cast requires the PlatformEventsNotifier registered in the locator to be an
        // EventBus; any other implementation fails here with ClassCastException.
        this.notificationService = NotificationService(serviceLocator.get(PlatformEventsNotifier::class.java) as EventBus)

        // Must be assigned before identifier is read at the end of this block, since that getter
        // reads configuration.
        this.configuration = TalrovoSDKConfig(
            sdkConfiguration.brandId,
            sdkConfiguration.environment,
            sdkConfiguration.hostname
        )

        this.uiElements = UiElements(serviceLocator)
        this.errorLogger = serviceLocator.get(ErrorLogger::class.java)

        this.brandId = sdkConfiguration.brandId

        startAsyncSdkMigrationTask()

        // If this throws, construction stops before the instance is put in instanceMap and before
        // any foreground detector is registered, so an earlier instance with the same identifier
        // stays in place and keeps its detector.
        migrateDataFromClientApp(migrationData)

        // An earlier instance under the same identifier has its lifecycle callbacks removed first,
        // so that two detectors do not both trigger refreshes for one brand and environment.
        instanceMap[identifier]?.unregisterForegroundDetector()

        if (foregroundDetectorEnabled) {
            registerForegroundDetector(application, serviceLocator)
        }

        // Storing last means this instance is only registered once every step above has succeeded.
        instanceMap[identifier] = this
    }

    private fun registerForegroundDetector(
        application: Application,
        serviceLocator: ServiceLocator,
    ) {
        // The listener runs refreshSavedData whenever the detector invokes it.
        val applicationForegroundedListener =
            ForegroundDetector.OnAppForegroundedListener { refreshSavedData(serviceLocator) }
        val foregroundDetector = ForegroundDetector(applicationForegroundedListener).also {
            this.foregroundDetector = it
        }
        application.registerActivityLifecycleCallbacks(foregroundDetector)
        // Called once by hand right after registering, so a refresh also happens at SDK start-up
        // and not only on a later foreground event.
        applicationForegroundedListener.onAppForegrounded()
    }

    private fun unregisterForegroundDetector() {
        // Does nothing when no detector was registered; the field is not cleared afterwards.
        foregroundDetector?.let(application::unregisterActivityLifecycleCallbacks)
    }

    private fun refreshSavedData(serviceLocator: ServiceLocator) {
        val jobExecutor = serviceLocator.get(PlatformJobExecutor::class.java)
        val refreshSavedDataJob = serviceLocator.get(RefreshSavedDataJob::class.java)
        // The refresh and the cache cleanup are handed to the platform job executor as two
        // separate submissions.
        jobExecutor.execute { refreshSavedDataJob.execute() }

        val deleteOldCachedFilesJob = serviceLocator.get(DeleteOldCachedFilesJob::class.java)
        jobExecutor.execute { deleteOldCachedFilesJob.deleteOldCachedFiles() }
    }

    private fun startAsyncSdkMigrationTask() {
        val migrationExecutor: FileStorageMigrationExecutor = serviceLocator.get(FileStorageMigrationExecutor::class.java)
        migrationExecutor.startAsyncMigration()
    }

    @Throws(TalroVoSdkException::class)
    private fun migrateDataFromClientApp(migrationData: MigrationData?) {
        // A null migrationData skips the migration entirely.
        migrationData?.let {
            val result = serviceLocator
                .get(MigrateDataJob.Factory::class.java)
                .create(it)
                .execute()

            // The failure's recursive error description goes into the exception message, so the
            // nested causes reach whoever constructs the SDK.
            if (result.hasFailed()) {
                throw TalroVoSdkException("Failed migrating the provided data into the Talrovo SDK: " + result.failure.getRecursiveErrorDescription())
            }
        }
    }
}
