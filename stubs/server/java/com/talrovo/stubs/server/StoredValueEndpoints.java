// Stands in for the Talrovo stored value servers: ETA's balance of an account's pots, FOrc's top-up instruments and top-up (a billing service), and InComm's cash top-up barcode.
package com.talrovo.stubs.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored value. Each account of {@link AccountEndpoints} has one pot, in {@value #CURRENCY}, empty at first, whose
 * ledger position counts its changes, and whose top-up restrictions are {@value #MIN_TOP_UP}..{@value #MAX_TOP_UP}
 * minor units. FOrc answers 404 for an account the broker does not know.
 * <ul>
 * <li>ETA {@code GET /edge/eta/v1/rider/<brand>/sva/<accountId>/balance}, with a bearer token the broker issued for
 * that account: the pots. Without one, 401.</li>
 * <li>FOrc {@code GET /edge/forc/v1/top-up/instruments/<brand>/<accountId>}: the payment options (new cards, the
 * cards the account saved ({@link PurchaseEndpoints.Billing}), Google Pay, InComm cash) and the pots.</li>
 * <li>FOrc {@code POST /edge/forc/v1/top-up/<brand>} {@code {amount, payments, ledgerPosition, svaId,
 * requestReference}}: a billing service. It refuses a ledger position other than the pot's
 * ({@code "LEDGER_POSITION_CHANGED"}) and a saved card the account does not have ({@code "UNKNOWN_CARD"}; a wallet
 * payment's token is its JSON), and declines the payment ({@code "DECLINED"}) unless a test's own call set payments
 * paid ({@link Ledger#setPaymentsPaid}). A paid top-up raises the balance and saves a new card asked to be saved.</li>
 * <li>InComm {@code POST /edge/incomm/v1/<brand>/barcode} (the URL of the cash option), for the option's UPC and
 * biller: a new barcode, valid for {@value #BARCODE_DAYS} days, to pay cash in with at a shop.</li>
 * </ul>
 */
public final class StoredValueEndpoints implements Endpoints {

    static final String CURRENCY = "GBP";
    static final long MIN_TOP_UP = 500;
    static final long MAX_TOP_UP = 10000;
    static final String INCOMM_UPC = "799366289100";
    static final String INCOMM_BILLER_ID = "TALROVO-SVA";
    static final int BARCODE_DAYS = 7;

    @Override
    public void register(final Routes routes) {
        routes.add("GET", "/edge/eta/v1/rider/{brand}/sva/{accountId}/balance", call -> {
            final String accountId = call.pathParameter("accountId");
            final JSONObject claims = call.state(TokenEndpoints.Issued.class).claims(call.header("Authorization"));
            if (claims == null || !accountId.equals(claims.optString("accountId"))) {
                return refuse(401, "No token for stored value account " + accountId);
            }
            return Broker.json(call.state(Ledger.class).pot(accountId).toJson());
        });

        routes.add("GET", "/edge/forc/v1/top-up/instruments/{brand}/{accountId}", call -> {
            final String accountId = call.pathParameter("accountId");
            final Pot pot = pot(call, accountId);
            if (pot == null) {
                return refuse(404, "No such account");
            }
            final String brand = call.pathParameter("brand");
            final String host = call.header("Host") != null ? call.header("Host") : call.header(":authority");
            final JSONObject incomm = new JSONObject()
                    .put("type", "INCOMM")
                    .put("billerId", INCOMM_BILLER_ID)
                    .put("upc", INCOMM_UPC)
                    .put("lowerLimit", MIN_TOP_UP)
                    .put("upperLimit", MAX_TOP_UP)
                    .put("url", "https://" + host + "/edge/incomm/v1/" + brand + "/barcode");
            final JSONArray items = new JSONArray()
                    .put(new JSONObject().put("type", "NEW_CARDS").put("ableToSave", true).put("requiredFields",
                            new JSONArray().put("cardNumber").put("expiryDate").put("cardholderName").put("postCode")))
                    .put(new JSONObject().put("type", "TOKENIZED_CARDS")
                            .put("cards", new JSONArray(call.state(PurchaseEndpoints.Billing.class)
                                    .cards(accountId).values())))
                    .put(new JSONObject().put("type", "GOOGLE_PAY")
                            .put("gateway", "talrovostandin")
                            .put("gatewayMerchantId", brand)
                            .put("networks", new JSONArray().put("VISA").put("MASTERCARD"))
                            .put("methods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")))
                    .put(new JSONObject().put("type", "CASH").put("items", new JSONArray().put(incomm)));
            return Broker.json(new JSONObject().put("items", items).put("topUpInfo", pot.toJson()));
        });

        routes.add("POST", "/edge/forc/v1/top-up/{brand}", call -> {
            final JSONObject request = call.json();
            final String accountId = request.getString("svaId");
            final PurchaseEndpoints.Billing billing = call.state(PurchaseEndpoints.Billing.class);
            final Pot pot = pot(call, accountId);
            if (pot == null) {
                return refuse(404, "No such account");
            }
            final JSONObject payment = request.getJSONArray("payments").getJSONObject(0);
            final JSONObject savedCard = payment.optJSONObject("savedCard");
            final String token = savedCard == null ? null : savedCard.getString("token");
            final JSONObject answer = new JSONObject().put("requestReference", request.getString("requestReference"));
            final String error = !request.optString("ledgerPosition").equals(String.valueOf(pot.ledgerPosition))
                    ? "LEDGER_POSITION_CHANGED"
                    : token != null && !token.startsWith("{") && !billing.cards(accountId).containsKey(token)
                    ? "UNKNOWN_CARD" : !call.state(Ledger.class).paid ? "DECLINED" : null;
            if (error != null) {
                return Broker.json(answer.put("outcome", "FAILED").put("error", error));
            }
            pot.balance += request.getJSONObject("amount").getLong("amount");
            pot.ledgerPosition++;
            final JSONObject card = payment.optJSONObject("card");
            if (card != null && card.optBoolean("shouldSave")) {
                billing.save(accountId, card);
            }
            return Broker.json(answer
                    .put("outcome", "SUCCESS")
                    .put("balance", pot.balance)
                    .put("currencyCode", CURRENCY)
                    .put("purchaseId", UUID.randomUUID().toString())
                    .put("paymentReferences", new JSONArray().put(new JSONObject()
                            .put("merchantReference", request.getString("requestReference"))
                            .put("status", "PAID"))));
        });

        routes.add("POST", "/edge/incomm/v1/{brand}/barcode", call -> {
            final JSONObject request = call.json();
            if (!INCOMM_UPC.equals(request.optString("upc"))
                    || !INCOMM_BILLER_ID.equals(request.optString("billerId"))) {
                return refuse(400, "Unknown UPC or biller");
            }
            final Ledger ledger = call.state(Ledger.class);
            return Broker.json(new JSONObject()
                    .put("barcode", INCOMM_UPC + String.format("%010d", ++ledger.barcodes))
                    .put("expirationDate", System.currentTimeMillis() + BARCODE_DAYS * 24L * 60 * 60 * 1000));
        });
    }

    /** The pot of an account the broker knows, or null. */
    private static Pot pot(final Call call, final String accountId) {
        final boolean known = call.state(AccountEndpoints.Accounts.class).byId(accountId) != null;
        return known ? call.state(Ledger.class).pot(accountId) : null;
    }

    private static MockResponse refuse(final int status, final String text) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/plain").setBody(text);
    }

    /** The pot of a stored value account. */
    static final class Pot {
        long balance;
        long ledgerPosition;

        JSONObject toJson() throws JSONException {
            final JSONObject restrictions = new JSONObject().put("min", MIN_TOP_UP).put("max", MAX_TOP_UP);
            final JSONObject primary = new JSONObject()
                    .put("amount", balance)
                    .put("currencyCode", CURRENCY)
                    .put("topUpRestrictions", restrictions);
            return new JSONObject()
                    .put("pots", new JSONObject().put("primary", primary))
                    .put("ledgerPosition", String.valueOf(ledgerPosition))
                    .put("healthStatus", "HEALTHY")
                    .put("status", "ACTIVE");
        }
    }

    /** The stored value accounts, by account id, and whether payments are paid. */
    public static final class Ledger {
        private final Map<String, Pot> pots = new HashMap<>();
        private boolean paid;
        private long barcodes;

        Pot pot(final String accountId) {
            return pots.computeIfAbsent(accountId, id -> new Pot());
        }

        /** Whether the billing service takes the payments of top-ups (declined until set): for tests' own calls. */
        public void setPaymentsPaid(final boolean paid) {
            this.paid = paid;
        }
    }
}
