package de.jaldato.tracer.agent.logging;

public class LoggerImpl implements Logger {

  private final java.util.logging.Logger logger;

  public LoggerImpl(java.util.logging.Logger logger) {
    this.logger = logger;
  }

  // Translates "{}" placeholders into String.format specifiers
  private String formatMessage(final String message, final Object[] arguments) {
    // Applied on every call, even when the level is disabled. Without arguments the message is
    // logged as is, so a literal "%" or "{}" in it stays as it is; with arguments a "%" is escaped.
    if (arguments == null || arguments.length == 0) {
      return message;
    }
    return String.format(message.replace("%", "%%").replace("{}", "%s"), arguments);
  }

  @Override
  public void error(final String message, final Object... arguments) {
    logger.severe(formatMessage(message, arguments));
  }

  @Override
  public void warn(final String message, final Object... arguments) {
    logger.warning(formatMessage(message, arguments));
  }

  @Override
  public void info(final String message, final Object... arguments) {
    logger.info(formatMessage(message, arguments));
  }

  @Override
  public void debug(final String message, final Object... arguments) {
    // Debug maps to FINE.
    logger.fine(formatMessage(message, arguments));
  }

}
