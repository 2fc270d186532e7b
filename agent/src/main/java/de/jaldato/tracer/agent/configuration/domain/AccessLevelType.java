/*
 * Enumerates the four Java access levels, from most to least restrictive.
 */
package de.jaldato.tracer.agent.configuration.domain;

public enum AccessLevelType {
    PRIVATE,
    PACKAGE_PRIVATE,
    PROTECTED,
    PUBLIC
}
