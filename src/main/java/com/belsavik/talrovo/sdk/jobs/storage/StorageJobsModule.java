/*
 * Registers the storage-related services in the service locator: three guest-data use-case
 * factories that share one encrypted file storage, a barcode token factory, a barcode token
 * storage and a ticket-activation extra-info storage. PlatformEncryptedFileStorage, JsonConverter
 * and PlatformEventsNotifier are read from the locator with get, so this module relies on them
 * already being available there when populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.storage;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenFactory;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class StorageJobsModule implements Module {

  @Override
  public void populateDependencies(final ServiceLocator serviceLocator) {
    final PlatformEncryptedFileStorage encryptedFileStorage
        = serviceLocator.get(PlatformEncryptedFileStorage.class);
    // The save, get and delete factories are all given the same encrypted file storage instance,
    // which is looked up once above.
    serviceLocator.addService(new SaveGuestDataUseCase.Factory(encryptedFileStorage));
    serviceLocator.addService(new GetGuestDataUseCase.Factory(encryptedFileStorage));
    serviceLocator.addService(new DeleteGuestDataUseCase.Factory(encryptedFileStorage));
    // The same factory instance is both registered and passed to BarcodeTokenStorage, so the
    // storage and anything else that asks the locator for BarcodeTokenFactory share one factory.
    BarcodeTokenFactory barcodeTokenFactory = new BarcodeTokenFactory();
    serviceLocator.addService(barcodeTokenFactory);
    serviceLocator.addService(new BarcodeTokenStorage(
        serviceLocator.get(PlatformEncryptedFileStorage.class),
        serviceLocator.get(JsonConverter.class),
        serviceLocator.get(PlatformEventsNotifier.class),
        barcodeTokenFactory
    ));
    serviceLocator.addService(new TicketActivationExtraInfoStorage(
        serviceLocator.get(PlatformEncryptedFileStorage.class),
        serviceLocator.get(JsonConverter.class)
    ));
  }

}
