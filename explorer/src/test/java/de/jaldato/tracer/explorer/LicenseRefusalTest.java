/*
 * Starts the explorer application for real, without a test License bean, and expects startup to
 * fail with the license check's message as the root cause.
 */
package de.jaldato.tracer.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.core.NestedExceptionUtils;

class LicenseRefusalTest {

	@Test
	void contextRefusesToStartWithoutLicense() {
		// the working directory holds no license.lic
		final Exception ex = assertThrows(Exception.class,
				() -> SpringApplication.run(Application.class, "--server.port=0"));

		// getMostSpecificCause looks past Spring's wrapping exceptions to the root cause.
		assertEquals("License could not be verified", NestedExceptionUtils.getMostSpecificCause(ex).getMessage());
	}
}
