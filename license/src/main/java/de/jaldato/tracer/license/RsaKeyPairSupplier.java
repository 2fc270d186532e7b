package de.jaldato.tracer.license;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * A simple key pair supplier for RSA directly. For use as a utility object you
 * need to disable/change singleton.
 */
public class RsaKeyPairSupplier {
	/**
	 * Created once and shared, yet every supplier still gets its own fresh 1024-bit key pair.
	 */
	private static KeyPairGenerator generator;

	private KeyPair keyPair;

	public RsaKeyPairSupplier() throws NoSuchAlgorithmException {
		if (null == generator)
			generator = createKeyPairGenerator();
		keyPair = generator.generateKeyPair();
	}

	private static KeyPairGenerator
	createKeyPairGenerator() throws NoSuchAlgorithmException {
		KeyPairGenerator keyGen = KeyPairGenerator
				.getInstance("RSA");
		keyGen.initialize(1024);
		return keyGen;
	}

	public KeyPair getKeyPair() {
		return keyPair;
	}
}
