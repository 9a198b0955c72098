/*
 * Bridges JavaScript calls from Cordova to the SDK. execute matches each action string first
 * against init and onEvent, then against the use-case groups in a fixed order, and last against
 * actions handled by private methods here. The init action must run first: it builds the shared
 * SDK instance (migrating old stored data on a first run), the encryption helper and the groups
 * that later actions use. Results go back through the caller's CallbackContext, while onEvent
 * keeps one context open for SDK notifications. Showing a universal ticket needs
 * initUniversalTicket first, and barcode generation needs a generator captured from an
 * account-based ticketing use case.
 */
package com.talrovo.cordova;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.android.platform.system.EntropyGatherer;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.ExecuteBrokerRequestUseCase;
import com.talrovo.cordova.usecases.account.AccountUseCases;
import com.talrovo.cordova.usecases.accountbasedticketing.AccountBasedTicketingUseCases;
import com.talrovo.cordova.usecases.branddata.BrandDataUseCases;
import com.talrovo.cordova.usecases.inappmessaging.InAppMessagingUseCases;
import com.talrovo.cordova.usecases.purchase.PurchaseUseCases;
import com.talrovo.cordova.usecases.storage.MigrateStoredDataUseCase;
import com.talrovo.cordova.usecases.storage.StorageUseCases;
import com.talrovo.cordova.usecases.storedvalue.StoredValueUseCases;
import com.talrovo.cordova.usecases.ticket.TicketUseCases;
import com.talrovo.cordova.usecases.wallet.WalletUseCases;
import com.talrovo.platform.crypto.EncryptionHelper;
import com.talrovo.platform.crypto.EncryptionManagerFactory;
import com.logentries.logger.AndroidLogger;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdkBuilder;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.generators.abt.PayloadGenerationResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;
import com.belsavik.talrovo.sdk.platform.events.Subscription;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketActivity;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketScreenConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Talrovo extends CordovaPlugin {
    /**
     * Sent to JavaScript when turning an SDK result or error into JSON itself throws.
     */
    private static final String ERROR_CREATING_JSON = "Error creating JSON";

    /**
     * Set by the first init; later init calls keep it unless the brand preference is headless, in
     * which case it is rebuilt.
     */
    private AndroidTalroVoSdk sdkInstance;

    // Use Cases
    private AccountBasedTicketingUseCases accountBasedTicketingUseCases;
    /**
     * execute consults these groups for every action except init and onEvent, so init must have
     * run before any other action.
     */
    private AccountUseCases accountUseCases;
    private BrandDataUseCases brandDataUseCases;
    private InAppMessagingUseCases inAppMessagingUseCases;
    private PurchaseUseCases purchaseUseCases;
    private StorageUseCases storageUseCases;
    private StoredValueUseCases storedValueUseCases;
    private TicketUseCases ticketUseCases;
    private WalletUseCases walletUseCases;

    // Only one AccountBarcodeGenerator is held at a time.
    public AccountBarcodeGenerator accountBarcodeGenerator;

    /**
     * Created lazily by the first log or logSdkError call from the token in its second argument,
     * then reused; stays null while creation keeps failing.
     */
    private AndroidLogger logger;

    /**
     * Built in pluginInitialize, which Cordova runs before execute, and handed to every use case,
     * including the migration ones made during init.
     */
    private UseCaseExecutor useCaseExecutor;

    /**
     * Subscriptions made by the latest onEvent call; they are cancelled and replaced when onEvent
     * is called again.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    /**
     * Installed by initUniversalTicket; showUniversalTicket gives it the caller's callback before
     * opening the ticket screen.
     */
    private ConfigureUniversalTicketActions myTicketProvider;

    /**
     * One converter shared by the use cases, the event callbacks and the direct handlers, for
     * every JSON conversion.
     */
    private final JsonConverter jsonConverter = new JsonConverter();

    // MPG request encryption
    private EncryptionHelper encryptionHelper;

    /**
     * The executor is created here, before any action can run, because init already passes it to
     * the migration use cases.
     */
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        useCaseExecutor = new UseCaseExecutor(cordova);
    }

    /**
     * Returns true once an action is taken on, even when its result arrives later through
     * callbackContext. Returns false when no branch matches, and also after a JSONException has
     * been reported as an error.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {
        try {
            if (action.equals("init")) {
                // Locking on the class object serialises init with other init and
                // initUniversalTicket calls across all plugin instances, so the SDK instance and
                // groups are not rebuilt concurrently.
                synchronized (Talrovo.class) {
                    initSDK(callbackContext, args);
                    // Runs after initSDK so that every group captures the SDK instance initSDK has
                    // just set.
                    initUseCaseExecutors();
                    return true;
                }
            }

            if (action.equals("onEvent")) {
                onEvent(callbackContext);
                return true;
            }

            // Use cases
            BaseUseCase accountUseCase = accountUseCases.getUseCase(action, args, callbackContext);
            if (accountUseCase != null) {
                accountUseCase.execute();
                return true;
            }

            BaseUseCase accountBasedTicketingUseCase = accountBasedTicketingUseCases.getUseCase(action, args, callbackContext);
            if (accountBasedTicketingUseCase != null) {
                accountBasedTicketingUseCase.execute();
                return true;
            }

            BaseUseCase brandDataUseCase = brandDataUseCases.getUseCase(action, args, callbackContext);
            if (brandDataUseCase != null) {
                brandDataUseCase.execute();
                return true;
            }

            // The in-app messaging and wallet groups are given no arguments array, so their
            // actions receive nothing from JavaScript beyond the callback.
            BaseUseCase inAppMessagingUseCase = inAppMessagingUseCases.getUseCase(action, callbackContext);
            if (inAppMessagingUseCase != null) {
                inAppMessagingUseCase.execute();
                return true;
            }

            BaseUseCase purchaseUseCase = purchaseUseCases.getUseCase(action, args, callbackContext);
            if (purchaseUseCase != null) {
                purchaseUseCase.execute();
                return true;
            }

            BaseUseCase storageUseCase = storageUseCases.getUseCase(action, args, callbackContext);
            if (storageUseCase != null) {
                storageUseCase.execute();
                return true;
            }

            BaseUseCase storedValueUseCase = storedValueUseCases.getUseCase(action, args, callbackContext);
            if (storedValueUseCase != null) {
                storedValueUseCase.execute();
                return true;
            }

            BaseUseCase ticketUseCase = ticketUseCases.getUseCase(action, args, callbackContext);
            if (ticketUseCase != null) {
                ticketUseCase.execute();
                return true;
            }

            BaseUseCase walletUseCase = walletUseCases.getUseCase(action, callbackContext);
            if (walletUseCase != null) {
                walletUseCase.execute();
                return true;
            }

            // Non Use Case methods

            if (action.equals("generateAccountBarcode")) {
                // Relies on accountBarcodeGenerator having been stored by the callback that
                // initUseCaseExecutors hands to the account-based ticketing group.
                generateAccountBarcode(callbackContext);
                return true;
            }

            if (action.equals("refreshTicketShortcuts")) {
                // Sends no success result through callbackContext; only a JSONException from
                // reading the arguments produces a reply, through the catch below.
                refreshTicketShortcuts(args);
                return true;
            }

            if (action.equals("initUniversalTicket")) {
                // Shares init's lock, so the provider is not installed on the SDK while init is
                // replacing the instance.
                synchronized (Talrovo.class) {
                    initUniversalTicket(callbackContext, args);
                    return true;
                }
            }

            if (action.equals("showUniversalTicket")) {
                showUniversalTicket(callbackContext, args);
                return true;
            }

            if (action.equals("log")) {
                // Deprecated
                log(callbackContext, args);
                return true;
            }

            if (action.equals("logSdkError")) {
                logSdkError(callbackContext, args);
                return true;
            }

            if (action.equals("getLocalEnvironment")) {
                getLocalEnvironment(callbackContext);
                return true;
            }

            if (action.equals("resetDeviceData")) {
                resetDeviceData(callbackContext);
                return true;
            }

            if (action.equals("executeBrokerRequest")) {
                // Built per call rather than held in a group, and handed the current SDK instance
                // and the raw arguments.
                new ExecuteBrokerRequestUseCase(
                    useCaseExecutor,
                    sdkInstance,
                    callbackContext,
                    jsonConverter,
                    args
                ).execute();
                return true;
            }

            if (action.equals("encryptMpgRequest")) {
                encryptMpgRequest(callbackContext, args);
                return true;
            }

            if (action.equals("decryptMpgResponse")) {
                decryptMpgResponse(callbackContext, args);
                return true;
            }

            if(action.equals("purchaseRequestApplePay")){
                callbackContext.error("Requesting Apple Pay on Android. Something is wrong.");
                return true;
            }


        } catch (final JSONException e) {
            // A malformed arguments array in any branch ends here; the error is sent, and execute
            // then falls through to return false.
            callbackContext.error("ERROR_READING_JSON");
        }
        return false;
    }

    /**
     * Opens the brand's configuration from the app assets: brandId "abc" reads
     * public/assets/configuration/abc.config.justrideconfig. Returns a builder that already has
     * the application and that stream, which is handed over and not closed here. A missing asset
     * throws IOException.
     */
    private AndroidTalroVoSdkBuilder createSdkBuilder(String brandId) throws IOException {
        final String configFileName = brandId + ".config.justrideconfig";

        final Application application = cordova.getActivity().getApplication();
        final InputStream configurationStream = application.getAssets().open("public/assets/configuration/" + configFileName);

        return AndroidTalroVoSdk.builder()
            .application(application)
            .configuration(configurationStream);
    }

    private AndroidTalroVoSdk createSdkInstance(String brandId) throws IOException {
        return createSdkBuilder(brandId).build();
    }

    /**
     * Differs from createSdkInstance only in attaching the migration data before build.
     */
    private AndroidTalroVoSdk createSdkInstanceAndMigrate(MigrationData migrationData, String brandId) throws IOException {
        return createSdkBuilder(brandId)
            .migrationData(migrationData)
            .build();
    }

    /**
     * Reads brandId, stage and three colour strings from the first argument object; a missing key
     * throws JSONException to execute's handler. An IOException from loading configuration is sent
     * as an error, but migration problems do not fail init and are reported inside the success
     * JSON instead.
     */
    private void initSDK(final CallbackContext callbackContext, final JSONArray args) throws JSONException {
        try {
            // Both stay null on a plain start; together they later decide which of three success
            // payloads is sent.
            MigrationData migrationData = null;
            Exception exception = null;

            final JSONObject options = args.getJSONObject(0);
            final String brandId = options.getString("brandId");
            // The Cordova preference decides headless mode, not the brandId argument; the value is
            // lower-cased first, so "HEADLESS" also matches, and an absent preference means not
            // headless.
            final String brandIdPreference = preferences.getString("TALROVO_BRAND_ID", "");
            final boolean isHeadless = brandIdPreference.toLowerCase().equals("headless");
            final String stage = options.getString("stage");
            final TalrovoFlags talrovoFlags = new TalrovoFlags(cordova.getActivity());

            // Load encryption key information from the app's assets.
            final String PublicKeyFileName = brandId + ".p.dat";
            // The key file name comes from the brand, so brandId "abc" loads abc.p.dat from
            // assets. The factory is also given to the migration helper below, so it has to be
            // built first.
            final EncryptionManagerFactory encryptionManagerFactory = new EncryptionManagerFactory(
                new EncryptionKeyLoader(PublicKeyFileName, this.cordova.getActivity().getAssets()),
                new EntropyGatherer()
            );
            // Replaced on every init call, so encryptMpgRequest and decryptMpgResponse use the key
            // loaded by the latest init.
            encryptionHelper = new EncryptionHelper(encryptionManagerFactory);

            // Read once so that the first-run branch and the flag write below both act on the
            // value from before this call.
            final boolean isSdkInitialised = talrovoFlags.getSdkInitialised();
            // Migration is attempted only while the flag has never been stored in the activity's
            // preferences.
            if(!isSdkInitialised) {
                // Search for old data. If found create migration data object.
                SdkMigrationHelper sdkMigrationHelper = null;
                try {
                    sdkMigrationHelper = new SdkMigrationHelper(brandId, stage, this.cordova, encryptionManagerFactory.getInstance());
                } catch (Exception helperException) {
                    // A helper that cannot be built is remembered rather than thrown, so init
                    // still completes with a plain SDK and reports the error in its result.
                    exception = helperException;
                }

                if (sdkMigrationHelper != null) {
                    try {
                        migrationData = sdkMigrationHelper.createMigrationData();

                        // Null means no old data was found; sdkInstance then stays unset here and
                        // is built without migration further down.
                        if (migrationData != null) {
                            // Create the SDK instance with the migration data so the library knows to expect some migration data.
                            sdkInstance = createSdkInstanceAndMigrate(migrationData, brandId);

                            // Now migrate the old local storage data.
                            (new MigrateStoredDataUseCase(useCaseExecutor, sdkInstance, "onboardingsSeen", sdkMigrationHelper)).execute();
                            (new MigrateStoredDataUseCase(useCaseExecutor, sdkInstance, "recentTrips", sdkMigrationHelper)).execute();
                            (new MigrateStoredDataUseCase(useCaseExecutor, sdkInstance, "favouriteTrips", sdkMigrationHelper)).execute();
                        }
                    } catch (Exception migrationException) {
                        // Failures from creating the data, building the SDK or the stored-data
                        // migrations land here. A failure while clearing afterwards overwrites
                        // this one, so only the last error is reported.
                        exception = migrationException;
                    }

                    // Ensure that old data is removed - even if exception occurred.
                    try {sdkMigrationHelper.clearMigrationData();} catch (Exception e) {exception = e;}
                }
            }

            // Covers later runs, first runs without old data, and first runs where migration
            // failed before the SDK instance was built.
            if(sdkInstance == null) {
                sdkInstance = createSdkInstance(brandId);
            }
            // In headless mode the instance is rebuilt without migration data, including one that
            // was just created with migration data in this same call.
            if(isHeadless && sdkInstance != null) {
                // dealloc and instantiate new
                sdkInstance = null;
                sdkInstance = createSdkInstance(brandId);
            }
            // If the plain build above throws IOException this is skipped, and the first-run
            // branch runs again on the next init.
            if(!isSdkInitialised) {
                talrovoFlags.setSdkInitialised();
            }

            // Apply brand color overrides
            final String colorPrimary = options.getString("colorPrimary");
            final String colorSecondary = options.getString("colorSecondary");
            final String colorText = options.getString("colorText");

            // Ticket Screen colors
            final TicketScreenConfiguration ticketScreenConfiguration = sdkInstance.getUiConfiguration().getTicketScreenConfiguration();
            // On the ticket screen the primary colour fills the bar, button and toggle
            // backgrounds, and the text colour is used in front of it; the secondary colour is
            // used only on the ticket info screen.
            ticketScreenConfiguration.setNavigationBarBackgroundColour(colorPrimary);
            ticketScreenConfiguration.setNavigationBarTintColour(colorText);
            ticketScreenConfiguration.setTicketButtonBackgroundColour(colorPrimary);
            ticketScreenConfiguration.setTicketButtonTextColour(colorText);
            ticketScreenConfiguration.setVisValBarcodeToggleBackgroundColour(colorPrimary);

            // Ticket Info Screen colors
            final TicketInfoScreenConfiguration ticketInfoScreenConfiguration = sdkInstance.getUiConfiguration().getTicketInfoScreenConfiguration();
            // The secondary colour serves both as the inactive tab background and as the active
            // tab text.
            ticketInfoScreenConfiguration.setInactiveTabBackgroundColour(colorSecondary);
            ticketInfoScreenConfiguration.setActiveTabTextColour(colorSecondary);
            ticketInfoScreenConfiguration.setInactiveTabTextColour(colorText);
            ticketInfoScreenConfiguration.setNavigationBarBackgroundColour(colorPrimary);
            ticketInfoScreenConfiguration.setNavigationBarTintColour(colorText);

            // All three outcomes are sent as success. They are a plain init; an init with an
            // error, which wins even when migration data was also created; or an init with
            // migration data alone.
            if(migrationData == null && exception == null) {
                JSONObject initResultJson = jsonConverter.initialisationToJson();
                callbackContext.success(initResultJson);
            } else {
                JSONObject initResultJson = null;
                if(exception != null) {
                    initResultJson = jsonConverter.initialisationWithMigrationErrorToJson(exception);
                } else {
                    initResultJson = jsonConverter.initialisationWithMigrationToJson(migrationData);
                }
                callbackContext.success(initResultJson);
            }

        } catch (IOException e) {
            // Only IOException reaches here, from opening a configuration asset; its plain message
            // is sent.
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Rebuilds every group around the current sdkInstance, executor and converter. The
     * account-based ticketing group gets a callback that stores each generator it produces,
     * replacing any earlier one.
     */
    private void initUseCaseExecutors() {
        accountUseCases = new AccountUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        accountBasedTicketingUseCases = new AccountBasedTicketingUseCases(useCaseExecutor, sdkInstance, jsonConverter, (accountBarcodeGenerator) -> {
            // Save a reference to the AccountBarcodeGenerator.
            this.accountBarcodeGenerator = accountBarcodeGenerator;
        });
        brandDataUseCases = new BrandDataUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        inAppMessagingUseCases = new InAppMessagingUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        purchaseUseCases = new PurchaseUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        storageUseCases = new StorageUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        storedValueUseCases = new StoredValueUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        ticketUseCases = new TicketUseCases(useCaseExecutor, sdkInstance, jsonConverter);
        walletUseCases = new WalletUseCases(useCaseExecutor, sdkInstance, jsonConverter);
    }

    /**
     * Reads the actions array from the first argument object and installs a new provider on the
     * SDK's UI configuration, replacing any earlier one. It replies with a success that carries no
     * payload.
     */
    private void initUniversalTicket(final CallbackContext callbackContext, final JSONArray args) throws JSONException {
        final JSONArray serverActions = args.getJSONObject(0)
                .getJSONArray("actions");

        myTicketProvider = new ConfigureUniversalTicketActions(
            sdkInstance,
            jsonConverter,
            serverActions,
            cordova.getContext().getResources(),
            cordova.getContext().getPackageName()
        );
        sdkInstance.getUiConfiguration().setUniversalTicketActionsProvider(myTicketProvider);

        callbackContext.success();
    }

    /**
     * Needs a generator already handed over by an account-based ticketing use case. A failed
     * payload is sent as error JSON, or as the fixed message if that conversion throws.
     */
    private void generateAccountBarcode(CallbackContext callbackContext) {
        PayloadGenerationResult result = accountBarcodeGenerator.generatePayload();
        if (result.hasFailed()) {
            try {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } catch (final JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success(result.getPayload());
        }
    }

    /**
     * Expects args as [brandId, ticketsArray]. The tickets are converted to shortcut details, and
     * the shortcuts are rebuilt on the application context.
     */
    private void refreshTicketShortcuts(final JSONArray args) throws JSONException {
        final Context context = cordova
                .getActivity()
                .getApplicationContext();

        final String brandId = args.getString(0);

        final JSONArray tickets = args.getJSONArray(1);
        final List<TicketDetailsForShortcut> ticketDetailsForShortcutList = jsonConverter.ticketDetailsJsonArrayToTicketDetailsForShortcutList(tickets);

        new RefreshDynamicTicketShortcuts().refresh(context, ticketDetailsForShortcutList, brandId);
    }

    /**
     * The ticketId option is passed to the ticket screen as the asset id. The provider is given
     * this call's callback before the screen starts, so it always holds the callback of the latest
     * show call.
     */
    private void showUniversalTicket(
        final CallbackContext callbackContext,
        final JSONArray args
    ) throws JSONException {
        final JSONObject ticketOptions = args.getJSONObject(0);
        final String assetId = ticketOptions.getString("ticketId");

        final UniversalTicketScreenConfiguration universalTicketScreenConfiguration = new UniversalTicketScreenConfiguration();
        myTicketProvider.setCallbackContext(callbackContext);
        UniversalTicketActivity.Companion.startActivity(sdkInstance, cordova.getActivity(), assetId, universalTicketScreenConfiguration);
    }

    /**
     * Expects args as [errorObject, {android: token}]. The token is read only on a call that
     * creates the logger. The first object is logged as its JSON text unchanged, without the app
     * details that log adds.
     */
    private void logSdkError(CallbackContext callbackContext, final JSONArray args) throws JSONException {
        if (logger == null) {
            final Activity activity = cordova.getActivity();

            JSONObject platformOptions = args.getJSONObject(1);
            // A missing android key throws JSONException before any logging, but only while no
            // logger exists yet.
            String token = platformOptions.getString("android");

            try {
                logger = AndroidLogger.createInstance(
                    activity.getApplicationContext(), false, false, false, null, 0, token, false
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (logger != null) {
            JSONObject sdkErrorDictionary = args.getJSONObject(0);
            logger.log(sdkErrorDictionary.toString());
            callbackContext.success();
        } else {
            callbackContext.error("Logger not initialised");
        }
    }

    /**
     * Creates the logger lazily in the same way as logSdkError, then turns the first argument into
     * an error object with a message and adds app and account details before logging.
     */
    @Deprecated
    private void log(CallbackContext callbackContext, final JSONArray args) throws JSONException {
        if (logger == null) {
            final Activity activity = cordova.getActivity();

            JSONObject platformOptions = args.getJSONObject(1);
            String token = platformOptions.getString("android");

            try {
                logger = AndroidLogger.createInstance(
                        activity.getApplicationContext(), false, false, false, null, 0, token, false
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (logger != null) {
            // Example input:
            // { error: "Error message" }
            // { error: { message: "Error message" } }
            JSONObject logParams = args.getJSONObject(0);

            // Try to get the error parameter as an error object
            JSONObject errorObject = logParams.optJSONObject("error");

            // If that doesn't exist, try to get it as a string and wrap in an error object
            if (errorObject == null) {
                // optString also turns a number or boolean into text, so { error: 42 } is logged
                // with the message "42".
                String errorString = logParams.optString("error", null);

                // If that also doesn't exist
                // then stringify all the log parameters, and wrap in an error object
                if (errorString == null) {
                    errorString = logParams.toString();
                }

                errorObject = new JSONObject();
                errorObject.put("message", errorString);
            }

            addAppInfoToError(errorObject);

            logger.log(errorObject.toString());
            callbackContext.success();
        }
        else {
            callbackContext.error("Logger not initialised");
        }
    }

    /**
     * Always marks the error with sdk true, then adds environment fields and, for a logged-in
     * user, the account id. A failed lookup is skipped silently, and a JSONException drops only
     * the rest of its own block.
     */
    private void addAppInfoToError(JSONObject error) throws JSONException {
        error.put("sdk", true);

        try {
            UseCaseResult<LocalEnvironmentInfo> result = sdkInstance.getLocalEnvironmentInfo();
            if (!result.hasFailed()) {
                final LocalEnvironmentInfo localEnvironmentInfo = result.getResponse();
                error.put("appId", localEnvironmentInfo.getAppId());
                error.put("brandId", localEnvironmentInfo.getBrandId());
                error.put("version", localEnvironmentInfo.getAppVersion());
                error.put("model", localEnvironmentInfo.getDeviceModel());
                error.put("platform", localEnvironmentInfo.getPlatformName());
            }
        } catch (JSONException ignored) {}

        try {
            UseCaseResult<LoginStatus> result = sdkInstance.getAccountUseCases().getLoginStatus();
            if (!result.hasFailed()) {
                LoginStatus loginStatus = result.getResponse();
                if (loginStatus.isLoggedIn()) {
                    error.put("accountId", loginStatus.getUserAccount().getAccountId());
                }
            }
        } catch (JSONException ignored) {}
    }

    /**
     * Cancels the subscriptions of any earlier call before subscribing again, so only the latest
     * callback receives events and none arrive twice. All six event callbacks share this one
     * callbackContext, and no immediate result is sent.
     */
    private void onEvent(final CallbackContext callbackContext) {
        for (Subscription subscription : subscriptions) {
            subscription.cancel();
        }

        subscriptions = new ArrayList<>();

        subscriptions.add(sdkInstance.getNotificationService()
                .subscribe(LoginEvent.class, new LoginEventCallback(callbackContext, jsonConverter)));
        subscriptions.add(sdkInstance.getNotificationService()
                .subscribe(LogoutEvent.class, new LogoutEventCallback(callbackContext, jsonConverter)));
        subscriptions.add(sdkInstance.getNotificationService()
                .subscribe(BlockedEvent.class, new BlockedEventCallback(callbackContext, jsonConverter)));
        subscriptions.add(sdkInstance.getNotificationService()
                .subscribe(SessionExpiredEvent.class, new SessionExpiredEventCallback(callbackContext, jsonConverter)));
        subscriptions.add(sdkInstance.getNotificationService()
                .subscribe(WalletSyncEvent.class, new WalletSyncEventCallback(callbackContext, jsonConverter)));
        subscriptions.add(sdkInstance.getNotificationService()
                .subscribe(BarcodeTokenUpdatedEvent.class, new BarcodeTokenUpdatedEventCallback(callbackContext, jsonConverter)));
    }

    /**
     * Sends the environment info as JSON, or the SDK error as JSON; if either conversion throws,
     * the fixed message is sent instead.
     */
    private void getLocalEnvironment(CallbackContext callbackContext) {
        UseCaseResult<LocalEnvironmentInfo> result = sdkInstance.getLocalEnvironmentInfo();
        try {
            if (!result.hasFailed()) {
                final LocalEnvironmentInfo localEnvironmentInfo = result.getResponse();
                callbackContext.success(jsonConverter.localEnvironmentInfoToJson(localEnvironmentInfo));
            } else {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            }
        } catch (final JSONException e) {
            callbackContext.error(ERROR_CREATING_JSON);
        }
    }

    /**
     * A reset that works replies with a success carrying no payload; a failure sends the SDK error
     * as JSON.
     */
    private void resetDeviceData(CallbackContext callbackContext) {
        UseCaseResult<Void> result = sdkInstance.resetDeviceData();
        if (result.hasFailed()) {
            try {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } catch (final JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success();
        }
    }

    /**
     * Expects args[0].data as a string and uses the helper built by init, so init must have run
     * first; an IOException from encryption is sent as its message.
     */
    private void encryptMpgRequest(CallbackContext callbackContext, final JSONArray args) throws JSONException {
        final JSONObject input = args.getJSONObject(0);
        final String data = input.getString("data");

        try {
            callbackContext.success(encryptionHelper.encrypt(data));
        } catch (IOException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Unlike encryption, any exception from decryption is caught, and its message is sent as the
     * error.
     */
    private void decryptMpgResponse(CallbackContext callbackContext, final JSONArray args) throws JSONException {
        final JSONObject input = args.getJSONObject(0);
        final String data = input.getString("data");

        try {
            callbackContext.success(encryptionHelper.decrypt(data));
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }
}
