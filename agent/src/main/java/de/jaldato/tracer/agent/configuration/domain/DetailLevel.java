package de.jaldato.tracer.agent.configuration.domain;

/**
 * Levels of recorded detail, declared from NONE through INDICATION to NORMAL.
 */
public enum DetailLevel {
    NONE,
    INDICATION,
    NORMAL
}
