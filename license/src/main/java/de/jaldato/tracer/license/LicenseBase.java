/*
 * Shared by the generator and the validator so both sign and verify exactly the same bytes. The
 * version, package path and yyyy-MM-dd expiry are concatenated with no separator, then turned into
 * bytes with the platform default charset.
 */
package de.jaldato.tracer.license;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class LicenseBase {

	protected static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
	protected static final String ALGORITHM = "SHA256withRSA";

	protected static byte[] buildSignature(final int version,
			final String packagePath, final LocalDate validUntil) {
		StringBuilder builder = new StringBuilder();
		builder.append(version).append(packagePath)
				.append(validUntil.format(DateTimeFormatter
						.ofPattern(DATE_TIME_FORMAT)));
		return builder.toString().getBytes();
	}

	protected static byte[] buildSignature(final License license) {
		return buildSignature(license.getVersion(), license.getPackagePath(),
				license.getValidUntil());
	}

}
