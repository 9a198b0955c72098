package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.StandInServer;
import com.talrovo.stubs.server.StoredValueEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The stored value actions of com.talrovo.cordova.Talrovo, through the host, for a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class StoredValueTest {
    /**
     * A new card with shouldSave true, so a paid top-up leaves a saved card for later listing and
     * for topUpWithSavedCard.
     */
    private static final String NEW_CARD = "{\"cardholderName\":\"Ada Rider\",\"postalCode\":\"N1 9GU\","
            + "\"countryCode\":\"GB\",\"fullPan\":\"4111111111111111\",\"cardExpiryDate\":\"1230\","
            + "\"securityCode\":\"123\",\"emailAddress\":\"ada@example.com\",\"shouldSave\":true}";
    /**
     * Google Pay payment data; topUpWithGooglePay quotes it, so it is sent as a JSON string.
     */
    private static final String GOOGLE_PAY_DATA = "{\"email\":\"ada@example.com\",\"paymentMethodData\":{"
            + "\"tokenizationData\":{\"token\":\"gpay-token\"},\"info\":{\"billingAddress\":{\"name\":\"Ada Rider\","
            + "\"postalCode\":\"N1 9GU\",\"countryCode\":\"GB\"}}}}";

    private StandInServer server;
    private CordovaHost host;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.startInitialised();
        // Creating the account signs it in for the whole test; the stored-value actions here run
        // for that account.
        answer("accountCreate", "[{\"username\":\"ada@example.com\",\"password\":\"Secret-123\"}]", true);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void storedValueInfoGivesTheBalance() throws Exception {
        JSONObject info = answer("svaGetStoredValueInfo", "[]", true);
        // A new account starts with a zero GBP balance.
        assertEquals(0, info.getJSONObject("balance").getLong("amount"));
        assertEquals("GBP", info.getJSONObject("balance").getString("currencyCode"));
        assertEquals("HEALTHY", info.getString("healthStatus"));
    }

    @Test
    public void addFundsInfoGivesRestrictionsAndPaymentOptions() throws Exception {
        JSONObject info = addFundsInfo();
        // The limits are 500 and 10000 in minor units; the boundary test checks both sides of
        // each.
        assertEquals(500, info.getJSONObject("minimumTopUp").getLong("amount"));
        assertEquals(10000, info.getJSONObject("maximumTopUp").getLong("amount"));
        JSONObject options = info.getJSONObject("paymentOptions");
        assertTrue(options.getBoolean("supportsNewCards"));
        assertTrue(options.getBoolean("supportsGooglePay"));
        assertEquals("INCOMM", options.getJSONArray("cashPaymentOptions").getJSONObject(0).getString("type"));
        // No card is saved yet, because setup only creates the account.
        assertEquals(0, options.getJSONArray("savedCards").length());
    }

    @Test
    public void paidTopUpWithNewCardRaisesTheBalanceAndSavesTheCard() throws Exception {
        server.state(StoredValueEndpoints.Ledger.class).setPaymentsPaid(true);
        JSONObject result = topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 1500, true);
        assertEquals("SUCCESS", result.getString("result"));
        assertEquals(1500, result.getJSONObject("balance").getLong("amount"));
        assertEquals(1500, balance());
        JSONObject card = addFundsInfo().getJSONObject("paymentOptions").getJSONArray("savedCards").getJSONObject(0);
        // The saved card's last four digits come from the number 4111111111111111.
        assertEquals("1111", card.getString("lastFour"));
    }

    @Test
    public void topUpWithSavedCard() throws Exception {
        server.state(StoredValueEndpoints.Ledger.class).setPaymentsPaid(true);
        topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 1000, true);
        // The saved token comes from the card that the first top-up saved, so this test depends on
        // that top-up.
        String token = addFundsInfo().getJSONObject("paymentOptions").getJSONArray("savedCards").getJSONObject(0)
                .getString("savedToken");
        String saved = "{\"token\":\"" + token + "\",\"securityCode\":\"123\",\"emailAddress\":\"ada@example.com\"}";
        JSONObject result = topUp("svaCompleteAddFundsWithSavedCard", "savedCardPaymentData", saved, 700, true);
        // 1000 from the new card plus 700 from the saved card gives 1700.
        assertEquals(1700, result.getJSONObject("balance").getLong("amount"));
    }

    @Test
    public void topUpWithGooglePay() throws Exception {
        server.state(StoredValueEndpoints.Ledger.class).setPaymentsPaid(true);
        // JSONObject.quote turns the data into a JSON string literal, so it is sent as text under
        // paymentData.
        String data = JSONObject.quote(GOOGLE_PAY_DATA);
        JSONObject result = topUp("svaCompleteAddFundsWithGooglePay", "paymentData", data, 2500, true);
        assertEquals(2500, result.getJSONObject("balance").getLong("amount"));
    }

    @Test
    public void incommBarcodeForTheTopUp() throws Exception {
        String id = addFundsInfo().getString("topUpRequestId");
        JSONObject barcode = answer("getIncommBarcode", "[{\"topUpRequestId\":\"" + id + "\"}]", true);
        // The barcode payload begins with a fixed prefix, and its expiry lies in the future.
        assertTrue(barcode.getString("payload").startsWith("799366289100"));
        assertTrue(barcode.getLong("expirationDate") > System.currentTimeMillis());
    }

    @Test
    public void googlePayOptionForTheTopUp() throws Exception {
        String id = addFundsInfo().getString("topUpRequestId");
        JSONObject option = answer("getGooglePayPaymentOptionForTopUp",
                "[{\"topUpRequestId\":\"" + id + "\",\"amount\":1250}]", true);
        JSONObject request = new JSONObject(option.getString("paymentDataRequestJson"));
        // The amount 1250 in minor units appears as the decimal text 12.50 in the payment data
        // request.
        assertEquals("12.50", request.getJSONObject("transactionInfo").getString("totalPrice"));
        assertEquals("DEMO", request.getJSONArray("allowedPaymentMethods").getJSONObject(0)
                .getJSONObject("tokenizationSpecification").getJSONObject("parameters").getString("gatewayMerchantId"));
    }

    @Test
    public void amountsAtTheRestrictionsAreTakenAndPastThemRefusedBeforeAnyRequest() throws Exception {
        server.state(StoredValueEndpoints.Ledger.class).setPaymentsPaid(true);
        // 499 is one below the 500 minimum and is refused with code 151; 10001 is one above the
        // 10000 maximum and gets code 150.
        assertEquals(151, topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 499, false)
                .getInt("code"));
        assertEquals(150, topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 10001, false)
                .getInt("code"));
        // Neither refused amount changed the balance, although payments are marked paid.
        assertEquals(0, balance());
        topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 500, true);
        topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 10000, true);
        // Both limits themselves are accepted: 500 + 10000 = 10500.
        assertEquals(10500, balance());
    }

    @Test
    public void unpaidTopUpLeavesTheBalance() throws Exception {
        JSONObject error = topUp("svaCompleteAddFundsWithNewCard", "newCardPaymentData", NEW_CARD, 1500, false);
        assertEquals("DECLINED", error.getString("description"));
        assertEquals(0, balance());
    }

    private JSONObject topUp(String action, String key, String data, long amount, boolean ok) throws Exception {
        // Fetches a fresh top-up request id for each call, so repeated top-ups in one test never
        // reuse an id.
        String id = addFundsInfo().getString("topUpRequestId");
        // The data is inserted raw under key, so it must already be JSON text: an object for card
        // data or a quoted string for Google Pay.
        return answer(action, "[{\"" + key + "\":" + data + ",\"amount\":" + amount
                + ",\"addFundsRequestId\":\"" + id + "\"}]", ok);
    }

    private JSONObject addFundsInfo() throws Exception {
        return answer("svaGetAddFundsInfo", "[]", true);
    }

    private long balance() throws Exception {
        return answer("svaGetStoredValueInfo", "[]", true).getJSONObject("balance").getLong("amount");
    }

    private JSONObject answer(String action, String args, boolean ok) throws Exception {
        CordovaHost.Message last = host.answer(action, args);
        assertEquals(action + " " + last.payload, ok, last.ok);
        // Parses the payload as an object whether or not ok is true, so every action used here
        // must answer with a JSON object.
        return new JSONObject(last.payload);
    }
}
