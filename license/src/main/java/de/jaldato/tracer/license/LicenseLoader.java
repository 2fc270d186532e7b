/*
 * Reads license.lic from the current working directory and validates its signature and content.
 * Any exception along the way is printed to standard error and yields an empty Optional, so
 * callers get either a verified license or nothing.
 */
package de.jaldato.tracer.license;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Optional;

/**
 * Loads the license specified in a license file.
 */
public final class LicenseLoader {

	private LicenseLoader() {
	}

	public static Optional<License> load() {
		Optional<License> licenseOptional = Optional.empty();

		try{
			// Find
			Path workingDir =
					FileSystems.getDefault().getPath("").toAbsolutePath();
			LicenseReader reader = new LicenseReader();
			License license = reader.read(workingDir.resolve("license.lic")
					.toString());

			// Validate
			LicenseValidator validator = new LicenseValidator();
			validator.validate(license);

			return Optional.of(license);
		}catch(Exception ex ){
			System.err.println(ex.getMessage());
		}

		return licenseOptional;
	}
}
