/*
 * Declares a two-way cipher contract. Encrypt turns a text message into cipher bytes under a given
 * key, and decrypt turns such bytes back into text, so callers only handle strings on the plain
 * side. The checked exceptions are those the JCE cipher calls can raise.
 */
package de.jaldato.tracer.license;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Interface for cryptographic operations
 */
public interface Cryptor {
	public byte[] encrypt(Key key, String message) throws
			BadPaddingException, IllegalBlockSizeException, InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException;

	public String decrypt(Key key, byte[] message) throws
			NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
			InvalidAlgorithmParameterException;
}
