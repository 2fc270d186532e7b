/*
 * Converts in both directions between LoggerLevel and java.util.logging levels: DEBUG and FINE,
 * INFO and INFO, WARN and WARNING, ERROR and SEVERE.
 */
package de.jaldato.tracer.agent.logging;

import java.util.logging.Level;

public final class LoggerLevelToLevelConverter {

  private LoggerLevelToLevelConverter() {
  }

  public static Level convert(final LoggerLevel level) {
    switch (level) {
      case DEBUG:
        return Level.FINE;
      case INFO:
        return Level.INFO;
      case WARN:
        return Level.WARNING;
      case ERROR:
        return Level.SEVERE;
      default:
        throw new IllegalArgumentException("Unsupported logging level");
    }
  }

  public static LoggerLevel convert(final Level level) {
    // Matching is by level name, so FINER, FINEST, CONFIG, ALL, OFF and custom levels throw
    // IllegalArgumentException, and a null level throws NullPointerException.
    switch (level.getName()) {
      case "FINE":
        return LoggerLevel.DEBUG;
      case "INFO":
        return LoggerLevel.INFO;
      case "WARNING":
        return LoggerLevel.WARN;
      case "SEVERE":
        return LoggerLevel.ERROR;
      default:
        throw new IllegalArgumentException("Unsupported logging level");
    }
  }

}
