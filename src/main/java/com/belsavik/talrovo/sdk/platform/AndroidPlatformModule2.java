/*
 * Android implementation of the second platform module: each getter builds one platform service,
 * mostly from collaborators fetched from the service locator plus the SDK configuration and
 * application passed in. Most getters cache their result in a field and return that instance on
 * later calls, while credential storage, zip utilities, plain file storage and geolocation are
 * built anew on each call. The HTTP client is an OkHttp client pinned to the configured hostname,
 * with 60-second timeouts and a socket factory bound to the default X509 trust manager.
 */
package com.belsavik.talrovo.sdk.platform;

import android.app.Application;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.KeyStorageAES;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.events.EventBus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.AndroidGeolocationService;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.talrovo.sdk.platform.info.AndroidInfo;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.log.AndroidLog;
import com.belsavik.talrovo.sdk.platform.log.PlatformLog;
import com.belsavik.talrovo.sdk.platform.network.AndroidHttpClient;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.network.ResponseCallback;
import com.belsavik.talrovo.sdk.platform.network.TLSSocketFactory;
import com.belsavik.talrovo.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidZipUtils;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.platform.storage.SimpleFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class AndroidPlatformModule2 extends PlatformModule2 {

    /**
     * Each of these non-final fields stays null until its getter first runs, then holds the single
     * instance that getter returns.
     */
    private AndroidLog androidLog;
    private AndroidHttpClient androidHttpClient;
    private AndroidInfo androidInfo;
    /**
     * Supplies the app context to device info and geolocation.
     */
    private final Application application;
    /**
     * Source of brand id, environment, hostname and certificate pins; read when the consuming
     * services are first built, not in the constructor.
     */
    private final SdkConfiguration sdkConfiguration;
    private PlatformEncryptedFileStorage encryptedFileStorage;
    private PlatformJobExecutor platformJobExecutor;
    private PlatformEventsNotifier platformEventsNotifier;
    private PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;
    private PlatformSecureRandomDataGenerator platformRandomDataGenerator;

    public AndroidPlatformModule2(
            SdkConfiguration sdkConfiguration,
            Application application) {
        this.sdkConfiguration = sdkConfiguration;
        this.application = application;
    }

    @NonNull
    @Override
    protected PlatformLog getPlatformLog(@NonNull final ServiceLocator serviceLocator) {
        if (androidLog == null) {
            androidLog = new AndroidLog();
        }

        return androidLog;
    }

    @NonNull
    @Override
    public PlatformHttpClient getPlatformHttpClient(@NonNull final ServiceLocator serviceLocator) {
        // The OkHttp client, pinner and trust manager setup all run on this first call, so a TLS
        // setup error surfaces as an exception from this getter.
        if (androidHttpClient == null) {
            androidHttpClient = new AndroidHttpClient(
                    getOkHttpClient(serviceLocator),
                    new ResponseCallback.Factory(serviceLocator.get(ExceptionToErrorConverter.class)));
        }

        return androidHttpClient;
    }

    @NonNull
    @Override
    protected PlatformInfo getPlatformInfo(@NonNull final ServiceLocator serviceLocator) {
        // Brand id and environment are passed in once, when this instance is first built;
        // AndroidDeviceIdSupplier must already be in the locator, since the base class registers
        // nothing from this module before all getters have run.
        if (androidInfo == null) {
            androidInfo = new AndroidInfo(
                    application,
                    serviceLocator.get(AndroidDeviceIdSupplier.class),
                    sdkConfiguration.getBrandId(),
                    sdkConfiguration.getEnvironment());
        }

        return androidInfo;
    }

    @NonNull
    @Override
    protected PlatformCredentialStorage getPlatformCredentialStorage(@NonNull final ServiceLocator serviceLocator) {
        // Not cached: a new wrapper on each call, but it wraps the cached encrypted file storage.
        // Because the base class asks for credential storage first, that storage is built here and
        // the later direct call returns the same instance, so both registered services share it.
        return new AndroidCredentialStorage(getPlatformEncryptedFileStorage(serviceLocator));
    }

    @NonNull
    @Override
    protected PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(@NonNull final ServiceLocator serviceLocator) {
        if (encryptedFileStorage == null) {
            // All six collaborators come from the locator and must be registered before this
            // module populates; none of them is one of this module's own services.
            encryptedFileStorage = new AndroidEncryptedFileStorage(
                    serviceLocator.get(BrandedFileStorage.class),
                    serviceLocator.get(AESBytesDecryptor.Factory.class),
                    serviceLocator.get(AESBytesEncryptor.Factory.class),
                    serviceLocator.get(SecretKeyProvider.class),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(InitVectorGenerator.class));
        }

        return encryptedFileStorage;
    }

    @NonNull
    @Override
    protected PlatformJobExecutor getJobExecutor(@NonNull final ServiceLocator serviceLocator) {
        if (platformJobExecutor == null) {
            platformJobExecutor = new AndroidJobExecutor();
        }
        return platformJobExecutor;
    }

    @NonNull
    @Override
    protected PlatformEventsNotifier getPlatformEventsNotifier(
            @NonNull final ServiceLocator serviceLocator) {
        if (platformEventsNotifier == null) {
            platformEventsNotifier = new EventBus();
        }
        return platformEventsNotifier;
    }

    @NonNull
    @Override
    protected PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(
            @NonNull ServiceLocator serviceLocator) {
        if (platformEncryptedMemoryStorage == null) {
            // Uses the in-memory key storage rather than the secret key provider used by the file
            // storage; the encryptor factory is passed before the decryptor here, the reverse of
            // the file storage order.
            platformEncryptedMemoryStorage =
                    new AndroidEncryptedMemoryStorage(
                            serviceLocator.get(KeyStorageAES.class),
                            serviceLocator.get(AESBytesEncryptor.Factory.class),
                            serviceLocator.get(AESBytesDecryptor.Factory.class),
                            serviceLocator.get(ExceptionToErrorConverter.class),
                            serviceLocator.get(InitVectorGenerator.class));
        }
        return platformEncryptedMemoryStorage;
    }

    @NonNull
    @Override
    protected PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(
            @NonNull ServiceLocator serviceLocator) {
        if (platformRandomDataGenerator == null) {
            platformRandomDataGenerator = new SecureRandomDataGenerator();
        }
        return platformRandomDataGenerator;
    }

    private OkHttpClient getOkHttpClient(@NonNull final ServiceLocator serviceLocator) {
        // Timeouts of 60 seconds apply separately to connect, read and write, and
        // retryOnConnectionFailure(false) makes OkHttp report a failed connection instead of
        // retrying it on its own.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .certificatePinner(getCertificatePinner())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        // Any exception in this block, including the IllegalStateException when no X509 trust
        // manager exists, is rethrown as TalroVoSdkException with the original as its cause.
        try {
            X509TrustManager x509TrustManager = getX509TrustManager();

            TrustManager[] trustManagers =
                    new TrustManager[]{x509TrustManager};

            TLSSocketFactory socketFactory = new TLSSocketFactory(trustManagers);
            // OkHttp takes the trust manager alongside the socket factory; the same instance given
            // to TLSSocketFactory is passed here so both use one trust source.
            builder.sslSocketFactory(socketFactory, x509TrustManager);
        } catch (Exception e) {
            throw new TalroVoSdkException("Failed adding SSL Socket Factory to Http Client", e);
        }

        return builder.build();
    }

    private CertificatePinner getCertificatePinner() {
        // Every pin is attached to the one configured hostname, so pinning covers only that host;
        // with an empty list the built pinner checks nothing.
        List<String> pins = sdkConfiguration.getCertificatePins();
        CertificatePinner.Builder builder = new CertificatePinner.Builder();

        for (String pin : pins) {
            // Configured pins carry no algorithm prefix; a pin value P is added as sha256/P, the
            // form OkHttp expects.
            builder.add(sdkConfiguration.getHostname(), "sha256/" + pin);
        }

        return builder.build();
    }

    // Returns the first X509 trust manager of the platform's default trust store.
    private X509TrustManager getX509TrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // The loop falls through to the exception only when the default factory yields no X509
        // trust manager.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }

        throw new IllegalStateException(
                "Failed to find an X509 trust manager for the default trust manager algorithm."
        );
    }

    @NonNull
    @Override
    protected PlatformZipUtils getPlatformZipUtils(@NonNull ServiceLocator serviceLocator) {
        // Built anew on each call; only the error converter is needed.
        return new AndroidZipUtils(serviceLocator.get(ExceptionToErrorConverter.class));
    }

    @NonNull
    @Override
    protected PlatformPlainFileStorage getPlatformPlainFileStorage(@NonNull ServiceLocator serviceLocator) {
        // Built anew on each call from the locator's SimpleFileStorage and error converter.
        return new AndroidPlainFileStorage(
                serviceLocator.get(SimpleFileStorage.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
        );
    }

    @NonNull
    @Override
    protected PlatformGeolocationService getPlatformGeolocationService(@NonNull ServiceLocator serviceLocator) {
        // Entitlements must already be in the locator; the geolocation flag is read once here, so
        // the service keeps the value current when the module populates.
        ApiEntitlements entitlements = serviceLocator.get(ApiEntitlements.class);
        return new AndroidGeolocationService(
                application.getApplicationContext(),
                entitlements.hasGeolocation()
        );
    }

}
