/*
 * Wraps a default-initialised TLS socket factory and narrows the protocols of every socket it
 * hands out. Each createSocket overload delegates and then passes the new socket through
 * enableProtocols, and cipher-suite queries go straight to the delegate. The delegate is built
 * once in the constructor and shared by all sockets.
 */
package com.ixrotec.modulelib.volley.app;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's default TLS socket factory (default trust managers), with only TLS 1.2 and 1.3
 * enabled on every socket it creates.
 */
public class SSLSocketFactoryExtended extends SSLSocketFactory {
	private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

	private final SSLSocketFactory delegate;

	public SSLSocketFactoryExtended() throws NoSuchAlgorithmException, KeyManagementException {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// No client certificate is offered, and server certificates are checked as on any default
		// TLS connection.
		sslContext.init(null, null, null);
		delegate = sslContext.getSocketFactory();
	}

	private Socket enableProtocols(Socket socket) {
		// Sockets from the delegate that are not SSLSocket are returned untouched.
		if (socket instanceof SSLSocket) {
			// Intersecting with the supported list keeps setEnabledProtocols from being given a
			// protocol the device lacks. For example, a device supporting TLSv1, TLSv1.1 and
			// TLSv1.2 ends with only TLSv1.2, and a device with neither protocol ends with none
			// enabled.
			List<String> protocols = new ArrayList<>(Arrays.asList(((SSLSocket) socket).getSupportedProtocols()));
			protocols.retainAll(PROTOCOLS);
			((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
		}
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
		// socket also closes s.
		return enableProtocols(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
	}
}
