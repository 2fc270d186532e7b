/*
 * Choices read by AgentListenerFactory: silence, Byte Buddy's stdout writer, or the agent logger.
 */
package de.jaldato.tracer.agent.listener;

public enum AgentListenerType {
    NONE,
    AGENT,
    LOGGER,
}
