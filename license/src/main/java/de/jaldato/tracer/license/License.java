/*
 * Value object for one license: format version, package path, expiry date, Base64 signature, and
 * the Base64-encoded public key that verifies that signature. It has no setters, so all fields are
 * fixed at construction.
 */
package de.jaldato.tracer.license;

import java.time.LocalDate;

/**
 * Single license representation
 */
public class License {
	private int version;
	private String packagePath;
	private LocalDate validUntil;
	private String signature;
	private String key;

	public License(final int version, final String packagePath,
			final LocalDate validUntil, final String signature,
			final String key) {
		this.version = version;
		this.packagePath = packagePath;
		this.validUntil = validUntil;
		this.signature = signature;
		this.key = key;
	}

	public int getVersion() {
		return version;
	}

	public String getPackagePath() {
		return packagePath;
	}

	public LocalDate getValidUntil() {
		return validUntil;
	}

	public String getSignature() {
		return signature;
	}

	public String getKey() {
		return key;
	}
}
