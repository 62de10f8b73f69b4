/*
 * Pins server keys: checkServerTrusted first runs the platform's default X509 validation on the
 * chain. It then requires the leaf certificate's public key, hex-encoded, to match one of the keys
 * returned by CLibController.getCP. Failing either step throws CertificateException, which fails
 * the TLS handshake.
 */
package com.zalmefen.connect.utils;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertificatePinningTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String string) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
        // A null or empty chain throws IllegalArgumentException rather than CertificateException.
        if (xcs == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(xcs.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore initializes the factory with the system's default trusted CAs.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            for (TrustManager manager : trustManagers) {
                ((X509TrustManager) manager).checkServerTrusted(xcs, string);
            }
        } catch (Exception e) {
            // Any failure from the default managers, including a rejected chain, is rethrown as
            // CertificateException carrying the original exception's text.
            throw new CertificateException(e.toString());
        }

        // Compare the hex-encoded public key of the server certificate with the pinned keys
        PublicKey publicKey = xcs[0].getPublicKey();
        // Signum 1 reads the bytes as a positive number, and leading zero nibbles are dropped; for
        // example, bytes 0x0A 0xFF give "aff", so pinned values must be in the same form.
        String remotePublicKeySha256 = new BigInteger(1, publicKey.getEncoded()).toString(16);
        String[] knownHosts = CLibController.getInstance().getCP();
        boolean matchingKey = false;
        for (String knownHostKey : knownHosts) {
            // Case is ignored, so pinned hex in upper case also matches.
            matchingKey = knownHostKey.equalsIgnoreCase(remotePublicKeySha256);
            if (matchingKey) {
                break;
            }
        }

        if (!matchingKey) {
            throw new CertificateException("Not trusted");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
