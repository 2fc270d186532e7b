/*
 * Checks a license against the public key it carries. The Base64 key is decoded into an RSA key,
 * the bytes the generator signed are rebuilt from the license fields, and the Base64 signature is
 * verified with SHA256withRSA before the content rules run. Any failure ends in
 * IllegalArgumentException.
 */
package de.jaldato.tracer.license;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;

class LicenseValidator extends LicenseBase {

	private RsaKeyConverter converter = new RsaKeyConverter();
	private LicenseContentValidator contentValidator =
			new LicenseContentValidator();

	/**
	 * Declares NoSuchAlgorithmException because the field initializer that creates RsaKeyConverter
	 * can throw it.
	 */
	LicenseValidator() throws NoSuchAlgorithmException {
	}

	void validate(License license) {
		try {
			// Get public key from the license
			byte[] publicKeyBytes =
					Base64.getDecoder().decode(license.getKey());
			PublicKey publicKey = converter.getPublicKey(publicKeyBytes);

			// Generate signature for verification
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(publicKey);
			signature.update(buildSignature(license));

			// Verify the provided signature with the provided license signature
			byte[] signatureBytes =
					Base64.getDecoder().decode(license.getSignature());

			// Content rules run only after the signature holds, so an edited date or version is
			// rejected here first.
			if (false == signature.verify(signatureBytes))
				throw new IllegalArgumentException("Signature is invalid");

			this.contentValidator.validate(license);

		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("Algorithm not supported");
		} catch (SignatureException ex) {
			throw new IllegalArgumentException(
					"Signature is not properly initialized: " + ex.getMessage());
		} catch (InvalidKeyException ex) {
			throw new IllegalArgumentException(
					"Given private key is invalid: " + ex.getMessage());
		}

	}
}
