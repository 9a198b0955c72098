package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.PurchaseEndpoints;
import com.talrovo.stubs.server.StandInServer;
import com.talrovo.stubs.server.StoredValueEndpoints;
import com.talrovo.stubs.server.TicketSyncEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The purchase actions of com.talrovo.cordova.Talrovo, through the host: orders, payment, saved cards, Payzone. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * One origin and destination pair, passed as the whole argument array of the station-based
     * order; destination stationId 3 is what createOrderWithStations expects back.
     */
    private static final String STATIONS = "[{\"origin\":{\"stationId\":1,\"name\":\"Abbey Road\",\"shortName\":\"ABR\","
            + "\"longName\":\"Abbey Road\",\"zoneId\":\"1\",\"hidden\":false,\"important\":false},\"destination\":{"
            + "\"stationId\":3,\"name\":\"Central\",\"shortName\":\"CEN\",\"longName\":\"Central\",\"zoneId\":\"1\","
            + "\"hidden\":false,\"important\":true}}]";
    /**
     * A new card with shouldSave true, so a declined payment with it still leaves a saved card
     * with token card-1, which saveCardDeclined relies on; its number passes the Luhn check, and
     * the Luhn test breaks that on purpose.
     */
    private static final String CARD = "{\"cardholderName\":\"Ada Lovelace\",\"postalCode\":\"N1 9GU\","
            + "\"fullPan\":\"4111111111111111\",\"cardExpiryDate\":\"1230\",\"securityCode\":\"123\","
            + "\"emailAddress\":\"ada@example.com\",\"shouldSave\":true}";
    /**
     * Pays with the card that a declined CARD payment saved, so saveCardDeclined must run before
     * any test uses it.
     */
    private static final String SAVED_CARD = "{\"token\":\"card-1\",\"securityCode\":\"123\","
            + "\"emailAddress\":\"ada@example.com\"}";

    private StandInServer server;
    private CordovaHost host;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.startInitialised();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void createOrderOffersTheSupportedFlatFares() throws Exception {
        JSONObject order = new JSONObject(answer("purchaseCreateOrder", "[]", true));
        // Product ids are compared as compact JSON text built by ids, so the order in which the
        // products come back matters as well as which ones do.
        assertEquals("[101,102,103,105]", ids(order.getJSONArray("availableProducts")));
        assertEquals(1, order.getInt("unsupportedProductsCount"));
        assertEquals("DAY", order.getJSONArray("availableProducts").getJSONObject(0).getJSONArray("ticketSymbols")
                .getString(0));
    }

    @Test
    public void createOrderWithSelectionKeys() throws Exception {
        JSONObject order = new JSONObject(answer("purchaseCreateOrderWithSelectionKeys", "[\"zone=3\"]", true));
        assertEquals("[101,102,105]", ids(order.getJSONArray("availableProducts")));
    }

    @Test
    public void createOrderWithStations() throws Exception {
        JSONObject order = new JSONObject(answer("purchaseCreateOrderWithStations", STATIONS, true));
        assertEquals("[201,202]", ids(order.getJSONArray("availableProducts")));
        assertEquals(3, order.getJSONObject("destinationStation").getInt("stationId"));
    }

    @Test
    public void addProduct() throws Exception {
        JSONObject order = add(201, 2);
        assertEquals(2, order.getJSONArray("lineItems").getJSONObject(0).getInt("quantity"));
        // Two of product 201 make a total of 500, so each costs 250 in minor units.
        assertEquals(500, order.getJSONObject("totalPrice").getLong("amount"));
    }

    @Test
    public void removeProduct() throws Exception {
        add(201, 3);
        // The order from add holds 3 of product 201; removing 1 leaves 3 - 1 = 2 on the same line
        // item.
        JSONObject order = new JSONObject(answer("purchaseRemoveProduct", "[{\"productId\":201,\"quantity\":1}]", true));
        assertEquals(2, order.getJSONArray("lineItems").getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void finaliseOrderGivesPaymentDueAndOptions() throws Exception {
        JSONObject finalised = finalise();
        // Due equals the 500 total of two products at 250, and the Google Pay request carries it
        // as the decimal text 5.00.
        assertEquals(500, finalised.getJSONObject("paymentDue").getLong("amount"));
        JSONObject options = finalised.getJSONObject("availablePaymentOptions");
        assertTrue(options.getBoolean("supportsNewCards"));
        assertEquals(100, options.getJSONObject("splitPaymentOptions").getLong("minimumSplitPaymentAmount"));
        assertTrue(options.getJSONObject("googlePayPaymentOption").getString("paymentDataRequestJson")
                .contains("\"totalPrice\":\"5.00\""));
    }

    @Test
    public void newCardDeclinedIsThePurchaseError() throws Exception {
        finalise();
        JSONObject error = new JSONObject(answer("purchaseCompletePurchaseWithNewCard", "[" + CARD + "]", false));
        assertEquals("purchase", error.getString("domain"));
        assertEquals(200, error.getInt("code"));
        assertEquals("DECLINED", error.getString("description"));
    }

    @Test
    public void savedCardPaid() throws Exception {
        // Leaves a finalised, unpaid order and saved card card-1; the order can still be paid
        // after the declined attempt.
        saveCardDeclined();
        paid();
        answer("purchaseCompletePurchaseWithSavedCard", "[" + SAVED_CARD + "]", true);
        // Two tickets, one for each of the two products in the finalised order.
        assertEquals(2, tickets().length());
    }

    @Test
    public void splitPaymentPaid() throws Exception {
        finalise();
        paid();
        // The arguments alternate card and amount: 200 + 300 = 500, the payment due from finalise.
        answer("purchaseCompletePurchaseWithSplitPayment", "[" + CARD + ",200," + CARD + ",300]", true);
        assertEquals(2, tickets().length());
    }

    @Test
    public void googlePayDeclined() throws Exception {
        finalise();
        // The Google Pay payment data is passed as a JSON string placed in the argument array by
        // JSONArray.put, not as a nested object.
        String data = "{\"email\":\"ada@example.com\",\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"{}\"},"
                + "\"info\":{\"billingAddress\":{\"name\":\"Ada Lovelace\",\"postalCode\":\"N1 9GU\"}}}}";
        JSONObject error = new JSONObject(answer("purchaseCompleteGooglePay", new JSONArray().put(data).toString(), false));
        assertEquals("DECLINED", error.getString("description"));
    }

    @Test
    public void threeDsNewCardIsChallengedAndPaidAtItsReturnUrl() throws Exception {
        finalise();
        paid();
        // Asking only for 3DS version 2.1.0 yields a browser challenge rather than the 3DS1
        // challenge that the saved-card test gets with 1.0.2.
        JSONObject response = new JSONObject(answer("purchaseComplete3DsPaymentWithNewCard",
                "[{\"newCardPaymentData\":" + CARD + ",\"supported3DSVersions\":[\"2.1.0\"]}]", true));
        String returnUrl = response.getJSONObject("threeDSBrowserChallenge").getString("challengeURL");
        assertTrue(returnUrl.endsWith("/edge/forc/v2/purchase/DEMO/" + response.getString("purchaseId") + "/3ds"));
        // Nothing is issued while the challenge is open; even with Billing paid, tickets appear
        // only after the POST to the return URL.
        assertEquals(0, tickets().length());
        // The form body has a null media type; the call is closed at once because only its effect
        // on the ticket store is checked.
        new OkHttpClient().newCall(new Request.Builder().url(returnUrl)
                .post(RequestBody.create(null, "signature=x")).build()).execute().close();
        assertEquals(2, tickets().length());
    }

    @Test
    public void threeDsSavedCardGivesThe3ds1Challenge() throws Exception {
        saveCardDeclined();
        paid();
        JSONObject challenge = new JSONObject(answer("purchaseComplete3DsPaymentWithSavedCard",
                "[{\"savedCardPaymentData\":" + SAVED_CARD + ",\"supported3DSVersions\":[\"1.0.2\"]}]", true))
                .getJSONObject("threeDS1Challenge");
        // In the 3DS1 challenge the term URL equals the issuer URL, and the challenge HTML embeds
        // the md value.
        assertEquals(challenge.getString("issuerURL"), challenge.getString("termURL"));
        assertTrue(challenge.getString("challengeHTML").contains(challenge.getString("md")));
    }

    @Test
    public void storedValuePaysFromTheBalance() throws Exception {
        answer("accountCreate", "[{\"username\":\"ada@example.com\",\"password\":\"Secret-123\"}]", true);
        // Stored value has its own paid flag on the Ledger state, separate from purchase Billing,
        // so the top-up succeeds.
        server.state(StoredValueEndpoints.Ledger.class).setPaymentsPaid(true);
        String id = new JSONObject(answer("svaGetAddFundsInfo", "[]", true)).getString("topUpRequestId");
        // A 1500 top-up, then the 500 order paid from the balance leaves 1500 - 500 = 1000.
        answer("svaCompleteAddFundsWithNewCard", "[{\"newCardPaymentData\":" + CARD
                + ",\"amount\":1500,\"addFundsRequestId\":\"" + id + "\"}]", true);
        finalise();
        assertTrue(new JSONObject(answer("purchaseCompletePurchaseWithStoredValue", "[]", true)).has("purchaseId"));
        JSONObject info = new JSONObject(answer("svaGetStoredValueInfo", "[]", true));
        assertEquals(1000, info.getJSONObject("balance").getLong("amount"));
    }

    @Test
    public void getSavedCards() throws Exception {
        saveCardDeclined();
        JSONObject card = new JSONArray(answer("purchaseGetSavedCards", "[]", true)).getJSONObject(0);
        assertEquals("card-1", card.getString("savedToken"));
        assertEquals("1111", card.getString("lastFour"));
        assertEquals("VISA", card.getString("cardType"));
    }

    @Test
    public void updateSavedCard() throws Exception {
        saveCardDeclined();
        answer("purchaseGetSavedCards", "[]", true);
        answer("purchaseUpdateCard", "[{\"savedToken\":\"card-1\",\"updateCardData\":{\"cardholderName\":\"A. Lovelace\","
                + "\"postCode\":\"N1 9GU\",\"expiryDate\":\"0131\"}}]", true);
        JSONObject card = new JSONArray(answer("purchaseGetSavedCards", "[]", true)).getJSONObject(0);
        assertEquals("A. Lovelace", card.getString("label"));
        assertEquals("0131", card.getString("expiryDate"));
    }

    @Test
    public void deleteSavedCard() throws Exception {
        saveCardDeclined();
        answer("purchaseGetSavedCards", "[]", true);
        answer("purchaseDeleteCard", "[{\"savedToken\":\"card-1\"}]", true);
        assertEquals("[]", answer("purchaseGetSavedCards", "[]", true));
    }

    @Test
    public void payzoneBarcodeCarriesTheBrandsIinAndTheSignedInAccount() throws Exception {
        // Before any account is created the action fails with code 161; the same call succeeds
        // once accountCreate has signed an account in.
        assertEquals(161, new JSONObject(answer("purchaseGetPayzoneBarcode", "[]", false)).getInt("code"));
        String accountId = new JSONObject(answer("accountCreate",
                "[{\"username\":\"ada@example.com\",\"password\":\"Secret-123\"}]", true)).getString("accountId");
        String barcode = answer("purchaseGetPayzoneBarcode", "[]", true);
        // Drops the first two characters and the last one of the account id, Base32-decodes the
        // rest and reads the bytes as an unsigned number in decimal.
        String account = new BigInteger(1, new Base32().decode(accountId.substring(2, accountId.length() - 1))).toString();
        // The barcode is the fixed prefix 990000 followed by that decimal account number; the
        // barcode itself is the failure message.
        assertTrue(barcode, barcode.startsWith("990000" + account));
        // The whole barcode, including its final digit, must pass the Luhn check.
        assertTrue(new LuhnAlgorithm().validateInput(barcode));
    }

    @Test
    public void totalAndFeesOverSeveralProducts() throws Exception {
        answer("purchaseCreateOrderWithSelectionKeys", "[\"zone=1\"]", true);
        answer("purchaseAddProduct", "[{\"productId\":101,\"quantity\":2}]", true);
        answer("purchaseAddProduct", "[{\"productId\":103,\"quantity\":2}]", true);
        answer("purchaseAddProduct", "[{\"productId\":102,\"quantity\":1}]", true);
        JSONObject finalised = new JSONObject(answer("purchaseFinaliseOrder", "[]", true));
        // A zone order of 2 × 101, 2 × 103 and 1 × 102; the due amount is the total plus the fee:
        // 4725 + 100 = 4825.
        assertEquals(4725, finalised.getJSONObject("totalPrice").getLong("amount"));
        assertEquals(100, finalised.getJSONObject("transactionFee").getLong("amount"));
        assertEquals(4825, finalised.getJSONObject("paymentDue").getLong("amount"));
    }

    @Test
    public void cardNumberFailingLuhnIsRefusedBeforeAnyRequest() throws Exception {
        finalise();
        // Changing the last digit from 1 to 2 makes the number fail the Luhn check.
        String card = CARD.replace("4111111111111111", "4111111111111112");
        assertEquals(113, new JSONObject(answer("purchaseCompletePurchaseWithNewCard", "[" + card + "]", false))
                .getInt("code"));
        assertEquals("[]", answer("purchaseGetSavedCards", "[]", true));
    }

    @Test
    public void paidPurchaseGivesTicketsThatWalletSyncHolds() throws Exception {
        finalise();
        paid();
        answer("purchaseCompletePurchaseWithNewCard", "[" + CARD + "]", true);
        answer("walletSync", "[]", true);
        JSONArray all = new JSONArray(answer("walletAllTickets", "[]", true));
        assertEquals(2, all.length());
        assertEquals("Red Line Single", all.getJSONObject(0).getString("productName"));
    }

    /**
     * Always opens a new station order from STATIONS before adding, so each call starts from an
     * empty order.
     */
    private JSONObject add(int productId, int quantity) throws Exception {
        answer("purchaseCreateOrderWithStations", STATIONS, true);
        return new JSONObject(answer("purchaseAddProduct",
                "[{\"productId\":" + productId + ",\"quantity\":" + quantity + "}]", true));
    }

    /** Two Red Line singles, Abbey Road to Central, finalised: 500 due. */
    private JSONObject finalise() throws Exception {
        // Product 201 at a quantity of 2 gives the 500 total and the two tickets the tests count.
        add(201, 2);
        return new JSONObject(answer("purchaseFinaliseOrder", "[]", true));
    }

    /** A declined new card payment that saves the card (card-1). */
    private void saveCardDeclined() throws Exception {
        finalise();
        // Expected to fail because paid() has not run yet; callers call paid() only after this.
        answer("purchaseCompletePurchaseWithNewCard", "[" + CARD + "]", false);
    }

    private void paid() {
        server.state(PurchaseEndpoints.Billing.class).setPaid(true);
    }

    /** The tickets the broker holds for the device. */
    private JSONArray tickets() throws Exception {
        // walletId answers a JSON string, so its quotes are stripped to get the bare id the ticket
        // store is keyed by.
        String walletId = answer("walletId", "[]", true).replace("\"", "");
        return new JSONArray(server.state(TicketSyncEndpoints.Tickets.class)
                .heldBy(List.of(walletId)));
    }

    /**
     * Collects each productId in order into a JSON array and returns its text, such as [201,202].
     */
    private static String ids(JSONArray products) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            ids.put(products.getJSONObject(i).getInt("productId"));
        }
        return ids.toString();
    }

    private String answer(String action, String args, boolean ok) throws Exception {
        CordovaHost.Message last = host.answer(action, args);
        // Fails with the action name and payload when ok differs from what the test expects; the
        // payload is returned either way, error text included.
        assertEquals(action + " " + last.payload, ok, last.ok);
        return last.payload;
    }
}
