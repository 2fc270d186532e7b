/*
 * Trims a loaded Configuration outside debug mode by lowering DEBUG logging to INFO and disabling
 * the agent listener, and keeps the debug flag in a static field readable from anywhere.
 */
package de.jaldato.tracer.agent;

import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.listener.AgentListenerType;
import de.jaldato.tracer.agent.logging.LoggerLevel;
import de.jaldato.tracer.agent.logging.configuration.Logging;

/**
 * Adjust informations based on the debug mode:
 * <ul>
 * <li>Adjust logging level to info</li>
 * <li>Listener {@code None}</li>
 * </ul>
 */
public class DebugModeInformationAdjuster {
	/**
	 * Static, so each constructor call overwrites the value that isDebugMode reports for the whole
	 * JVM.
	 */
	private static boolean debugMode = false;

	public DebugModeInformationAdjuster(final boolean debugMode) {
		DebugModeInformationAdjuster.debugMode = debugMode;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public void adjust(final Configuration configuration) {
		// In debug mode nothing changes; otherwise only a DEBUG level is lowered and other levels
		// stay.
		if (!debugMode) {
			final Logging logging = configuration.getLogging();
			if (LoggerLevel.DEBUG.equals(logging.getLoggerLevel())) {
				logging.setLoggerLevel(LoggerLevel.INFO);
			}
			configuration.setListener(AgentListenerType.NONE);
		}
	}
}
