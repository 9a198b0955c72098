/*
 * Builds the extra actions shown on a universal ticket from a JSON configuration array. For a
 * ticket summary it fetches the full ticket details through the SDK and keeps each configured
 * action whose rules all pass: allowed states, age limits and property filters. Each kept action
 * becomes a UniversalTicketAction with a drawable and a localised title found in app resources. A
 * tap sends the action's JSON to the Cordova callback and closes the hosting activity, and config
 * or runtime errors go to the same callback. setCallbackContext must run before either can be
 * reported, since both use the stored callback.
 */
package com.talrovo.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketAction;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureUniversalTicketActions implements UniversalTicketActionsProvider {
    private AndroidTalroVoSdk sdk;

    private Resources resources;

    private String packageName;

    private CallbackContext callbackContext;

    private JsonConverter jsonConverter;

    /**
     * createTicketAction requires id, titleTranslationKey, titleTranslationDefault, imageName and
     * isImportant on each element; validStates, maxTicketAge, minTicketAge and propertyFilters are
     * optional rules.
     */
    private JSONArray availableActions;

    public ConfigureUniversalTicketActions(
            AndroidTalroVoSdk sdk,
            JsonConverter jsonConverter,
            JSONArray availableActions,
            Resources resources,
            String packageName
    ) {
        this.sdk = sdk;
        this.jsonConverter = jsonConverter;
        this.availableActions = availableActions;
        this.resources = resources;
        this.packageName = packageName;
    }

    /**
     * Shared by the error path and the tap path; until this is called, the field is null.
     */
    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public List<UniversalTicketAction> getActionsForUniversalTicket(TicketSummary ticketSummary) {
        List<UniversalTicketAction> actions = new ArrayList();
        UseCaseResult<TicketDetails> ticketDetailsResult = sdk.getTicketUseCases().getTicketDetails(ticketSummary.getTicketId());
        // If the details lookup failed, no actions are offered and nothing is reported.
        TicketDetails ticketDetails = !ticketDetailsResult.hasFailed() ? ticketDetailsResult.getResponse() : null;

        if (ticketDetails != null) {
            for(int i = 0; i < availableActions.length(); i++) {
                try {
                    JSONObject action = availableActions.getJSONObject(i);

                    if (isValidActionForTicket(action, ticketDetails)) {
                        UniversalTicketAction ticketAction = createTicketAction(action);

                        if (ticketAction != null) {
                            actions.add(ticketAction);
                        }
                    }
                } catch(Exception e) {
                    // A bad entry is reported and skipped, and the loop goes on with the next one.
                    returnErrorToUi(e.getMessage());
                }
            }
        }

        return actions;
    }

    private boolean isValidActionForTicket(JSONObject action, TicketDetails ticketDetails) {
        // Each rule that is present adds one outcome, and the action passes only if none is false,
        // so an action with no rule keys always passes.
        List<Boolean> outcomes = new ArrayList();
        Date now = new Date();

        try {
            JSONObject ticketAsJson = jsonConverter.ticketDetailsToJson(ticketDetails);

            if (action.has("validStates")) {
                String ticketState = ticketDetails != null ? ticketDetails.getState() : "";
                // Matching is a text search in the string form of validStates; for example,
                // "ACTIVE" is found in ["ACTIVE","USED"].
                boolean isValidTicketState = action.get("validStates").toString().indexOf(ticketState) != -1;

                if ("refund-ticket-action".equals(action.get("id").toString())) {
                    // A refund action on an active ticket must also be eligible for implicit
                    // activation.
                    if ("ACTIVE".equals(ticketState)) {
                        outcomes.add(isValidTicketState
                                && ticketDetails.getActivationSummary().isEligibleForImplicitActivation());
                    } else {
                        outcomes.add(isValidTicketState);
                    }
                } else {
                    outcomes.add(isValidTicketState);
                }
            }

            if (action.has("maxTicketAge")) {
                Long maxAgeInMs = Long.parseLong(action.get("maxTicketAge").toString());
                // With maxTicketAge 86400000 the anchor is one day ago, and the ticket passes only
                // if it was bought strictly after it, so it must be under a day old.
                Date anchorDate = new Date(now.getTime() - maxAgeInMs);
                boolean isValidAge = ticketDetails.getPurchasedDate().after(anchorDate);

                outcomes.add(isValidAge);
            }

            if (action.has("minTicketAge")) {
                Long minAgeInMs = Long.parseLong(action.get("minTicketAge").toString());
                Date anchorDate = new Date(now.getTime() - minAgeInMs);
                // compareTo <= 0 means bought at or before now minus minTicketAge; with 3600000
                // the ticket must be at least an hour old.
                int datesAreEqual = ticketDetails.getPurchasedDate().compareTo(anchorDate);
                boolean isValidAge = datesAreEqual <= 0;

                outcomes.add(isValidAge);
            }

            if (action.has("propertyFilters")) {
                // A filter lacking either key is ignored, and the first mismatch fails the whole
                // rule.
                JSONArray filters = (JSONArray) action.get("propertyFilters");
                boolean isValid = true;

                for(int i = 0; i < filters.length(); i++) {
                    JSONObject filter = filters.getJSONObject(i);

                    if (filter.has("propertyName") && filter.has("propertyValue")) {
                        String property = filter.get("propertyName").toString();
                        Object expectedValue = filter.get("propertyValue");

                        // equals compares JSON values by type as well, so "1" does not match 1. A
                        // property absent from the ticket JSON makes get throw, which the catch
                        // turns into a false outcome.
                        if (!ticketAsJson.get(property).equals(expectedValue)) {
                            isValid = false;
                            break;
                        }
                    }
                }

                outcomes.add(isValid);
            }
        } catch(Exception e) {
            // Any parse or lookup failure rejects the action and is reported to the callback.
            outcomes.add(false);
            returnErrorToUi(e.getMessage());
        }

        return outcomes.indexOf(false) == -1;
    }

    private UniversalTicketAction createTicketAction(JSONObject action) {
        try {
            // Only checks that id exists; without it this throws and the action is dropped.
            action.getString("id");

            String titleTranslationKey = action.getString("titleTranslationKey");
            String titleTranslationDefault = action.getString("titleTranslationDefault");
            String resourceId = action.getString("imageName");
            Boolean isImportant = action.getBoolean("isImportant");
            String actionTitle = getString(titleTranslationKey, titleTranslationDefault);
            // imageName "refund" resolves to the drawable ic_refund; an unknown name gives id 0,
            // because getIdentifier returns 0 when nothing is found.
            int drawableId = getDrawableIdentifier("ic_" + resourceId);

            // The configured action object is captured, so a tap reports exactly that JSON.
            return new UniversalTicketAction(drawableId, actionTitle, isImportant, (Context context, TicketSummary ticketSummary) -> {
                returnContextToUI(context, action, ticketSummary);
            });
        } catch(JSONException e) {
            returnErrorToUi("Invalid config for universal ticket action: " + e.getMessage());
        }

        return null;
    }

    private int getDrawableIdentifier(String resourceId) {
        return resources.getIdentifier(resourceId, "drawable", packageName);
    }

    private String getString(String translationKey, String defaultTranslation) {
        int translationId = resources.getIdentifier(translationKey, "string", packageName);

        // getIdentifier returns 0 when no string has that key, so the configured default text is
        // used.
        if (translationId == 0) {
            return defaultTranslation;
        }

        return resources.getString(translationId);
    }


    private void returnContextToUI(Context context, JSONObject action, TicketSummary ticketSummary) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, action);
        result.setKeepCallback(true);
        // After sending, the context is cast to Activity and finished, so the handler relies on
        // being given an Activity.
        callbackContext.sendPluginResult(result);

        ((Activity) context).finish();
    }

    private void returnErrorToUi(String message) {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, message);
        // The kept ERROR result leaves the callback open for later taps and errors.
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }
}
