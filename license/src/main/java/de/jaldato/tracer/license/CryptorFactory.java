/*
 * Builds Cryptor instances backed by a JCE Cipher, one new instance per call, using either RSA
 * with PKCS#1 padding or AES with PKCS#5 padding in ECB mode. Each instance keeps one Cipher and
 * re-initialises it on every encrypt or decrypt, so the mode and key come from each call, not from
 * the instance. Text is converted as UTF-8 in both directions.
 */
package de.jaldato.tracer.license;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Cryptor factory to generate different types of ciphers
 */
public final class CryptorFactory {
	private static final String CIPHER_METHOD_RSA = "RSA/ECB/PKCS1Padding";
	private static final String CIPHER_METHOD_AES = "AES/ECB/PKCS5Padding";

	private CryptorFactory() {
	}

	public static Cryptor rsa() throws NoSuchAlgorithmException,
			NoSuchPaddingException, UnsupportedEncodingException {
		return new CryptorImpl(CIPHER_METHOD_RSA);
	}

	public static Cryptor aes() throws NoSuchAlgorithmException,
			NoSuchPaddingException, UnsupportedEncodingException {
		return new CryptorImpl(CIPHER_METHOD_AES);
	}

	private final static class CryptorImpl implements Cryptor {

		private final Cipher cipher;

		private CryptorImpl(String cypherMethod) throws NoSuchPaddingException,
				NoSuchAlgorithmException, UnsupportedEncodingException {
			// Cipher.getInstance throws NoSuchAlgorithmException or NoSuchPaddingException if no
			// provider supports the transformation, so an unusable name fails when rsa() or aes()
			// is called, not on first use.
			cipher = Cipher.getInstance(cypherMethod);
		}

		@Override
		public byte[] encrypt(Key key, String message) throws
				BadPaddingException, IllegalBlockSizeException,
				InvalidKeyException, UnsupportedEncodingException,
				InvalidAlgorithmParameterException {
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(message.getBytes("UTF-8"));
		}

		@Override
		public String decrypt(Key key, byte[] message) throws
				BadPaddingException, IllegalBlockSizeException,
				InvalidKeyException, InvalidAlgorithmParameterException {
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(message), StandardCharsets.UTF_8);
		}
	}
}
