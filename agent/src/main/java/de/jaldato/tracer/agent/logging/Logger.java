/*
 * Minimal logging interface whose messages take "{}" placeholders, implemented by LoggerImpl on
 * top of java.util.logging.
 */
package de.jaldato.tracer.agent.logging;

public interface Logger {

    void error(String message, Object... arguments);

    void warn(String message, Object... arguments);

    void info(String message, Object... arguments);

    void debug(String message, Object... arguments);
}
