/*
 * Loads the license and checks that each configured instrumentation package lies inside the
 * license's package path, throwing otherwise.
 */
package de.jaldato.tracer.agent;

import de.jaldato.tracer.license.License;
import de.jaldato.tracer.license.LicenseLoader;

import java.util.List;

/**
 * Provides the current license configured.
 *
 */
public final class LicenseProvider {
	private LicenseProvider() {
	}

	public static License getLicense(final List<String> packages) {
		final License license = LicenseLoader.load()
			.orElseThrow(() -> new IllegalStateException("License could not be verified"));

		final String packagePath = license.getPackagePath();

		// verify package definition
		if (packages.isEmpty()) {
			// An empty list defaults to the licensed path itself, which changes the caller's list.
			packages.add(license.getPackagePath());
		}
		packages.forEach((pkg) -> {
			// Accepts the path or a subpackage: for path a.b, both a.b and a.b.c pass but a.bc
			// fails.
			if (!pkg.equals(packagePath) && !pkg.startsWith(packagePath + ".")) {
				throw new IllegalArgumentException("Found invalid package declaration: " + pkg);
			}
		});
		return license;
	}
}
