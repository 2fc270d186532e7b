/*
 * Checks that premain refuses to start without a mode argument and without a license. Both
 * refusals are reported on standard error, and no call hierarchy manager is set.
 */
package de.jaldato.tracer.agent;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.advice.AbstractAdvice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.junit.jupiter.api.Test;

class TracerAgentTest {

	@Test
	void premainRefusesWithoutModeOrLicense() {
		final PrintStream err = System.err;
		final ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Standard error is swapped for a buffer so the messages can be checked, and it is
		// restored in finally so later tests print normally.
		System.setErr(new PrintStream(captured, true));
		try {
			TracerAgent.premain("", ByteBuddyAgent.install());
			// the working directory holds configuration.yml but no license.lic
			TracerAgent.premain("DEBUG", ByteBuddyAgent.install());
		} finally {
			System.setErr(err);
		}

		assertTrue(captured.toString().contains("Expect parameter indicating agent mode"), captured::toString);
		assertTrue(captured.toString().contains("Message: License could not be verified"), captured::toString);
		// A null manager shows that neither call went on to set up the advice.
		assertNull(AbstractAdvice.callHierarchyManager());
	}
}
