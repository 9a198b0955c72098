package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Methods to save, get and delete data from the local File Storage.
 */
public class StorageUseCases {

    /**
     * Each use case is fetched from this locator per call, and no use case instance is kept
     * between calls.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances are created only from within the sdk package, with a locator
     * and executor that share the same modules.
     */
    StorageUseCases(final ServiceLocator serviceLocator,
                    final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Saves the data to the Guest Storage.
     *
     * @param key      the key to give to the data
     * @param data     the data to save
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void saveData(final String key,
                         final byte[] data,
                         final UseCaseCallback<Void> callback) {
        // The factory binds key and data at creation, so each call builds a fresh use case. The
        // executor accepts a null callback; the save still runs, but its result is dropped.
        final SaveGuestDataUseCase sgduc = serviceLocator
                .get(SaveGuestDataUseCase.Factory.class)
                .create(key, data);
        useCaseExecutor.execute(sgduc, callback);
    }

    /**
     * Saves the data to the Guest Storage.
     *
     * @param key  the key to give to the data
     * @param data the data to save
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<Void> saveData(final String key,
                                        final byte[] data) {
        final SaveGuestDataUseCase sgduc = serviceLocator
                .get(SaveGuestDataUseCase.Factory.class)
                .create(key, data);
        // Runs on the calling thread and returns once the save has finished. A failure is reported
        // through the result's error, not thrown.
        return new UseCaseResult<>(sgduc.execute());
    }

    /**
     * Gets the data from the Guest Storage.
     *
     * @param key      the key of the data that should be fetched
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getData(final String key,
                        final UseCaseCallback<byte[]> callback) {

        // The key is bound when the use case is created. The bytes, or the failure, reach the
        // callback on the main thread.
        final GetGuestDataUseCase ggduc = serviceLocator
                .get(GetGuestDataUseCase.Factory.class)
                .create(key);
        useCaseExecutor.execute(ggduc, callback);
    }

    /**
     * Gets the data from the Guest Storage.
     *
     * @param key the key of the data that should be fetched
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<byte[]> getData(final String key) {
        final GetGuestDataUseCase ggduc = serviceLocator
                .get(GetGuestDataUseCase.Factory.class)
                .create(key);
        // Blocking variant: the caller's thread waits for the read to finish.
        return new UseCaseResult<>(ggduc.execute());
    }

    /**
     * Deletes the data from the Guest Storage.
     *
     * @param key      the key of the data that should be deleted
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void deleteData(final String key,
                           final UseCaseCallback<Void> callback) {
        final DeleteGuestDataUseCase dgduc = serviceLocator
                .get(DeleteGuestDataUseCase.Factory.class)
                .create(key);
        // A null callback runs the delete without reporting whether it succeeded.
        useCaseExecutor.execute(dgduc, callback);
    }

    /**
     * Deletes the data from the Guest Storage.
     *
     * @param key the key of the data that should be deleted
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<Void> deleteData(final String key) {
        final DeleteGuestDataUseCase dgduc = serviceLocator
                .get(DeleteGuestDataUseCase.Factory.class)
                .create(key);
        // Blocking variant; check hasFailed() before relying on the delete having happened.
        return new UseCaseResult<>(dgduc.execute());
    }
}
