/*
 * Renders each java.util.logging record as one line: a timestamp, the level in the agent's names,
 * and the message, followed by any stack trace. In debug mode the logger name and a colon come
 * before the message.
 */
package de.jaldato.tracer.agent.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LoggerFormatter extends Formatter {

  public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

  private final boolean debugMode;

  /**
   * %5s left-pads the level to five characters, e.g. " INFO", " WARN", "DEBUG"; with no throwable
   * the line ends in a space before the newline.
   */
  private static final String LOG_FORMAT = "%s %5s --- %s %s\n";
  private static final String LOG_FORMAT_DEBUG = "%s %5s --- %s: %s %s\n";

  public LoggerFormatter(boolean debugMode) {
    this.debugMode = debugMode;
  }

  @Override
  public synchronized String format(final LogRecord record) {
    Date date = new Date(record.getMillis());
    SimpleDateFormat dateFormat = new SimpleDateFormat(DATETIME_FORMAT);

    String message = formatMessage(record);
    String throwable = formatThrowable(record);

    if (debugMode) {
      return String.format(
          LOG_FORMAT_DEBUG,
          dateFormat.format(date),
          LoggerLevelToLevelConverter.convert(record.getLevel()),
          record.getLoggerName(),
          message,
          throwable
      );
    }

    return String.format(
        LOG_FORMAT,
        dateFormat.format(date),
        LoggerLevelToLevelConverter.convert(record.getLevel()),
        message,
        throwable
    );
  }

  private String formatThrowable(final LogRecord record) {
    String throwable = "";
    if (record.getThrown() != null) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      // The leading newline starts the stack trace on its own line below the message.
      pw.println();
      record.getThrown().printStackTrace(pw);
      pw.close();
      throwable = sw.toString();
    }
    return throwable;
  }

}
