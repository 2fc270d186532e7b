/*
 * Agent-facing log levels, mapped to java.util.logging levels by LoggerLevelToLevelConverter.
 */
package de.jaldato.tracer.agent.logging;

public enum LoggerLevel {
  DEBUG,
  INFO,
  WARN,
  ERROR,
}
