/*
 * Registers the use case that hands out account barcode generators. It builds the generator
 * factory around the dynamic-payload job, then combines it with login status, stored barcode token
 * and entitlements from the locator.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.barcode.GenerateDynamicPayloadJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AccountBarcodeDisplayModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The factory is not registered itself, so the use case below is the only way to reach it.
        AccountBarcodeGenerator.Factory barcodeGeneratorFactory =
                new AccountBarcodeGenerator.Factory(
                        serviceLocator.get(GenerateDynamicPayloadJob.class)
                );
        GetAccountBarcodeGeneratorUseCase barcodeGeneratorFactoryUseCase =
                new GetAccountBarcodeGeneratorUseCase(
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(BarcodeTokenStorage.class),
                        barcodeGeneratorFactory,
                        serviceLocator.get(ApiEntitlements.class)
                );

        // Only the use case is published, so other modules must look it up by its class.
        serviceLocator.addService(barcodeGeneratorFactoryUseCase);
    }
}
