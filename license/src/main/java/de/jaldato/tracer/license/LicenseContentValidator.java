/*
 * Checks a license's content and throws IllegalArgumentException at the first rule that fails. The
 * version must equal 1, the expiry must be today or later, the package path must be non-null and
 * match the pattern, and the key must be non-null and at least 20 characters.
 */
package de.jaldato.tracer.license;

import java.time.LocalDate;

class LicenseContentValidator {

	private static final int VERSION = 1;
	private static final String PACKAGE_REGEX =
			"[a-zA-Z0-9]{2,}\\.[a-zA-Z0-9]+(\\.[[a-zA-Z0-9]]+)?";

	void validate(final License license) {
		if (license.getVersion() != VERSION)
			throw new IllegalArgumentException(
					"License version not supported");
		if (license.getValidUntil().isBefore(LocalDate.now()))
			throw new IllegalArgumentException(
					"License expired");
		if (null == license.getPackagePath()
				|| !license.getPackagePath().matches(PACKAGE_REGEX))
			throw new IllegalArgumentException(
					"License package is invalid");
		if (null == license.getKey() || license.getKey().length() < 20)
			throw new IllegalArgumentException(
					"License key is invalid");
	}

}
