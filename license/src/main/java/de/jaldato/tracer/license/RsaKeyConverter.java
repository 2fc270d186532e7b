/*
 * Turns encoded key bytes into RSA key objects: X.509 bytes become a public key and PKCS#8 bytes a
 * private key. Bytes that do not form a valid key spec are reported as IllegalArgumentException.
 */
package de.jaldato.tracer.license;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA key converter generator
 */
class RsaKeyConverter {

	/**
	 * Static and created by the first constructor call, so all instances share one KeyFactory. A
	 * constructor must have run before either getter is used.
	 */
	private static KeyFactory keyFactory;

	public RsaKeyConverter() throws NoSuchAlgorithmException {
		if (null == keyFactory)
			keyFactory = KeyFactory.getInstance("RSA");
	}

	public PublicKey getPublicKey(final byte[] key) {
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
			return keyFactory.generatePublic(keySpec);
		} catch (InvalidKeySpecException ex) {
			throw new IllegalArgumentException(
					"Error getting public key, invalid key spec: " + ex
							.getMessage());
		}
	}

	public PrivateKey getPrivateKey(final byte[] key) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
			return keyFactory.generatePrivate(keySpec);
		} catch (InvalidKeySpecException ex) {
			throw new IllegalArgumentException(
					"Error getting private key, invalid key spec: {}" + ex
							.getMessage());
		}
	}
}
