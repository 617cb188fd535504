/*
 * Supplies commons-httpclient with TLS sockets. All three createSocket variants take their sockets
 * from one lazily built SSLContext. Each socket then goes through verifyHost, which checks the
 * certificate in the socket's session against the requested host name using the platform's default
 * HostnameVerifier before the socket is returned.
 */
package com.lannorix.fm.common.util;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * HttpClient socket factory creating TLS sockets from one SSLContext built on first use; each socket
 * is checked to be talking to the host it was asked for.
 */
public final class HttpsSocketFactory implements ProtocolSocketFactory {
	
	/**
	 * Stays null until the first createSocket call, and remains null for as long as
	 * createSslContext keeps failing.
	 */
	private SSLContext sslContext = null;

	/**
	 * Returns null when the "SSL" protocol is unavailable or init throws; both exceptions are only
	 * printed.
	 */
	@SuppressLint("TrulyRandom")
	private static SSLContext createSslContext() {
		SSLContext context = null;
		try {
			context = SSLContext.getInstance("SSL");
			// Default trust managers: server certificates are checked against the system trust store.
			context.init(null, null, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return context;
	}

	/**
	 * Builds the context on the first call and reuses it afterwards; a null result is built again
	 * on the next call.
	 */
	private SSLContext getSslContext() {
		if (this.sslContext == null) {
			this.sslContext = createSslContext();
		}
		return this.sslContext;
	}

	/** Fails the connect, closing the socket, when the server's certificate is not for host. */
	private static Socket verifyHost(Socket socket, String host) throws IOException {
		// getSession runs the handshake first if it has not happened yet, so the verifier sees the
		// negotiated session.
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) socket).getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
		}
		return socket;
	}

	@Override
	public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return verifyHost(getSslContext().getSocketFactory().createSocket(host, port), host);
	}

	@Override
	public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException,
			UnknownHostException {
		return verifyHost(getSslContext().getSocketFactory().createSocket(host, port, localAddress, localPort), host);
	}
	@Override
	public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams httpConnectionParams) throws IOException, UnknownHostException,
			ConnectTimeoutException {
		// Null params are rejected before any socket is opened.
		if (httpConnectionParams == null) {
			throw new IllegalArgumentException("Parameters may not be null");
		}
		// The timeout is in milliseconds. A value of 0 means no connect limit, so the socket is
		// created already connected in a single call.
		int timeout = httpConnectionParams.getConnectionTimeout();
		SocketFactory socketfactory = getSslContext().getSocketFactory();
		Socket socket;
		if (timeout == 0) {
			socket = socketfactory.createSocket(host, port, localAddress, localPort);
		} else {
			// With a timeout, the socket is created unconnected, bound to the local address and
			// port, and then connected under the limit; connect throws SocketTimeoutException if
			// the limit is exceeded.
			socket = socketfactory.createSocket();
			
			InetSocketAddress localAddr = new InetSocketAddress(localAddress, localPort);
			InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
			socket.bind(localAddr);
			socket.connect(remoteAddr, timeout);
		}
		// Both branches verify the host only after the socket is connected.
		return verifyHost(socket, host);
	}
}
