/*
 * Tests of the license module: a generated license passes LicenseValidator, each single defect is
 * refused with its own message, LicenseLoader finds nothing without a license file, and the AES
 * and RSA cryptors round-trip a string.
 */
package de.jaldato.tracer.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.time.LocalDate;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class LicenseTest {

	private static final LocalDate NEXT_YEAR = LocalDate.now().plusYears(1);

	@Test
	void generatedLicensePassesValidation() throws Exception {
		// generate takes a version, a package and an expiry, and signs with the generator's RSA
		// key pair.
		final License license = new LicenseGenerator(new RsaKeyPairSupplier()).generate(1, "com.example", NEXT_YEAR);

		new LicenseValidator().validate(license);
	}

	@Test
	void validatorRefusesInvalidLicenses() throws Exception {
		final LicenseGenerator generator = new LicenseGenerator(new RsaKeyPairSupplier());
		final License valid = generator.generate(1, "com.example", NEXT_YEAR);
		// Reuses the valid signature and key but changes the package, so only the signature check
		// can fail.
		final License tampered = new License(1, "com.other", NEXT_YEAR, valid.getSignature(), valid.getKey());

		assertRefused("Signature is invalid", tampered);
		// Each license below has one defect, so the message tells which check refused it.
		assertRefused("License version not supported", generator.generate(2, "com.example", NEXT_YEAR));
		assertRefused("License expired", generator.generate(1, "com.example", LocalDate.now().minusDays(1)));
		assertRefused("License package is invalid", generator.generate(1, "com", NEXT_YEAR));
		// LicenseContentValidator is called directly with a five-character key, so no signature
		// check runs before the key check.
		final IllegalArgumentException shortKey = assertThrows(IllegalArgumentException.class,
				() -> new LicenseContentValidator().validate(new License(1, "com.example", NEXT_YEAR, "s", "short")));
		assertEquals("License key is invalid", shortKey.getMessage());
	}

	@Test
	void loaderIsEmptyWithoutLicenseFile() {
		// This relies on the test's working directory holding no license file.
		assertTrue(LicenseLoader.load().isEmpty());
	}

	@Test
	void cryptorsRoundTrip() throws Exception {
		final SecretKeySpec aesKey = new AesKeySupplier("license key").getSecretKeySpec();
		// Encrypting and then decrypting with one AES key must give back the original text.
		assertEquals("message", CryptorFactory.aes().decrypt(aesKey, CryptorFactory.aes().encrypt(aesKey, "message")));

		final KeyPair keyPair = new RsaKeyPairSupplier().getKeyPair();
		final byte[] encrypted = CryptorFactory.rsa().encrypt(keyPair.getPublic(), "message");
		// For RSA, text encrypted with the public key is decrypted with the private key.
		assertEquals("message", CryptorFactory.rsa().decrypt(keyPair.getPrivate(), encrypted));
	}

	/**
	 * validate must throw IllegalArgumentException whose message equals the expected text exactly.
	 */
	private static void assertRefused(final String message, final License license) throws Exception {
		final LicenseValidator validator = new LicenseValidator();
		final IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
				() -> validator.validate(license));
		assertEquals(message, ex.getMessage());
	}
}
