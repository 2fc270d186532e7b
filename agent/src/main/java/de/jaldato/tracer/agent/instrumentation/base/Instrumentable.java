/*
 * Contract for an instrumentation: it receives the configuration and returns the agent builder
 * extended with its type matchers and transformers.
 */
package de.jaldato.tracer.agent.instrumentation.base;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfiguration;

import net.bytebuddy.agent.builder.AgentBuilder;

public interface Instrumentable {
  AgentBuilder matchAndTransform(InstrumentationConfiguration instrumentation);
}
