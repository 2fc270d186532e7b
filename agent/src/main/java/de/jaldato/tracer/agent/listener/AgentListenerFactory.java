/*
 * Maps the configured listener kind to a Byte Buddy agent listener: one that reports nothing, Byte
 * Buddy's own writer to standard output, or the logger-backed InstrumentationListener.
 */
package de.jaldato.tracer.agent.listener;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;

public final class AgentListenerFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(AgentListenerFactory.class);

    public static AgentBuilder.Listener create(final AgentListenerType type) {
        LOGGER.debug("Create agent listener {}", type);

        // A null type throws NullPointerException at the switch; every current constant has a
        // case, so the default branch is reached only by a constant without one.
        switch (type) {
            case NONE:
                return new EmptyListener();
            case AGENT:
                return AgentBuilder.Listener.StreamWriting.toSystemOut();
            case LOGGER:
                return new InstrumentationListener();
            default:
                throw new IllegalArgumentException("Unsupported listener type: " + type);
        }
    }

}
