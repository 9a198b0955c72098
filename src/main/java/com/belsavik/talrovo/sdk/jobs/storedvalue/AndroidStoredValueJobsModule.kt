/*
 * Wires the stored-value use cases into the service locator. It reads the Google Pay option
 * factory and the top-up info cache, which must already be registered, and builds a
 * TopUpInfoFactory on top of a TopUpPaymentOptionsFactory. From these it builds three use cases
 * and registers each one. The two top-up info use cases share one TopUpInfoFactory instance.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory
import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.state.TopUpInfoCache

class AndroidStoredValueJobsModule : Module {
    override fun populateDependencies(serviceLocator: ServiceLocator) {
        val googlePayPaymentOptionFactory = serviceLocator.get(GooglePayPaymentOptionFactory::class.java)
        val topUpPaymentOptionsFactory = TopUpPaymentOptionsFactory(googlePayPaymentOptionFactory)
        val topUpInfoFactory = TopUpInfoFactory(topUpPaymentOptionsFactory)

        val topUpInfoCache = serviceLocator.get(TopUpInfoCache::class.java)

        val getTopUpInfoByIdUseCase = GetTopUpInfoByIdUseCase(
            topUpInfoCache,
            topUpInfoFactory
        )
        // GetTopUpInfoInternalJob is also resolved from the locator, so it too must be registered
        // before this module populates dependencies.
        val getTopUpInfoUseCase = GetTopUpInfoUseCase(
            serviceLocator.get(GetTopUpInfoInternalJob::class.java),
            topUpInfoFactory
        )
        val getGooglePayPaymentOptionWithTopUpRequestIdUseCase = GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
            serviceLocator.get(TopUpInfoCache::class.java),
            serviceLocator.get(GooglePayPaymentOptionFactory::class.java)
        )

        serviceLocator.addService(getTopUpInfoByIdUseCase)
        serviceLocator.addService(getTopUpInfoUseCase)
        serviceLocator.addService(getGooglePayPaymentOptionWithTopUpRequestIdUseCase)
    }
}
