/*
 * Checks that when preserveHistory is left unset, as TestAgent.configuration() leaves it, only a
 * run that ends in an exception is written. A normal call to ok() is made first, then run(), which
 * lets an IllegalStateException escape. The file must end up holding exactly one hierarchy.
 */
package de.jaldato.tracer.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.callhierarchy.CallHierarchyDto;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreserveHistoryTest {

	@Test
	void withoutHistoryOnlyWhatEndsInAnExceptionIsKept(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("hierarchies.json");
		TestAgent.install(TestAgent.configuration("org.sample.history", file), InstrumentationType.DEBUG);
		final Class<?> scenario = Class.forName("org.sample.history.Scenario");

		// a normal run leaves nothing behind
		scenario.getMethod("ok").invoke(scenario.getDeclaredConstructor().newInstance());
		// The exception escapes both fail and run, so each records an EXCEPTION state in place of
		// an EXIT, as the expected list shows.
		assertThrows(IllegalStateException.class,
				() -> ((Runnable) scenario.getDeclaredConstructor().newInstance()).run());

		final CallHierarchyDto dto = TestAgent.await(file, TestAgent.startsWith("run"));
		assertEquals(List.of(
				"METHOD ENTER org.sample.history.Scenario.run",
				"METHOD ENTER org.sample.history.Scenario.fail",
				"METHOD EXCEPTION java.lang.IllegalStateException",
				"METHOD EXCEPTION java.lang.IllegalStateException"), TestAgent.describe(dto));
		// Waiting a second gives a late write of the ok() hierarchy time to appear. A count of one
		// then shows it was never written.
		Thread.sleep(1000);
		assertEquals(1, TestAgent.read(file).size());
	}
}
