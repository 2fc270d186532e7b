/*
 * Shared helpers of the agent tests. They build a minimal configuration that writes to a file,
 * install the agent in the current JVM with a fixed test license, and read, wait for, select and
 * summarize the hierarchies the FILE_SYSTEM sender wrote. The usual order is configuration(),
 * optional adjustments, install(), running sample code, then await() with a startsWith() filter
 * and describe() on the result.
 */
package de.jaldato.tracer.agent;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfigurationItem;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.agent.configuration.domain.SenderType;
import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;
import de.jaldato.tracer.license.License;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.bytebuddy.agent.ByteBuddyAgent;

/**
 * Starts the agent behind the license check, as the tests and the child JVMs do, and reads back
 * what the FILE_SYSTEM consumer wrote.
 */
final class TestAgent {

	/**
	 * The expiry is computed from today, so the license stays valid for a year from any day the
	 * tests run.
	 */
	static final License LICENSE = new License(1, "org.sample", LocalDate.now().plusYears(1), "signature",
			"a license key of the test");

	/**
	 * Built with the project's deserializer module, which read() needs to turn written JSON back
	 * into CallHierarchyDto.
	 */
	private static final ObjectMapper MAPPER = DeserializerConfiguration.objectMapper(
			DeserializerConfiguration.simpleModule());

	private TestAgent() {
	}

	/**
	 * A configuration tracing the given package, statics included, into the given file.
	 */
	static Configuration configuration(final String packageFormat, final Path file) {
		final InstrumentationConfigurationItem item = new InstrumentationConfigurationItem();
		item.setPackageFormat(packageFormat);
		item.setStatics(true);
		final Configuration configuration = new Configuration();
		// "test-app" is the application name DebugTracingTest expects to find in the written
		// hierarchy.
		configuration.setApplicationName("test-app");
		configuration.getInstrumentation().setConfigurations(new InstrumentationConfigurationItem[] { item });
		configuration.getConsumer().setType(SenderType.FILE_SYSTEM);
		// The connection URI of the FILE_SYSTEM sender is the file path, and read() expects one
		// JSON array of hierarchies per line of that file.
		configuration.getConsumer().setConnectionUri(file.toString());
		return configuration;
	}

	static void install(final Configuration configuration, final InstrumentationType type) {
		// ByteBuddyAgent.install() attaches an Instrumentation to the running JVM, so the agent is
		// installed without a -javaagent option.
		TracerAgent.install(configuration, LICENSE, type, false, ByteBuddyAgent.install());
	}

	/**
	 * Waits up to ten seconds for a written hierarchy that the filter accepts.
	 */
	static CallHierarchyDto await(final Path file, final Predicate<CallHierarchyDto> filter) throws Exception {
		// 100 rounds of 100 ms make the ten seconds. The whole file is reread each round, so a
		// match in any line counts, including earlier ones.
		for (int i = 0; i < 100; i++) {
			for (final CallHierarchyDto dto : read(file)) {
				if (filter.test(dto)) {
					return dto;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No matching call hierarchy in " + file);
	}

	static List<CallHierarchyDto> read(final Path file) throws Exception {
		final List<CallHierarchyDto> hierarchies = new ArrayList<>();
		// A missing file gives an empty list rather than an error, since nothing may have been
		// written yet.
		if (Files.exists(file)) {
			for (final String line : Files.readAllLines(file)) {
				// Each line is parsed as a JSON array, and all of its hierarchies are appended, so
				// one line may add several.
				hierarchies.addAll(MAPPER.readValue(line, new TypeReference<List<CallHierarchyDto>>() {}));
			}
		}
		return hierarchies;
	}

	/**
	 * A hierarchy whose first state enters the named method.
	 */
	static Predicate<CallHierarchyDto> startsWith(final String methodName) {
		// Empty hierarchies and those opened by a constructor are rejected before the cast. Only
		// the method name is compared, not the class.
		return dto -> !dto.getCallStates().isEmpty()
				&& dto.getCallStates().get(0).getState() instanceof MethodState
				&& methodName.equals(((MethodState) dto.getCallStates().get(0).getState()).getName());
	}

	/**
	 * One line per state: type, flow and, for entries and exceptions, what was entered or thrown.
	 */
	static List<String> describe(final CallHierarchyDto dto) {
		final List<String> lines = new ArrayList<>();
		for (final CallState callState : dto.getCallStates()) {
			String what = "";
			if (callState.getState() instanceof MethodState) {
				final MethodState state = (MethodState) callState.getState();
				what = " " + state.getClazz() + "." + state.getName();
			} else if (callState.getState() instanceof ConstructorState) {
				what = " " + ((ConstructorState) callState.getState()).getClazz();
			} else if (callState.getState() instanceof ThrowableState) {
				what = " " + ((ThrowableState) callState.getState()).getClazz();
			}
			// An entry becomes, for example, "METHOD ENTER org.sample.debug.Shop.add". An exit has
			// a null or ObjectState state, so nothing is appended and it stays "METHOD EXIT".
			lines.add(callState.getCallStateType() + " " + callState.getFlowType() + what);
		}
		return lines;
	}
}
