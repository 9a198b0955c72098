/*
 * Wires the token, ticket and user-account jobs into the service locator. One
 * AuthenticationTokenRepository is built from get, save, update and delete token jobs that share
 * one encrypted file storage and one JSON converter. Storage, converter,
 * LocalTicketsMetadataRepository, BarcodeTokenStorage and PlatformEventsNotifier are fetched from
 * the locator, so they are expected to be registered before populateDependencies runs. Objects
 * built earlier in the method are passed into later ones. As a result, account deletion, bad-token
 * processing and validity checks all use the same repository instance, with one token cache and
 * one lock.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AuthenticationTokenJobsModule implements Module {


    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage = serviceLocator
                .get(PlatformEncryptedFileStorage.class);

        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);

        final GetAuthenticationTokenJob getAuthenticationTokenJob =
                new GetAuthenticationTokenJob(storage, jsonConverter);
        final SaveAuthenticationTokenJob saveAuthenticationTokenJob =
                new SaveAuthenticationTokenJob(storage, jsonConverter);
        // The update job gets the same get and save job instances that the repository holds, so
        // updates read and write through the same storage and converter as direct gets and saves.
        final AuthenticationTokenRepository authenticationTokenRepository =
                new AuthenticationTokenRepository(
                        getAuthenticationTokenJob,
                        saveAuthenticationTokenJob,
                        new UpdateAuthenticationTokenJob(
                                getAuthenticationTokenJob,
                                saveAuthenticationTokenJob
                        ),
                        new DeleteAuthenticationTokenJob(storage)
                );
        // The repository holds the in-memory token cache and the lock. Registering this single
        // instance means every consumer that fetches it shares that cache, and none builds a
        // second repository that would not see it.
        serviceLocator.addService(authenticationTokenRepository);

        // The ticket-deletion job is registered and also kept in a local variable, because the
        // account-deletion job below needs this same instance.
        final DeleteAllTicketsJob deleteAllTicketsJob = new DeleteAllTicketsJob(
                storage,
                serviceLocator.get(LocalTicketsMetadataRepository.class)
        );
        serviceLocator.addService(deleteAllTicketsJob);

        final GetUserAccountJob getUserAccountJob = new GetUserAccountJob(storage, jsonConverter);
        serviceLocator.addService(getUserAccountJob);

        // Account deletion receives the ticket-deletion job and the token repository built above,
        // not new copies.
        final DeleteUserAccountJob deleteUserAccountJob = new DeleteUserAccountJob(
                storage,
                deleteAllTicketsJob,
                serviceLocator.get(BarcodeTokenStorage.class),
                authenticationTokenRepository
        );
        serviceLocator.addService(deleteUserAccountJob);

        // ProcessBadAuthenticationTokenJob synchronizes on this repository's lock. Passing the
        // shared instance makes its whole check-and-delete sequence exclusive with the
        // repository's own get, save, update and delete.
        serviceLocator.addService(new ProcessBadAuthenticationTokenJob(
                authenticationTokenRepository,
                getUserAccountJob,
                deleteUserAccountJob,
                serviceLocator.get(PlatformEventsNotifier.class)
        ));

        // The validity check receives the same four collaborators as the bad-token job, including
        // the one shared repository.
        serviceLocator.addService(new CheckAuthenticationTokenValidityJob(
                authenticationTokenRepository,
                getUserAccountJob,
                deleteUserAccountJob,
                serviceLocator.get(PlatformEventsNotifier.class)
        ));
    }

}
