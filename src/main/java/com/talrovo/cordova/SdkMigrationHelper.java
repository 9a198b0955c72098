/*
 * Reads account, token, ticket and activation data left by the older native layer and converts it
 * into the SDK's MigrationData. The constructor opens one NativeLayerMigrationHelper for the
 * current build stage and, for brands in a fixed table, a second one for an older stage.
 * createMigrationData tries the older container first and falls back to the current one.
 * clearMigrationData wipes both, while loadStoredData reads only the current container.
 */
package com.talrovo.cordova;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrovo.android.platform.json.ObjectFactory;
import com.talrovo.android.platform.storage.EFSBasedSecureKeyValueStorage;
import com.talrovo.android.platform.storage.FileBasedSecureKeyValueStorage;
import com.talrovo.android.platform.storage.boefs.EncryptedFileStorage;
import com.talrovo.android.platform.storage.boefs.EncryptedFileStorageProvider;
import com.talrovo.android.platform.system.AndroidDeviceIdentificationService;
import com.talrovo.android.platform.system.SystemServices;
import com.talrovo.android.utils.FileUtils;
import com.talrovo.migration.NativeLayerMigrationData;
import com.talrovo.migration.NativeLayerMigrationHelper;
import com.talrovo.platform.crypto.EncryptionManager;
import com.talrovo.platform.filehandling.FileHandlingV3;
import com.talrovo.platform.json.IJSONArray;
import com.talrovo.platform.tickets.activation.ActivationRecord;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaInterface;

public class SdkMigrationHelper {

    /**
     * Helper for the container of the build stage passed to the constructor; it is always set once
     * construction succeeds.
     */
    private NativeLayerMigrationHelper nativeLayerMigrationHelper;
    /**
     * Stays null unless the brand appears in the old build stage table.
     */
    private NativeLayerMigrationHelper oldNativeLayerMigrationHelper = null;

    public SdkMigrationHelper(
            final String brandName,
            final String stage,
            final CordovaInterface cordova,
            final EncryptionManager encryptionManager)
            throws MigrationException {
        /*
         * Besides the container for the current build stage, brands listed in the old build stage map also get
         * a helper for their old container, which is checked first for migration data.
         * */
        if (brandName == null || stage == null) {
            // Both values are needed to build any helper, since the stage is upper-cased and the
            // brand looked up below, so nulls are rejected before any helper exists.
            throw new MigrationException("brandId (" + brandName + ") or buildStage (" + stage + ") are null ");
        }

        // Lookup is case-sensitive on the brand name as given, e.g. "HTM" with stage "live" opens
        // an EULIVE helper here and a LIVE helper below.
        final String oldBuildStage = getOldBuildStage(brandName);
        if (oldBuildStage != null) {
            oldNativeLayerMigrationHelper =
                    createMigrationHelper(brandName, oldBuildStage.toUpperCase(), cordova, encryptionManager);
        }
        // Upper-casing means "live" and "LIVE" give identical helper arguments; the brand name is
        // not normalised.
        nativeLayerMigrationHelper = createMigrationHelper(brandName, stage.toUpperCase(), cordova, encryptionManager);

    }

    /**
     * Returns the old container's data when it has any, else the current container's, else null; a
     * MigrationException from the old container propagates without trying the current one.
     */
    @Nullable
    public MigrationData createMigrationData() throws MigrationException {
        MigrationData migrationData = null;
        if (oldNativeLayerMigrationHelper != null) {
            migrationData = createMigrationDataHelper(oldNativeLayerMigrationHelper);
        }
        return migrationData == null ? createMigrationDataHelper(nativeLayerMigrationHelper) : migrationData;
    }

    private MigrationData createMigrationDataHelper(@NonNull NativeLayerMigrationHelper migrationHelper)
            throws MigrationException {
        final NativeLayerMigrationData nativeLayerMigrationData = migrationHelper.getDataForMigration();
        /*
         * If getDataForMigration() returns null, there is nothing to migrate from this container.
         */
        if (nativeLayerMigrationData == null) {
            return null;
        }
        return convertNativeLayerMigrationData(nativeLayerMigrationData);
    }

    /**
     * Reads stored data for the given account from the current container only; the old container
     * is never consulted here.
     */
    @Nullable
    public IJSONArray loadStoredData(String accountID) {
        return nativeLayerMigrationHelper.loadStoredData(accountID);
    }

    /**
     * Clears the old container first when present, then the current one.
     */
    public void clearMigrationData(){
        if (oldNativeLayerMigrationHelper != null) {
            oldNativeLayerMigrationHelper.clearMigrationData();
        }
        nativeLayerMigrationHelper.clearMigrationData();
    }

    /**
     * Maps the native-layer records onto SDK model types field by field; only the device account
     * is mandatory, while user account and token become null when absent.
     */
    private MigrationData convertNativeLayerMigrationData(NativeLayerMigrationData nativeLayerMigrationData)
            throws MigrationException {
        /*
         * The device account is required for migration; without it the migration fails.
         * Checking here makes the following lines null safe.
         */
        if (nativeLayerMigrationData.deviceAccount == null) {
            throw new MigrationException("Cannot migrate with null deviceAccount");
        }

        final DeviceAccount deviceAccount = new DeviceAccount(
                nativeLayerMigrationData.deviceAccount.getAppId(),
                nativeLayerMigrationData.deviceAccount.getPassword()
        );

        UserAccount userAccount = null;
        if(nativeLayerMigrationData.userAccount != null) {
            userAccount = new UserAccount(
                    nativeLayerMigrationData.userAccount.getUsername(),
                    nativeLayerMigrationData.userAccount.getAccountId(),
                    nativeLayerMigrationData.userAccount.getUsername()
            );
        }

        AuthenticationToken token = null;
        if(nativeLayerMigrationData.authToken != null) {
            token = new AuthenticationToken(nativeLayerMigrationData.authToken.getToken(),
                    nativeLayerMigrationData.authToken.getExpiry());
        }

        // The ticket data stays the string it was stored as and is passed through unchanged.
        final String tickets = nativeLayerMigrationData.tickets;

        // Stays empty, not null, when there are no activation records, so MigrationData always
        // receives a map.
        Map<String, List<TicketActivationRecord>> activationRecordMap = new HashMap<>();
        if (nativeLayerMigrationData.activationRecords != null) {
            ArrayList<String> keys = new ArrayList<>(nativeLayerMigrationData.activationRecords.keySet());
            for (String key : keys) {
                // Each map value must be an ActivationRecord array; any other type fails this cast
                // with ClassCastException.
                ActivationRecord[] activationRecords = (ActivationRecord[]) nativeLayerMigrationData.activationRecords.get(key);
                ArrayList<ActivationRecord> activeAsyncRecordList = new ArrayList<>(Arrays.asList(activationRecords));
                ArrayList<TicketActivationRecord> ticketActivationRecords = new ArrayList<>();
                for (ActivationRecord activationRecord : activeAsyncRecordList) {
                    // Each record keeps its ticket id and timestamp, and its activation count is
                    // narrowed to int by the cast.
                    ticketActivationRecords.add(new TicketActivationRecord(activationRecord.getTicketId(),
                            activationRecord.getTimestamp(),
                            (int) activationRecord.getActivationCount()));
                }
                // Record order within a key follows the stored array, e.g. a key with three
                // records maps to a list of three TicketActivationRecords.
                activationRecordMap.put(key, ticketActivationRecords);
            }
        }

        return new MigrationData(
                deviceAccount,
                userAccount,
                token,
                tickets,
                activationRecordMap
        );
    }

    /*
     * Creates a migration helper for the container identified by the given brand id and build stage.
     */
    private NativeLayerMigrationHelper createMigrationHelper(
            String brandId,
            String buildStage,
            CordovaInterface cordova,
            EncryptionManager encryptionManager
    ) {
        // Each call builds its own SystemServices and storage objects, so the old and current
        // helpers share only the cordova and encryptionManager arguments.
        final SystemServices systemServices = new SystemServices(cordova.getContext());
        //Below is required to create encrypted file storage based Secure key value storage for migration
        final FileUtils fileUtils = new FileUtils();
        // The provider receives brand id, build stage and the device unique id; the build stage is
        // the only argument that differs between the old and current helpers.
        final EncryptedFileStorageProvider provider =
                new EncryptedFileStorageProvider(cordova.getActivity(),
                        fileUtils,
                        brandId,
                        buildStage,
                        systemServices.getUniqueId());
        final EncryptedFileStorage encryptedFileStorage = provider.provide();

        final ObjectFactory objectFactory = new ObjectFactory();
        final EFSBasedSecureKeyValueStorage efsBasedSecureKeyValueStorage =
                new EFSBasedSecureKeyValueStorage(encryptedFileStorage);

        //Below is required to create file base Secure key value storage for migration
        final AndroidDeviceIdentificationService deviceIdentificationService =
                new AndroidDeviceIdentificationService(systemServices);
        // The file-based store goes through FileHandlingV3, the only place the injected
        // EncryptionManager is used.
        final FileHandlingV3 fileHandling = new FileHandlingV3(systemServices, deviceIdentificationService, encryptionManager);
        final FileBasedSecureKeyValueStorage fileBasedSecureKeyValueStorage =
                new FileBasedSecureKeyValueStorage(fileHandling, systemServices);

        // The helper receives both key-value stores plus the system services and JSON object
        // factory built above.
        return new NativeLayerMigrationHelper(
                systemServices,
                efsBasedSecureKeyValueStorage,
                fileBasedSecureKeyValueStorage,
                objectFactory
        );
    }

    /**
     * Returns the older stage for a brand in the table, or null so the constructor skips the old
     * helper.
     */
    private String getOldBuildStage(String appName) {
        HashMap<String, String> buildStageMap = getOldBuildStageMap();
        if (buildStageMap.containsKey(appName)) {
            return buildStageMap.get(appName);
        } else {
            return null;
        }
    }

    /**
     * The table is rebuilt on every call and holds 16 brands matched by exact key, so "Preston"
     * must be given in that mixed case. Values are upper-cased again by the constructor, e.g. "TC"
     * maps to STORE.
     */
    private HashMap<String, String> getOldBuildStageMap() {
        HashMap<String, String> buildStageMap = new HashMap<>();
        buildStageMap.put("ACE", "LIVE");
        buildStageMap.put("BUSTANG", "LIVE");
        buildStageMap.put("DPTI", "LIVE");
        buildStageMap.put("FIF", "LIVE");
        buildStageMap.put("HTM", "EULIVE");
        buildStageMap.put("MBTA", "LIVE");
        buildStageMap.put("ML", "LIVE");
        buildStageMap.put("MTA", "LIVE");
        buildStageMap.put("NEWM", "EULIVE");
        buildStageMap.put("NICE", "LIVE");
        buildStageMap.put("Preston", "EULIVE");
        buildStageMap.put("RTC", "LIVE");
        buildStageMap.put("RTD", "LIVE");
        buildStageMap.put("SMART", "LIVE");
        buildStageMap.put("TC", "STORE");
        buildStageMap.put("TFA", "EULIVE");
        return buildStageMap;
    }
}
