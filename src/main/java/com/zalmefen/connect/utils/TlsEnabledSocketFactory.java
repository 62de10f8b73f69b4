/*
 * Wraps the SSLSocketFactory of a "TLS" SSLContext set up with a CertificatePinningTrustManager.
 * Every socket it creates goes through enableTls before it is returned, and on Jelly Bean and
 * later enableTls adds TLSv1.1 and TLSv1.2 to the socket's enabled protocols. Cipher suite queries
 * go straight to the delegate.
 */
package com.zalmefen.connect.utils;

import android.os.Build;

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
import javax.net.ssl.TrustManager;

public class TlsEnabledSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory delegate;

	public TlsEnabledSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers and a null SecureRandom leave those to the provider's defaults, while
		// the trust manager array decides which server certificates are accepted.
		context.init(null, new TrustManager[] {new CertificatePinningTrustManager()}, null);
		delegate = context.getSocketFactory();

	}

	private Socket enableTls(Socket socket) {

		if (socket != null && (socket instanceof SSLSocket)) {
			String[] protocols = ((SSLSocket) socket).getEnabledProtocols();

			// Below Jelly Bean the socket gets its own list back unchanged; from Jelly Bean on,
			// the two newer TLS versions are added. setEnabledProtocols throws
			// IllegalArgumentException for any name the socket does not support.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				((SSLSocket) socket).setEnabledProtocols(protocols);
			} else {
				((SSLSocket) socket).setEnabledProtocols(addTlsProtocols(protocols));
			}
		}

		return socket;
	}

	private String[] addTlsProtocols(String[] protocols) {
		// The array is copied, so each version is added only if it is absent and the original
		// order is kept: ["TLSv1", "TLSv1.1"] becomes ["TLSv1", "TLSv1.1", "TLSv1.2"].
		List<String> protocolList = new ArrayList<String>(Arrays.asList(protocols));
		boolean found11=false;
		boolean found12=false;
		for (String protocol : protocols){
			if (protocol.equals("TLSv1.1")){
				found11=true;
			}
			if (protocol.equals("TLSv1.2")){
				found12=true;
			}
		}
		if (!found11){
			protocolList.add("TLSv1.1");
		}
		if (!found12){
			protocolList.add("TLSv1.2");
		}
		return protocolList.toArray(new String[protocolList.size()]);
	}

	@Override
	public Socket createSocket(String s, int i) throws IOException {
		return enableTls(delegate.createSocket(s, i));
	}

	@Override
	public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException {
		return enableTls(delegate.createSocket(s, i, inetAddress, i2));
	}

	@Override
	public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
		return enableTls(delegate.createSocket(inetAddress, i));
	}

	@Override
	public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
		return enableTls(delegate.createSocket(inetAddress, i, inetAddress2, i2));
	}

	@Override
	public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
		return enableTls(delegate.createSocket(socket, s, i, b));
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}
}
