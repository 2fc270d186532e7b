/*
 * Holds the agent builder that a concrete instrumentation extends; it is final, so subclasses
 * build on it and never replace it.
 */
package de.jaldato.tracer.agent.instrumentation.base;

import net.bytebuddy.agent.builder.AgentBuilder;

public abstract class InstrumentationBase {
  protected final AgentBuilder agentBuilder;

  protected InstrumentationBase(AgentBuilder agentBuilder) {
    this.agentBuilder = agentBuilder;
  }
}
