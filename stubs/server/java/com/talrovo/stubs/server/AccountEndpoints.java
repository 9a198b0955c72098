// Stands in for the Talrovo broker's user accounts (create, login, login with device change, logout, password change and reset) and the brand's identity service (login with an external token).
package com.talrovo.stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The broker's account endpoints, all in a device's session:
 * <ul>
 * <li>{@code /account/create} ({@code {"username", "password"}}): a new account whose username is its email
 * address; a username that is not an email address is UserServiceError 12, a password shorter than
 * {@value #MINIMUM_PASSWORD_LENGTH} characters 13, a username already taken 14. The account is assigned to the
 * device and signed in: the answer carries a new session of the device and the account.</li>
 * <li>{@code /account/login} and {@code /account/login/device-change} ({@code {"username", "password"}}): an
 * unknown username or a wrong password is UserServiceError 11. An account assigned to another device answers
 * {@code loginResult.reason} {@code FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE} with the device switch details,
 * unless the device-change login moves it, which it does while the account has device changes left and the last
 * change is {@link Accounts#deviceChangeIntervalDays} days old. Otherwise the answer is {@code SUCCESS} with a new
 * session of the device and the account.</li>
 * <li>{@code /account/logout}: ends the session.</li>
 * <li>{@code /account/password/change} ({@code {"existingPassword", "newPassword"}}): a wrong existing password is
 * UserServiceError 16, a short new one 15.</li>
 * <li>{@code /account/password/reset} ({@code {"username"}}): counts a reset request for the account, if any, and
 * answers the same either way.</li>
 * </ul>
 * The brand's identity service, {@code POST /edge/identity/v1/<brand>/login/external}
 * ({@code {"appId", "externalToken", "deviceChange"}} with {@code Authorization: Bearer <device session token>}),
 * signs in the account named by the {@code email} claim of the external JSON Web Token, making it on first use, with
 * the same device rules, and answers as the broker's login. Its own signature is not checked (sign-in stands in
 * plainly); an expired or unreadable token is 401.
 * <p>
 * Registering this group also registers the entitlement, account token and account history endpoints.
 */
public final class AccountEndpoints implements Endpoints {

    static final int MINIMUM_PASSWORD_LENGTH = 8;
    static final int USER_SERVICE_CREATION_FAILED_BAD_EMAIL = 12;
    static final int USER_SERVICE_CREATION_FAILED_BAD_PASSWORD = 13;
    static final int USER_SERVICE_CREATION_FAILED_UNAVAILABLE = 14;
    static final int USER_SERVICE_CHANGE_PASSWORD_FAILED_BAD_PASSWORD = 15;
    static final int USER_SERVICE_CHANGE_PASSWORD_FAILED_NO_MATCH = 16;

    static final String ACCOUNT_ACTIONS = "retail.account_actions";
    static final String REASON_SUCCESS = "SUCCESS";
    static final String REASON_ASSIGNED_TO_ANOTHER_DEVICE = "FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    @Override
    public void register(final Routes routes) {
        routes.add("POST", Broker.path("/account/create"), Broker.withSession(AccountEndpoints::create));
        routes.add("POST", Broker.path("/account/login"), Broker.withSession((call, session) ->
                login(call, session, false)));
        routes.add("POST", Broker.path("/account/login/device-change"), Broker.withSession((call, session) ->
                login(call, session, true)));
        routes.add("POST", Broker.path("/account/logout"), Broker.withSession(AccountEndpoints::logout));
        routes.add("POST", Broker.path("/account/password/change"), Broker.withSession(AccountEndpoints::changePassword));
        routes.add("POST", Broker.path("/account/password/reset"), Broker.withSession(AccountEndpoints::resetPassword));
        routes.add("POST", "/edge/identity/v1/{brand}/login/external", AccountEndpoints::externalLogin);

        new EntitlementEndpoints().register(routes);
        new AccountTokenEndpoints().register(routes);
        new AccountHistoryEndpoints().register(routes);
    }

    private static MockResponse create(final Call call, final Broker.Session session) throws JSONException {
        final JSONObject body = Broker.body(call);
        final String username = body.optString("username", "");
        final String password = body.optString("password", "");
        final Accounts accounts = call.state(Accounts.class);

        if (!EMAIL.matcher(username).matches()) {
            return Broker.error(Broker.USER_SERVICE_ERROR, USER_SERVICE_CREATION_FAILED_BAD_EMAIL,
                    "The username is not an email address");
        }
        if (password.length() < MINIMUM_PASSWORD_LENGTH) {
            return Broker.error(Broker.USER_SERVICE_ERROR, USER_SERVICE_CREATION_FAILED_BAD_PASSWORD,
                    "The password is too weak");
        }
        if (accounts.byUsername(username) != null) {
            return Broker.error(Broker.USER_SERVICE_ERROR, USER_SERVICE_CREATION_FAILED_UNAVAILABLE,
                    "The username is taken");
        }

        final Account account = accounts.create(username, password);
        account.assignDevice(session.appId, call.header("User-Agent"));
        account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "ACCOUNT_CREATED"));
        final Broker.Session accountSession = signIn(call, session, account);
        return Broker.answer(call, accountSession, accountJson(account));
    }

    private static MockResponse login(final Call call, final Broker.Session session, final boolean deviceChange)
            throws JSONException {
        final JSONObject body = Broker.body(call);
        final Account account = call.state(Accounts.class).byUsername(body.optString("username", ""));
        if (account == null || account.password == null
                || !account.password.equals(body.optString("password", null))) {
            return Broker.error(Broker.USER_SERVICE_ERROR, Broker.CODE_LOGIN_FAILED, "Login failed");
        }
        return loginAnswer(call, session, account, deviceChange);
    }

    /** The answer to a login of an account whose credentials are right: device rules, then a session. */
    private static MockResponse loginAnswer(final Call call,
                                            final Broker.Session session,
                                            final Account account,
                                            final boolean deviceChange) throws JSONException {
        final Accounts accounts = call.state(Accounts.class);
        if (account.assignedAppId != null && !account.assignedAppId.equals(session.appId)) {
            final long now = System.currentTimeMillis();
            final long nextChange = account.lastDeviceChange + accounts.deviceChangeIntervalDays * DAY_MILLIS;
            if (!deviceChange || account.remainingDeviceChanges <= 0 || now < nextChange) {
                final JSONObject additionalInfo = new JSONObject()
                        .put("assignedDeviceName", account.assignedDeviceName)
                        .put("remainingChanges", account.remainingDeviceChanges)
                        .put("nextChangeAvailableInDays",
                                Math.max(0, (nextChange - now + DAY_MILLIS - 1) / DAY_MILLIS));
                final JSONObject answer = accountJson(account).put("loginResult", new JSONObject()
                        .put("reason", REASON_ASSIGNED_TO_ANOTHER_DEVICE)
                        .put("additionalInfo", additionalInfo));
                return Broker.answer(call, session, answer);
            }
            account.remainingDeviceChanges--;
            account.lastDeviceChange = now;
            account.assignedAppId = null;
            account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "DEVICE_CHANGED"));
        }

        account.assignDevice(session.appId, call.header("User-Agent"));
        account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "LOGGED_IN"));
        final Broker.Session accountSession = signIn(call, session, account);
        final JSONObject answer = accountJson(account)
                .put("loginResult", new JSONObject().put("reason", REASON_SUCCESS));
        return Broker.answer(call, accountSession, answer);
    }

    private static MockResponse logout(final Call call, final Broker.Session session) throws JSONException {
        final Account account = call.state(Accounts.class).byId(session.accountId);
        if (account != null) {
            account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "LOGGED_OUT"));
        }
        session.accountId = null;
        session.expiry = 0;
        return Broker.json(new JSONObject().put("body", new JSONObject()));
    }

    private static MockResponse changePassword(final Call call, final Broker.Session session) throws JSONException {
        final Account account = call.state(Accounts.class).byId(session.accountId);
        if (account == null) {
            return Broker.error(Broker.USER_SERVICE_ERROR, Broker.CODE_SESSION_EXPIRED, "No account in the session");
        }
        final JSONObject body = Broker.body(call);
        if (account.password == null || !account.password.equals(body.optString("existingPassword", null))) {
            return Broker.error(Broker.USER_SERVICE_ERROR, USER_SERVICE_CHANGE_PASSWORD_FAILED_NO_MATCH,
                    "The existing password does not match");
        }
        final String newPassword = body.optString("newPassword", "");
        if (newPassword.length() < MINIMUM_PASSWORD_LENGTH) {
            return Broker.error(Broker.USER_SERVICE_ERROR, USER_SERVICE_CHANGE_PASSWORD_FAILED_BAD_PASSWORD,
                    "The password is too weak");
        }
        account.password = newPassword;
        account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "PASSWORD_CHANGED"));
        return Broker.answer(call, session, new JSONObject());
    }

    private static MockResponse resetPassword(final Call call, final Broker.Session session) throws JSONException {
        final Account account = call.state(Accounts.class).byUsername(Broker.body(call).optString("username", ""));
        if (account != null) {
            account.passwordResetRequests++;
            account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "PASSWORD_RESET_REQUESTED"));
        }
        return Broker.answer(call, session, new JSONObject());
    }

    private static MockResponse externalLogin(final Call call) throws JSONException {
        final String authorization = call.header("Authorization");
        final Broker.Session session = call.state(Broker.Sessions.class).find(
                authorization != null && authorization.startsWith("Bearer ")
                        ? authorization.substring("Bearer ".length())
                        : null);
        if (session == null) {
            return unauthorized("No live device session");
        }
        final JSONObject body = call.json();
        final JSONObject claims = readClaims(body.optString("externalToken", ""));
        if (claims == null || claims.optString("email", "").isEmpty()
                || claims.optLong("exp", Long.MAX_VALUE / 1000) * 1000 < System.currentTimeMillis()) {
            return unauthorized("The external token is not valid");
        }

        final Accounts accounts = call.state(Accounts.class);
        Account account = accounts.byUsername(claims.getString("email"));
        if (account == null) {
            account = accounts.create(claims.getString("email"), null);
            account.record(ACCOUNT_ACTIONS, new JSONObject().put("action", "ACCOUNT_CREATED"));
        }
        return loginAnswer(call, session, account, body.optBoolean("deviceChange", false));
    }

    /** The claims of a JSON Web Token, unchecked, or null when it is not one. */
    private static JSONObject readClaims(final String token) {
        final String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (final IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static MockResponse unauthorized(final String message) {
        return new MockResponse()
                .setResponseCode(401)
                .setHeader("Content-Type", "text/plain")
                .setBody(message);
    }

    /** Opens the session of the device and the account that signs in. */
    private static Broker.Session signIn(final Call call, final Broker.Session deviceSession, final Account account) {
        final Broker.Session accountSession = call.state(Broker.Sessions.class).open(deviceSession.appId);
        accountSession.accountId = account.accountId;
        return accountSession;
    }

    private static JSONObject accountJson(final Account account) throws JSONException {
        return new JSONObject()
                .put("accountId", account.accountId)
                .put("username", account.username)
                .put("emailAddress", account.emailAddress);
    }

    /** A user account, with what the account-based ticketing services hold for it. */
    public static final class Account {
        public final String accountId;
        public final String username;
        public final String emailAddress;
        public String password;
        public String assignedAppId;
        public String assignedDeviceName;
        public int remainingDeviceChanges;
        public long lastDeviceChange;
        public int passwordResetRequests;
        /** The account's own entitlements, as the broker sends them. */
        public final List<JSONObject> entitlements = new ArrayList<>();
        /** The account's tokens (smart cards and the barcode token), as ETA sends them but for their entitlements. */
        public final List<JSONObject> tokens = new ArrayList<>();
        /** The entitlements of each of the account's tokens, by token id. */
        private final Map<String, List<JSONObject>> tokenEntitlements = new LinkedHashMap<>();
        /** The account's barcode token, as ETA sends it, or null. */
        public JSONObject barcodeToken;
        public long barcodeTokenIssuedAt;
        /** The account's history events, {@code {"type", "doc"}}, oldest first. */
        public final List<JSONObject> history = new ArrayList<>();

        Account(final String accountId, final String username, final String password, final int deviceChanges) {
            this.accountId = accountId;
            this.username = username;
            this.emailAddress = username;
            this.password = password;
            this.remainingDeviceChanges = deviceChanges;
        }

        /** The entitlements of one of the account's tokens. */
        public List<JSONObject> tokenEntitlements(final String tokenId) {
            return tokenEntitlements.computeIfAbsent(tokenId, key -> new ArrayList<>());
        }

        void assignDevice(final String appId, final String deviceName) {
            if (assignedAppId == null) {
                assignedAppId = appId;
                assignedDeviceName = deviceName != null ? deviceName : appId;
            }
        }

        /** Adds a history event of this type, stamped with the server's time. */
        void record(final String type, final JSONObject doc) throws JSONException {
            doc.put("accountId", accountId).put("serverTimestamp", System.currentTimeMillis());
            history.add(new JSONObject().put("type", type).put("doc", doc));
        }
    }

    /** The accounts, by account id. */
    public static final class Accounts {
        private static final SecureRandom RANDOM = new SecureRandom();
        private final Map<String, Account> byId = new LinkedHashMap<>();
        /** The device changes each new account has. */
        public int deviceChanges = 3;
        /** The days that must pass between two device changes of an account. */
        public int deviceChangeIntervalDays = 7;

        /** Makes an account: for tests' own calls, or a password of null for an account of an external login. */
        public Account create(final String username, final String password) {
            final Account account = new Account(newAccountId(), username, password, deviceChanges);
            byId.put(account.accountId, account);
            return account;
        }

        /** An id as the broker gives them: "AC", ten random bytes in Base32, and a Base32 check character. */
        private static String newAccountId() {
            final String base32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
            final byte[] bytes = new byte[10];
            RANDOM.nextBytes(bytes);
            final StringBuilder id = new StringBuilder("AC");
            for (int bit = 0; bit < bytes.length * 8; bit += 5) {
                final int word = ((bytes[bit / 8] & 0xFF) << 8) | (bit / 8 + 1 < bytes.length ? bytes[bit / 8 + 1] & 0xFF : 0);
                id.append(base32.charAt((word >> (11 - bit % 8)) & 31));
            }
            return id.append(base32.charAt(RANDOM.nextInt(base32.length()))).toString();
        }

        public Account byId(final String accountId) {
            return accountId == null ? null : byId.get(accountId);
        }

        public Account byUsername(final String username) {
            for (final Account account : byId.values()) {
                if (account.username.toLowerCase(Locale.ROOT).equals(username.toLowerCase(Locale.ROOT))) {
                    return account;
                }
            }
            return null;
        }

        public List<Account> all() {
            return new ArrayList<>(byId.values());
        }
    }
}
