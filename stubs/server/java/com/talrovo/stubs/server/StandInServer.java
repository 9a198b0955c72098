// Stands in for the Talrovo servers (broker, brand data, data store, ETA, FOrc, messaging, error log): one local HTTPS server that keeps state from the requests it gets.
package com.talrovo.stubs.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The stand-in for the Talrovo servers: an HTTPS server on the loopback interface ({@code localhost}, the demo
 * config's {@code hostname} {@code localhost:8443}) with a certificate for {@code localhost} that {@link #start()}
 * makes this JVM trust. It keeps state from the requests it gets (devices, sessions, tickets, tokens, logged
 * errors, messages) and answers from that state. Requests are served one at a time.
 *
 * <h2>Adding endpoints</h2>
 * <ol>
 * <li>Write a class in this package that implements {@link Endpoints}; its first line is a comment saying what it
 * stands in for. In {@link Endpoints#register(Routes)} add its routes:
 * {@code routes.add("GET", "/edge/x/v1/{brand}/y/{id}", call -> ...)} ({@link Call} gives the path parameters,
 * query, headers and JSON body). Broker endpoints: {@code routes.add("POST", Broker.path("/x"),
 * Broker.withSession((call, session) -> Broker.answer(call, session, body)))}, errors with {@link Broker#error}.</li>
 * <li>Keep its state in a class of its own with a no-argument constructor, got with
 * {@code call.state(MyState.class)} (one instance per server; tests reach it with {@link #state(Class)}).</li>
 * <li>Add one line for it to {@link #ENDPOINTS}.</li>
 * </ol>
 * A request no route matches gets a 404.
 */
public final class StandInServer {

    /** The port of the demo config's hostname ({@code localhost:8443}). */
    public static final int DEFAULT_PORT = 8443;

    /** The endpoints the server answers: one line each. */
    private static final List<Endpoints> ENDPOINTS = Arrays.asList(
            new DeviceEndpoints(),
            new AccountEndpoints(),
            new TicketSyncEndpoints(),
            new RefundEndpoints(),
            new TokenEndpoints(),
            new StoredValueEndpoints(),
            new PurchaseEndpoints(),
            new ErrorLogEndpoints(),
            new MessagingEndpoints(),
            new BrandDataEndpoints()
    );

    private static final String TRUST_STORE_PASSWORD = "stand-in";
    /** MockWebServer's per-request log, kept to warnings (a strong reference keeps the level set). */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static HeldCertificate certificate;

    private final MockWebServer server;
    private final State state;

    private StandInServer(final MockWebServer server, final State state) {
        this.server = server;
        this.state = state;
    }

    /**
     * Starts the server on {@link #DEFAULT_PORT}, after making this JVM trust its certificate (see
     * {@link #trustCertificate()}). Call it before the SDK is built.
     */
    public static StandInServer start() throws IOException, GeneralSecurityException {
        return start(DEFAULT_PORT);
    }

    /** Starts the server on the given port of {@code localhost}, after making this JVM trust its certificate. */
    public static StandInServer start(final int port) throws IOException, GeneralSecurityException {
        trustCertificate();
        final State state = new State();
        final Routes routes = new Routes();
        for (final Endpoints endpoints : ENDPOINTS) {
            endpoints.register(routes);
        }

        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        final MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder()
                .heldCertificate(certificate())
                .build()
                .sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(final RecordedRequest request) {
                synchronized (state) {
                    return routes.dispatch(new Call(request, state));
                }
            }
        });
        server.start(InetAddress.getByName("localhost"), port);
        return new StandInServer(server, state);
    }

    /** The server's state of the given kind, e.g. {@code state(Broker.Sessions.class)}: for tests' own calls. */
    public <T> T state(final Class<T> type) {
        synchronized (state) {
            return state.of(type);
        }
    }

    /** The server's origin, e.g. {@code https://localhost:8443}. */
    public String origin() {
        return "https://localhost:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * Makes this JVM trust the server's certificate: writes a PKCS12 trust store holding the certificate and the
     * trust anchors the JVM already trusted, and points {@code javax.net.ssl.trustStore} (and its type and password)
     * at it. The SDK's OkHttp client takes the platform's default trust managers
     * ({@code TrustManagerFactory.init((KeyStore) null)}), which read that property, also under Robolectric (whose
     * Conscrypt trust manager factory takes its trust anchors from the JDK's default one). It must run before the
     * SDK builds its HTTP client; {@link #start()} runs it.
     */
    public static synchronized void trustCertificate() throws IOException, GeneralSecurityException {
        final KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        int index = 0;
        for (final TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                for (final X509Certificate anchor : ((X509TrustManager) trustManager).getAcceptedIssuers()) {
                    trustStore.setCertificateEntry("anchor-" + index++, anchor);
                }
            }
        }
        trustStore.setCertificateEntry("talrovo-stand-in", certificate().certificate());

        final File file = File.createTempFile("talrovo-stand-in-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
    }

    /** The server's certificate for {@code localhost}: one per JVM run, so a restarted server stays trusted. */
    public static synchronized HeldCertificate certificate() {
        if (certificate == null) {
            certificate = new HeldCertificate.Builder()
                    .commonName("localhost")
                    .addSubjectAlternativeName("localhost")
                    .build();
        }
        return certificate;
    }
}
