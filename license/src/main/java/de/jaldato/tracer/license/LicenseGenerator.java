/*
 * Issues a signed license. The version, package path and expiry are encoded by buildSignature,
 * signed with the supplier's RSA private key using SHA256withRSA, and stored together with the
 * matching public key, both Base64 encoded. Because both keys come from the same supplier, the
 * license carries the key that verifies it. Checked crypto exceptions are rethrown as
 * IllegalArgumentException.
 */
package de.jaldato.tracer.license;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.Base64;

/**
 * License generator to obtain a signed license
 */
public class LicenseGenerator extends LicenseBase {

	private RsaKeyPairSupplier supplier;

	public LicenseGenerator(RsaKeyPairSupplier supplier) {
		// Rejecting a null supplier here means generate never dereferences null.
		if (null == supplier)
			throw new IllegalArgumentException("Expect a key supplier");
		this.supplier = supplier;
	}

	public License generate(int version, String packagePath,
			LocalDate validUntil) {
		try {
			// Sign
			PrivateKey privateKey = this.supplier.getKeyPair().getPrivate();
			Signature privateSignature = Signature.getInstance(ALGORITHM);
			privateSignature.initSign(privateKey);
			privateSignature.update(
					buildSignature(version, packagePath, validUntil));
			byte[] signature = privateSignature.sign();
			String signatureBase64 = Base64.getEncoder()
					.encodeToString(signature);

			// Encode public key
			PublicKey publicKey = this.supplier.getKeyPair().getPublic();
			// getEncoded yields the X.509 form, which RsaKeyConverter.getPublicKey expects when
			// the validator reads the key back.
			String publicKeyBase64 = Base64.getEncoder()
					.encodeToString(publicKey.getEncoded());

			// Build license
			return new License(version, packagePath, validUntil,
					signatureBase64, publicKeyBase64);

		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("Algorithm not supported");
		} catch (SignatureException ex) {
			throw new IllegalArgumentException(
					"Signature cann not be deteremined: " + ex.getMessage());
		} catch (InvalidKeyException ex) {
			throw new IllegalArgumentException(
					"Given private key is invalid: " + ex.getMessage());
		}
	}
}
