// Stands in for the Talrovo broker's product lookup and fees, and for FOrc's payment options, purchases (a billing service), 3-D Secure step and saved cards.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase. Products are the brand's {@code products.json} (see its first line for how selection keys match).
 * <ul>
 * <li>Broker {@code /products/lookup} {@code {criteria: {data: [{stepId: "selectionKeys", value: [...]}]}}}: the
 * products meeting every key ({@code lookupData}); {@code /fees/calculate} {@code {products: [{productId,
 * quantity}]}}: the sum of each product's transaction fee times its quantity ({@code transactionFee}).</li>
 * <li>FOrc {@code GET /edge/forc/v1/payment-options/<brand>/<owner>} (an account id, or a wallet id): new cards,
 * the owner's saved cards, split payment, Google Pay, and the stored value pot of a known account.</li>
 * <li>FOrc {@code POST /edge/forc/v1/purchase/<brand>} (and {@code /v2/purchase}, whose payments come in
 * {@code auth3dsRequest.transactions}): a billing service. A new card asked to be saved is tokenised for the owner
 * (the user identity's account, else its app) as the request comes in (tokens {@code card-1}, {@code card-2}, ...). It refuses an amount other than the products'
 * prices and fees ({@code "AMOUNT_MISMATCH"}) and a saved card the owner does not have ({@code "UNKNOWN_CARD"}; a
 * wallet payment's token is its JSON), and declines ({@code "DECLINED"}) unless a test's own call set it paid
 * ({@link Billing#setPaid}). A paid purchase puts the tickets of its products in the owner's wallet
 * ({@link TicketSyncEndpoints.Tickets}); a paid v2 purchase whose card names 3-D Secure versions is first
 * challenged (a 2.x version: browser challenge, else 3DS1) and goes through at {@code POST
 * /edge/forc/v2/purchase/<brand>/<purchaseId>/3ds}, the challenge's return URL.</li>
 * <li>FOrc {@code POST /edge/forc/v1/stored-value/purchase/<brand>}: pays from the account's pot
 * ({@link StoredValueEndpoints}) at its ledger position; 409 when the position changed or funds are short.</li>
 * <li>FOrc {@code PUT} / {@code DELETE /edge/forc/v1/cards/<brand>/<owner>/<savedToken>}: edits / removes a saved
 * card; 404 for a card the owner does not have.</li>
 * </ul>
 */
public final class PurchaseEndpoints implements Endpoints {

    private static final String FORC = "/edge/forc";

    @Override
    public void register(final Routes routes) {
        routes.add("POST", Broker.path("/products/lookup"), Broker.withSession((call, session) -> {
            final JSONArray lookupData = new JSONArray();
            final JSONArray data = Broker.body(call).getJSONObject("criteria").getJSONArray("data");
            for (final JSONObject product : products(call)) {
                boolean matches = true;
                for (int i = 0; i < data.length(); i++) {
                    final JSONArray keys = data.getJSONObject(i).getJSONArray("value");
                    for (int k = 0; k < keys.length(); k++) {
                        matches &= matches(product, keys.getString(k));
                    }
                }
                if (matches) {
                    final JSONObject sent = new JSONObject(product.toString());
                    sent.remove("selectionKeys");
                    sent.remove("ticket");
                    lookupData.put(sent);
                }
            }
            return Broker.answer(call, session, new JSONObject().put("lookupData", lookupData));
        }));

        routes.add("POST", Broker.path("/fees/calculate"), Broker.withSession((call, session) -> {
            final JSONArray items = Broker.body(call).getJSONArray("products");
            long fee = 0;
            String currency = null;
            for (int i = 0; i < items.length(); i++) {
                final JSONObject product = product(call, "id", items.getJSONObject(i).getString("productId"));
                if (product == null) {
                    return Broker.error("ProductServiceError", 1, "Unknown product");
                }
                fee += product.optLong("transactionFee") * items.getJSONObject(i).getInt("quantity");
                currency = product.getJSONObject("price").getString("currencyCode");
            }
            return Broker.answer(call, session, new JSONObject().put("transactionFee",
                    new JSONObject().put("amount", fee).put("currencyCode", currency)));
        }));

        routes.add("GET", FORC + "/v1/payment-options/{brand}/{owner}", call -> {
            final String owner = call.pathParameter("owner");
            final JSONArray items = new JSONArray()
                    .put(new JSONObject().put("type", "NEW_CARDS").put("ableToSave", true).put("supports3ds", true)
                            .put("requiredFields", new JSONArray().put("cardholderName").put("postCode")))
                    .put(new JSONObject().put("type", "TOKENIZED_CARDS")
                            .put("cards", new JSONArray(call.state(Billing.class).cards(owner).values()))
                            .put("editableFields", new JSONArray().put("cardholderName").put("expiryDate")
                                    .put("addressLine1").put("city").put("state").put("postCode").put("countryCode")))
                    .put(new JSONObject().put("type", "SPLIT_PAYMENT").put("minSplitAmount", 100))
                    .put(new JSONObject().put("type", "GOOGLE_PAY").put("gateway", "talrovostandin")
                            .put("gatewayMerchantId", call.pathParameter("brand"))
                            .put("networks", new JSONArray().put("VISA").put("MASTERCARD"))
                            .put("methods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")));
            if (call.state(AccountEndpoints.Accounts.class).byId(owner) != null) {
                final JSONObject pot = call.state(StoredValueEndpoints.Ledger.class).pot(owner).toJson();
                items.put(new JSONObject().put("type", "SVA").put("storedValuePots", pot.getJSONObject("pots"))
                        .put("storedValueHealthStatus", pot.getString("healthStatus"))
                        .put("ledgerPosition", pot.getString("ledgerPosition")));
            }
            return Broker.json(new JSONObject().put("items", items));
        });

        routes.add("POST", FORC + "/v1/purchase/{brand}", call -> purchase(call, call.json(), call.json()));
        routes.add("POST", FORC + "/v2/purchase/{brand}",
                call -> purchase(call, call.json().getJSONObject("auth3dsRequest"), call.json()));

        routes.add("POST", FORC + "/v2/purchase/{brand}/{purchaseId}/3ds", call -> {
            final JSONObject pending = call.state(Billing.class).challenged.remove(call.pathParameter("purchaseId"));
            if (pending == null) {
                return text(404, "No purchase waiting for 3-D Secure");
            }
            issue(call, pending.getString("owner"), call.pathParameter("purchaseId"), pending.getJSONObject("products"));
            return text(200, "Payment authenticated");
        });

        routes.add("POST", FORC + "/v1/stored-value/purchase/{brand}", call -> {
            final JSONObject request = call.json();
            final String accountId = request.getString("svaId");
            if (call.state(AccountEndpoints.Accounts.class).byId(accountId) == null) {
                return text(404, "No such account");
            }
            final StoredValueEndpoints.Pot pot = call.state(StoredValueEndpoints.Ledger.class).pot(accountId);
            final long amount = request.getJSONObject("amount").getLong("amount");
            if (!request.optString("ledgerPosition").equals(String.valueOf(pot.ledgerPosition))) {
                return text(409, "LEDGER_POSITION_CHANGED");
            }
            if (amount != total(call, request.getJSONObject("products")) || pot.balance < amount) {
                return text(409, pot.balance < amount ? "INSUFFICIENT_FUNDS" : "AMOUNT_MISMATCH");
            }
            pot.balance -= amount;
            pot.ledgerPosition++;
            final String purchaseId = UUID.randomUUID().toString();
            issue(call, accountId, purchaseId, request.getJSONObject("products"));
            return Broker.json(new JSONObject().put("svaPurchaseId", purchaseId));
        });

        routes.add("PUT", FORC + "/v1/cards/{brand}/{owner}/{token}", call -> {
            final JSONObject card = call.state(Billing.class).cards(call.pathParameter("owner"))
                    .get(call.pathParameter("token"));
            if (card == null) {
                return text(404, "No such card");
            }
            final JSONObject update = call.json();
            card.put("label", update.optString("cardholderName", card.optString("label")))
                    .put("expiryDate", update.optString("expiryDate", card.getString("expiryDate")));
            return Broker.json(card);
        });

        routes.add("DELETE", FORC + "/v1/cards/{brand}/{owner}/{token}", call ->
                call.state(Billing.class).cards(call.pathParameter("owner")).remove(call.pathParameter("token")) == null
                        ? text(404, "No such card") : text(200, ""));
    }

    /** A card purchase: {@code auth} holds amount, payments (or transactions), user identity and reference. */
    private static MockResponse purchase(final Call call, final JSONObject auth, final JSONObject request)
            throws Exception {
        final Billing billing = call.state(Billing.class);
        final JSONObject identity = auth.getJSONObject("userIdentity");
        final String owner = identity.optString("accountId", identity.optString("appId"));
        final JSONArray payments = auth.has("payments") ? auth.getJSONArray("payments") : auth.getJSONArray("transactions");
        final long amount = auth.getJSONObject("amount").getLong("amount");
        long paid = 0;
        String error = amount != total(call, request.getJSONObject("products")) ? "AMOUNT_MISMATCH" : null;
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            paid += payment.getLong("amount");
            final JSONObject card = payment.optJSONObject("card");
            if (card != null && card.optBoolean("shouldSave")) {
                billing.save(owner, card);
            }
            final String token = payment.has("savedCard") ? payment.getJSONObject("savedCard").getString("token") : null;
            if (token != null && !token.startsWith("{") && !billing.cards(owner).containsKey(token)) {
                error = "UNKNOWN_CARD";
            }
        }
        error = error != null ? error : paid != amount ? "AMOUNT_MISMATCH" : !billing.paid ? "DECLINED" : null;
        final JSONObject answer = new JSONObject().put("requestReference", auth.getString("requestReference"));
        if (error != null) {
            return Broker.json(answer.put("outcome", "FAILED").put("error", error));
        }
        final String purchaseId = UUID.randomUUID().toString();
        final JSONObject transaction = new JSONObject().put("merchantReference", auth.getString("requestReference"))
                .put("amount", auth.getJSONObject("amount")).put("status", "PAID");
        final JSONObject options = payments.getJSONObject(0).optJSONObject("auth3dsOptions");
        final JSONArray versions = options == null ? null : options.optJSONArray("supported3dsVersions");
        if (versions != null && versions.length() > 0) {
            final String host = call.header("Host") != null ? call.header("Host") : call.header(":authority");
            final String returnUrl = "https://" + host + FORC + "/v2/purchase/"
                    + call.pathParameter("brand") + "/" + purchaseId + "/3ds";
            billing.challenged.put(purchaseId, new JSONObject().put("owner", owner)
                    .put("products", request.getJSONObject("products")));
            final boolean browser = versions.toString().contains("\"2");
            final JSONObject challenge = browser
                    ? new JSONObject().put("challengeType", "BROWSER").put("authenticationChallenge",
                            new JSONObject().put("returnUrl", returnUrl).put("authenticationScript", purchaseId)
                                    .put("signature", Integer.toHexString(purchaseId.hashCode())))
                    : new JSONObject().put("challengeType", "V1").put("challengeV1", new JSONObject()
                            .put("md", purchaseId).put("paReq", Integer.toHexString(purchaseId.hashCode()))
                            .put("termUrl", returnUrl).put("url", returnUrl).put("version", "1.0.2"));
            return Broker.json(answer.put("outcome", "CHALLENGE_REQUIRED").put("purchaseId", purchaseId)
                    .put("transactions", new JSONArray().put(transaction.put("status", "PENDING")
                            .put("pay3dsChallengeResponse", challenge))));
        }
        issue(call, owner, purchaseId, request.getJSONObject("products"));
        return Broker.json(answer.put("outcome", "SUCCESS").put("purchaseId", purchaseId)
                .put(auth.has("payments") ? "paymentReferences" : "transactions", new JSONArray().put(transaction)));
    }

    /** The prices and fees of the order items ({@code productRef} is a product's external reference). */
    private static long total(final Call call, final JSONObject products) throws Exception {
        long total = 0;
        final JSONArray items = products.getJSONArray("orderItems");
        for (int i = 0; i < items.length(); i++) {
            final JSONObject product = product(call, "externalProductReference",
                    items.getJSONObject(i).getString("productRef"));
            if (product == null) {
                return -1;
            }
            total += (product.getJSONObject("price").getLong("amount") + product.optLong("transactionFee"))
                    * items.getJSONObject(i).getInt("quantity");
        }
        return total;
    }

    /** Puts the tickets of the order items in the owner's wallet. */
    private static void issue(final Call call, final String owner, final String purchaseId, final JSONObject products)
            throws Exception {
        final long now = System.currentTimeMillis();
        final JSONArray items = products.getJSONArray("orderItems");
        for (int i = 0; i < items.length(); i++) {
            final JSONObject product = product(call, "externalProductReference",
                    items.getJSONObject(i).getString("productRef"));
            final JSONObject issue = product.getJSONObject("ticket");
            for (int q = 0; q < items.getJSONObject(i).getInt("quantity"); q++) {
                final String id = UUID.randomUUID().toString();
                call.state(TicketSyncEndpoints.Tickets.class).add(owner, id, new JSONObject()
                        .put("id", id).put("groupId", purchaseId).put("ownerId", owner).put("state", "LIVE")
                        .put("productId", product.getInt("id")).put("productName", product.getString("name"))
                        .put("fareType", product.getString("fareType")).put("price", product.getJSONObject("price"))
                        .put("subBrandId", product.optString("subBrandId")).put("riderType", product.optInt("riderType"))
                        .put("externalTicketReference", product.optString("externalProductReference"))
                        .put("ticketSymbolIds", product.optJSONArray("ticketSymbols"))
                        .put("transportModes", product.optJSONArray("transportModes"))
                        .put("fareBlocks", issue.optJSONArray("fareBlocks"))
                        .put("purchasedTimestamp", now)
                        .put("validityPeriod", new JSONObject().put("validFromTimestamp", now)
                                .put("validToTimestamp", now + issue.getLong("validityMinutes") * 60_000))
                        .put("activationDetails", new JSONObject().put("activations", 0)
                                .put("activationDurationMinutes", issue.getInt("activationDurationMinutes"))
                                .put("maxActivations", issue.getInt("maxActivations"))));
            }
        }
    }

    private static boolean matches(final JSONObject product, final String key) throws JSONException {
        final String name = key.substring(0, Math.max(key.indexOf('='), 0));
        final String value = key.substring(key.indexOf('=') + 1);
        if (name.equals("origin") || name.equals("destination")) {
            final JSONArray stations = product.optJSONArray("availableViaStationIds");
            return contains(stations, value);
        }
        final String field = name.equals("productId") ? "id" : name;
        if (product.has(field) && !field.equals("selectionKeys")) {
            return String.valueOf(product.get(field)).equals(value);
        }
        return contains(product.optJSONArray("selectionKeys"), key);
    }

    private static boolean contains(final JSONArray values, final String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (String.valueOf(values.opt(i)).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> products(final Call call) throws Exception {
        final JSONObject file = StubData.json(call.pathParameter("brand"), "products.json");
        final JSONArray products = file == null ? new JSONArray() : file.getJSONArray("products");
        final List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            list.add(products.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject product(final Call call, final String field, final String value) throws Exception {
        for (final JSONObject product : products(call)) {
            if (String.valueOf(product.opt(field)).equals(value)) {
                return product;
            }
        }
        return null;
    }

    private static MockResponse text(final int status, final String text) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/plain").setBody(text);
    }

    /** The billing service: whether it takes payments, the owners' saved cards and the purchases awaiting 3DS. */
    public static final class Billing {
        private final Map<String, Map<String, JSONObject>> cards = new HashMap<>();
        private final Map<String, JSONObject> challenged = new HashMap<>();
        private boolean paid;
        private int saved;

        /** Whether payments are taken (declined until set): for tests' own calls. */
        public void setPaid(final boolean paid) {
            this.paid = paid;
        }

        /** The saved cards of an owner, by saved token. */
        public Map<String, JSONObject> cards(final String owner) {
            return cards.computeIfAbsent(owner, key -> new LinkedHashMap<>());
        }

        void save(final String owner, final JSONObject newCard) throws JSONException {
            final String number = newCard.getString("cardNumber");
            final String token = "card-" + ++saved;
            cards(owner).put(token, new JSONObject()
                    .put("cardType", number.startsWith("4") ? "VISA" : "MASTERCARD")
                    .put("expiryDate", newCard.getString("expiryDate"))
                    .put("label", newCard.optString("cardholderName"))
                    .put("lastFour", number.substring(number.length() - 4))
                    .put("savedToken", token));
        }
    }
}
