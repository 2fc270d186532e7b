package de.jaldato.tracer.agent.listener;

import net.bytebuddy.agent.builder.AgentBuilder;

/**
 * Listener for {@link AgentListenerType#NONE}: reports nothing.
 */
public class EmptyListener extends AgentBuilder.Listener.Adapter {
}
