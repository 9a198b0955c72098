package com.talrovo.cordova.usecases.storage;

import com.talrovo.cordova.SdkMigrationHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

public class MigrateStoredDataUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    private String storageKey;
    private SdkMigrationHelper sdkMigrationHelper;

    public MigrateStoredDataUseCase(
            final UseCaseExecutor useCaseExecutor,
            final AndroidTalroVoSdk sdkInstance,
            final String storageKey,
            final SdkMigrationHelper sdkMigrationHelper
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.storageKey = storageKey;
        this.sdkMigrationHelper = sdkMigrationHelper;
    }

    @Override
    public void execute() {
        try{
            byte[] data = sdkMigrationHelper.loadStoredData(storageKey).getJSONUTF8Bytes();
            useCaseExecutor.execute(
                    () -> sdkInstance.getStorageUseCases().saveData(storageKey, data),
                    result -> {
                        // TODO: Handle the potential storage exception and report it
                    }
            );
        }catch(Exception e){
            // TODO: While parsing can throw an exception we should provide a way to report this to the sdk client
        }
    }
}
