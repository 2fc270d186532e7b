package de.jaldato.tracer.agent.configuration.domain;

/**
 * Instrumentation modes; Configuration starts in DEBUG.
 */
public enum InstrumentationType {
    DEBUG,
    SPRING
}
