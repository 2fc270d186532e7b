/*
 * Tests the JSON and plain-text call state converters, DebugModeInformationAdjuster in and out of
 * debug mode, file logging through LoggerFactory, and the timestamp format of log lines. The
 * logging test runs the adjuster twice on one configuration: first in debug mode, where DEBUG
 * logging to a file works, then outside it, where the settings are lowered.
 */
package de.jaldato.tracer.agent.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.DebugModeInformationAdjuster;
import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.listener.AgentListenerType;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.logging.LoggerFormatter;
import de.jaldato.tracer.agent.logging.LoggerLevel;
import de.jaldato.tracer.agent.logging.LoggingHandler;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter.CallStateConverterFactory;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter.ProviderType;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;
import de.jaldato.tracer.callhierarchy.util.CallHierarchyTestUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConverterAndLoggingTest {

	@Test
	void callStateAsJsonOrPlainText() throws Exception {
		final CallState exception = CallHierarchyTestUtil.CS.exception();

		// The JSON form is read back with the project's deserializer. The class, method and line
		// of the first stack frame must survive the round trip.
		final String json = CallStateConverterFactory.create(ProviderType.JSON).convert(exception);
		final CallState read = DeserializerConfiguration.objectMapper(DeserializerConfiguration.simpleModule())
				.readValue(json, CallState.class);
		final StackTraceElement[] expected = ((ThrowableState) exception.getState()).getStackTrace();
		final StackTraceElement first = ((ThrowableState) read.getState()).getStackTrace()[0];
		assertEquals(expected[0].getClassName(), first.getClassName());
		assertEquals(expected[0].getMethodName(), first.getMethodName());
		assertEquals(expected[0].getLineNumber(), first.getLineNumber());

		// Plain-text conversion must equal the call state's own toString().
		assertEquals(exception.toString(), CallStateConverterFactory.create(ProviderType.PLAIN).convert(exception));
	}

	@Test
	void debugModeKeepsDebugLoggingToFileAndOtherwiseLowersIt(@TempDir final Path dir) throws Exception {
		final Configuration configuration = new Configuration();
		configuration.getLogging().setLoggerLevel(LoggerLevel.DEBUG);
		configuration.getLogging().setHandler(List.of(LoggingHandler.FILE));
		configuration.getLogging().setFileName(dir.resolve("agent.log").toString());
		configuration.setListener(AgentListenerType.LOGGER);

		new DebugModeInformationAdjuster(true).adjust(configuration);
		// In debug mode the LOGGER listener and the DEBUG level are kept.
		assertEquals(AgentListenerType.LOGGER, configuration.getListenerType());
		LoggerFactory.init(configuration.getLogging(), true);
		LoggerFactory.getLogger(ConverterAndLoggingTest.class).debug("traced {} calls", 3);
		// The log is read from the configured name with ".0" appended, the first file the handler
		// writes.
		final String log = Files.readString(dir.resolve("agent.log.0"));
		// The "{}" placeholder is filled with 3, and the line shows level and logger name before
		// the message.
		assertTrue(log.contains("DEBUG --- " + ConverterAndLoggingTest.class.getName() + ": traced 3 calls"), log);

		// Outside debug mode the same configuration is lowered to INFO and the listener to NONE.
		new DebugModeInformationAdjuster(false).adjust(configuration);
		assertEquals(LoggerLevel.INFO, configuration.getLogging().getLoggerLevel());
		assertEquals(AgentListenerType.NONE, configuration.getListenerType());
	}

	@Test
	void logLinesUseTheTwentyFourHourClock() {
		final LogRecord record = new LogRecord(Level.INFO, "message");
		// The time is set to 16:42 in the system zone, so the line must show 16:42, not the
		// twelve-hour 04:42. INFO is padded with a leading space.
		record.setMillis(LocalDateTime.of(2026, 1, 2, 16, 42).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

		assertTrue(new LoggerFormatter(false).format(record).startsWith("2026-01-02 16:42:00.000  INFO --- message"));
	}
}
