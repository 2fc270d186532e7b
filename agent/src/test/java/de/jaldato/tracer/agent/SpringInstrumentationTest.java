/*
 * Installs SPRING instrumentation with an empty list of package configurations and calls a sample
 * request. The written hierarchy must start in DispatcherServlet.doService and contain the sample
 * controller and service. Since no package format is configured, those classes are picked up by
 * the SPRING type alone.
 */
package de.jaldato.tracer.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfigurationItem;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpringInstrumentationTest {

	@Test
	void requestHierarchyHoldsDispatcherControllerAndService(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("hierarchies.json");
		final Configuration configuration = TestAgent.configuration("org.sample", file);
		configuration.getInstrumentation().setConfigurations(new InstrumentationConfigurationItem[0]);
		// The request ends normally, so history must be preserved for its hierarchy to be written.
		configuration.getBehavior().setPreserveHistory(true);
		TestAgent.install(configuration, InstrumentationType.SPRING);

		final Object answer = ((Callable<?>) Class.forName("org.sample.spring.Request").getDeclaredConstructor()
				.newInstance()).call();

		// Tracing must not change the value the request returns.
		assertEquals("Hello tracer", answer);
		final List<String> states = TestAgent.describe(TestAgent.await(file, TestAgent.startsWith("doService")));
		assertEquals("METHOD ENTER org.springframework.web.servlet.DispatcherServlet.doService", states.get(0));
		assertTrue(states.contains("METHOD ENTER org.sample.spring.GreetingController.greet"), states::toString);
		assertTrue(states.contains("METHOD ENTER org.sample.spring.GreetingService.greet"), states::toString);
		// Every entered method must have been exited: the number of METHOD ENTER lines equals the
		// number of METHOD EXIT lines, so no exception or lost exit broke the nesting.
		assertEquals(states.stream().filter(state -> state.startsWith("METHOD ENTER")).count(),
				states.stream().filter(state -> state.equals("METHOD EXIT")).count());
	}
}
