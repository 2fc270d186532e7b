/*
 * Derives a 128-bit AES key from a text passphrase: the passphrase's UTF-8 bytes are hashed with
 * SHA-1, and the 20-byte digest is cut to its first 16 bytes.
 */
package de.jaldato.tracer.license;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * SHA1 key supplier for use with AES cipher
 */
public class AesKeySupplier {
	private SecretKeySpec secretKeySpec;

	public AesKeySupplier(String key) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		byte[] bKey;
		bKey = sha1.digest(key.getBytes("UTF-8"));
		secretKeySpec = new SecretKeySpec(Arrays.copyOf(bKey, 16), "AES");
	}

	public SecretKeySpec getSecretKeySpec() {
		return secretKeySpec;
	}
}
