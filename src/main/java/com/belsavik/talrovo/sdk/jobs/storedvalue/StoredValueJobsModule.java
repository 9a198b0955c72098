/*
 * Wires the stored-value and top-up jobs into the service locator. populateDependencies takes
 * shared collaborators from the locator and builds the jobs and use cases in dependency order,
 * passing some local instances into others. It then registers eight of them back as services. The
 * brand ID from the SdkConfiguration given at construction goes to the jobs that take it. Every
 * serviceLocator.get call runs inside this method, so those types need to be available in the
 * locator when it is called.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;

public class StoredValueJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Source of the brand ID passed to four of the objects built below; it is read only inside
     * populateDependencies.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public StoredValueJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    /**
     * Creates fresh instances on each call, so nothing built here is shared with objects from an
     * earlier call.
     */
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        final GetStoredValueInfoUseCase getStoredValueInfoUseCase = new GetStoredValueInfoUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        // A single PrepareForTopUpJob is shared by CompleteTopUpUseCase and
        // GetInCommBarcodePayloadUseCase. It is never added to the locator, so it can only be
        // reached through those two.
        final PrepareForTopUpJob prepareForTopUpJob = new PrepareForTopUpJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(VerifyPaymentDataJob.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        final PerformTopUpJob performTopUpJob = new PerformTopUpJob(
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                sdkConfiguration.getBrandId()
        );

        // One validator instance is shared by CompleteTopUpUseCase and
        // GetExternalTopUpRequestUseCase. It is not registered, and its package-private
        // constructor limits creation to this package.
        final ValidateTopUpAmountJob validateTopUpAmountUseCase = new ValidateTopUpAmountJob();

        // Has to be built after prepareForTopUpJob, performTopUpJob and the validator, because it
        // takes those local instances rather than locator lookups.
        final CompleteTopUpUseCase completeTopUpUseCase = new CompleteTopUpUseCase(
                prepareForTopUpJob,
                performTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                serviceLocator.get(PlatformJobExecutor.class),
                validateTopUpAmountUseCase,
                serviceLocator.get(PaymentDataFactory.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
        );

        final GetTopUpInfoInternalJob getTopUpInfoInternalJob = new GetTopUpInfoInternalJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PaymentOptionsInternalFactory.class),
                serviceLocator.get(PlatformGeolocationService.class),
                sdkConfiguration.getBrandId()
        );

        // Registered as a service and also passed into the use case below, so the locator and that
        // use case hold the same instance.
        final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob = new GetInCommBarcodePayloadJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CommonHeadersProvider.class)
        );
        final GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase = new GetInCommBarcodePayloadUseCase(
                getInCommBarcodePayloadJob,
                prepareForTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                sdkConfiguration.getBrandId()
        );

        // Takes the wallet ID, login status and token collaborators straight from the locator
        // instead of going through prepareForTopUpJob, and reuses the shared amount validator.
        final GetExternalTopUpRequestUseCase getExternalTopUpInfoUseCase = new GetExternalTopUpRequestUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetTokenJob.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(TopUpInfoCache.class),
                sdkConfiguration.getBrandId(),
                validateTopUpAmountUseCase,
                serviceLocator.get(GetExternalFOrcHeadersJob.class)
        );

        final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob = new GetTopUpInfoInternalByIdJob(
                serviceLocator.get(TopUpInfoCache.class)
        );

        // Registration happens only after every object is built, so nothing here reads back a
        // service added in this method.
        serviceLocator.addService(getStoredValueInfoUseCase);
        serviceLocator.addService(completeTopUpUseCase);
        serviceLocator.addService(getTopUpInfoInternalJob);
        serviceLocator.addService(performTopUpJob);
        serviceLocator.addService(getExternalTopUpInfoUseCase);
        serviceLocator.addService(getInCommBarcodePayloadJob);
        serviceLocator.addService(getInCommBarcodePayloadUseCase);
        serviceLocator.addService(getTopUpInfoInternalByIdJob);
    }
}
