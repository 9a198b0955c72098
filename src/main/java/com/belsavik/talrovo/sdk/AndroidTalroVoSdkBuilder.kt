package com.belsavik.talrovo.sdk

import android.app.Application
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException
import com.belsavik.talrovo.sdk.helpers.StreamUtils
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfigurationParser
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration
import org.json.JSONException
import java.io.IOException
import java.io.InputStream

/**
 * Builds an [AndroidTalroVoSdk] from the application and the brand's configuration file.
 */
class AndroidTalroVoSdkBuilder(private val foregroundDetectorEnabled: Boolean) {

    /**
     * All three stay null until set. build requires the application and the configuration;
     * migration data may stay null.
     */
    private var application: Application? = null
    private var sdkConfiguration: SdkConfiguration? = null
    private var migrationData: MigrationData? = null

    fun application(application: Application): AndroidTalroVoSdkBuilder {
        this.application = application
        return this
    }

    /**
     * Reads the brand's configuration.
     *
     * @throws IOException if the configuration can't be read or is malformed.
     */
    @Throws(IOException::class)
    fun configuration(configuration: InputStream): AndroidTalroVoSdkBuilder {
        try {
            // A second call parses again and replaces the earlier configuration.
            this.sdkConfiguration = SdkConfigurationParser(StreamUtils()).parse(configuration)
        } catch (e: JSONException) {
            // The JSON error becomes an IOException with the JSON error as its cause, so a caller
            // handles unreadable and malformed files as one checked exception.
            throw IOException("Malformed SDK configuration: " + e.message, e)
        }
        return this
    }

    /**
     * Data of the client app to migrate into the SDK when it is built.
     */
    fun migrationData(migrationData: MigrationData?): AndroidTalroVoSdkBuilder {
        this.migrationData = migrationData
        return this
    }

    /**
     * @throws TalroVoSdkException if the application or the configuration is missing, or the migration fails.
     */
    @Throws(TalroVoSdkException::class)
    fun build(): AndroidTalroVoSdk {
        val application = application ?: throw TalroVoSdkException("The SDK needs the application")
        val sdkConfiguration = sdkConfiguration ?: throw TalroVoSdkException("The SDK needs its configuration")
        // Each call builds a new SDK. Error logging follows the configuration's flag, and the UI
        // configuration is always a default UiConfiguration.
        return object : AndroidTalroVoSdk(
            foregroundDetectorEnabled,
            sdkConfiguration.isErrorLoggingEnabled,
            application,
            sdkConfiguration,
            UiConfiguration(),
            migrationData,
        ) {}
    }
}
