/*
 * Output targets a Logging configuration can list; LoggerFactory adds one shared handler for each
 * target present.
 */
package de.jaldato.tracer.agent.logging;

public enum LoggingHandler {
  CONSOLE,
  FILE,
}
