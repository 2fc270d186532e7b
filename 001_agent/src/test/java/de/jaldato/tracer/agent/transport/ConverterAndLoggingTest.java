package de.jaldato.tracer.agent.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.logging.LoggerFormatter;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter.CallStateConverterFactory;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter.ProviderType;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;
import de.jaldato.tracer.callhierarchy.util.CallHierarchyTestUtil;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class ConverterAndLoggingTest {

	@Test
	void callStateAsJsonOrPlainText() throws Exception {
		final CallState exception = CallHierarchyTestUtil.CS.exception();

		final String json = CallStateConverterFactory.create(ProviderType.JSON).convert(exception);
		final CallState read = DeserializerConfiguration.objectMapper(DeserializerConfiguration.simpleModule())
				.readValue(json, CallState.class);
		final StackTraceElement[] expected = ((ThrowableState) exception.getState()).getStackTrace();
		final StackTraceElement first = ((ThrowableState) read.getState()).getStackTrace()[0];
		assertEquals(expected[0].getClassName(), first.getClassName());
		assertEquals(expected[0].getMethodName(), first.getMethodName());
		assertEquals(expected[0].getLineNumber(), first.getLineNumber());

		assertEquals(exception.toString(), CallStateConverterFactory.create(ProviderType.PLAIN).convert(exception));
	}

	@Test
	void logLinesUseTheTwentyFourHourClock() {
		final LogRecord record = new LogRecord(Level.INFO, "message");
		record.setMillis(LocalDateTime.of(2026, 1, 2, 16, 42).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

		assertTrue(new LoggerFormatter(false).format(record).startsWith("2026-01-02 16:42:00.000  INFO --- message"));
	}
}
