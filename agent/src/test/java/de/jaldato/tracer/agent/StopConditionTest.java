/*
 * Runs the traced program in a child JVM, so a stop condition that ends the process does not end
 * the test JVM. The test then checks the child's exit status and combined output. start() launches
 * main() with two arguments, the temp directory and a method regex. The regex is empty when no
 * condition is wanted.
 */
package de.jaldato.tracer.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.agent.configuration.domain.condition.MethodConfiguration;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StopConditionTest {

	@Test
	void reachedMethodConditionEndsTheProgram(@TempDir final Path dir) throws Exception {
		final Process process = start(dir, "work");
		// start() has already waited for the child, so this read gets everything it printed and
		// exitValue() below cannot throw.
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		// A child stopped by a condition is expected to exit with status 255. The output is passed
		// as the message, so a failure shows what the child printed.
		assertEquals(255, process.exitValue(), output);
		// With occurrences 1, the first exit of "work" passes and the next exit stops the program.
		// "work 2" is therefore the last line the task prints before the agent's message, and
		// "done" never appears.
		assertTrue(output.contains("work 2\nAgent exited due to reached condition: Stopped by method match condition"), output);
		assertFalse(output.contains("done"), output);
	}

	@Test
	void programEndsAfterItsWorkAndItsLastHierarchyIsWritten(@TempDir final Path dir) throws Exception {
		final Process process = start(dir, "");
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		assertEquals(0, process.exitValue(), output);
		// Without a condition, the child ends with status 0, and its run hierarchy must already be
		// in out.json by then.
		assertTrue(TestAgent.read(dir.resolve("out.json")).stream().anyMatch(TestAgent.startsWith("run")), output);
	}

	private static Process start(final Path dir, final String methodRegex) throws Exception {
		// The child uses the same java executable and class path as the test JVM. Error output is
		// merged into standard output, so one read collects both.
		final Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), StopConditionTest.class.getName(), dir.toString(),
				methodRegex).redirectErrorStream(true).start();
		// Fails the test if the child runs longer than 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process;
	}

	/**
	 * The traced program: with a method regex, one matching exit is let through and the next exit
	 * stops it; without, it ends on its own.
	 */
	public static void main(final String[] args) throws Exception {
		final Configuration configuration = TestAgent.configuration("org.sample.stop", Path.of(args[0], "out.json"));
		configuration.getBehavior().setPreserveHistory(true);
		// An empty regex means no method condition. args[1] must still exist, which is why start()
		// passes "" instead of leaving it out.
		if (!args[1].isEmpty()) {
			final MethodConfiguration method = new MethodConfiguration();
			method.setOccurrences(1);
			method.setMethodRegex(args[1]);
			configuration.getCondition().setMethod(method);
		}
		TestAgent.install(configuration, InstrumentationType.DEBUG);

		((Runnable) Class.forName("org.sample.stop.Task").getDeclaredConstructor().newInstance()).run();
	}
}
