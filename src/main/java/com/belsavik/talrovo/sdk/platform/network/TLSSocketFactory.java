/*
 * Creates SSL sockets that offer TLS 1.2 as their only enabled protocol. The constructor builds a
 * TLS SSLContext with the caller's trust managers and keeps its socket factory. Each createSocket
 * overload delegates to that factory and then passes the socket through enableTLSOnSocket. The
 * cipher-suite queries are returned unchanged from the internal factory.
 */
package com.belsavik.talrovo.sdk.platform.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 *
 * Ensures that on all API levels, the TLS v1.2 is always used.
 *
 */

public class TLSSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory(final TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        // The null key managers mean no client certificate is offered, and the null SecureRandom
        // selects the default source.
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are not narrowed; only the protocol list is changed.
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(
            final Socket socket,
            final String host,
            final int port,
            final boolean autoClose
    ) throws IOException {
        // The same delegate-then-restrict pattern is used by every createSocket overload below.
        return
                enableTLSOnSocket(
                        internalSSLSocketFactory.createSocket(socket, host, port, autoClose)
                );
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(
            final String host,
            final int port,
            final InetAddress localHost,
            final int localPort
    ) throws IOException {
        return
                enableTLSOnSocket(
                        internalSSLSocketFactory.createSocket(host, port, localHost, localPort)
                );
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(
            final InetAddress address,
            final int port,
            final InetAddress localAddress,
            final int localPort
    ) throws IOException {
        return
                enableTLSOnSocket(
                        internalSSLSocketFactory.createSocket(address, port, localAddress, localPort)
                );
    }

    private Socket enableTLSOnSocket(final Socket socket) {
        // Non-SSL sockets are returned untouched. For SSL sockets, listing only "TLSv1.2" means
        // the handshake fails with any peer that cannot speak TLS 1.2.
        if(socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }
}
