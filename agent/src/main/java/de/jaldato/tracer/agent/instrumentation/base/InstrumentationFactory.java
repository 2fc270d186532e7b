/*
 * Maps a configured instrumentation type to the implementation that will register its rules on the
 * given agent builder. The factory is stateless and cannot be instantiated, and each call returns
 * a new instance that holds the passed builder.
 */
package de.jaldato.tracer.agent.instrumentation.base;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.agent.instrumentation.debug.DebugInstrumentation;
import de.jaldato.tracer.agent.instrumentation.spring.SpringInstrumentation;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;

public final class InstrumentationFactory {

  private static final Logger LOGGER = LoggerFactory.getLogger(InstrumentationFactory.class);

  private InstrumentationFactory() {
  }

  public static Instrumentable create(InstrumentationType instrumentationType, AgentBuilder agentBuilder) {

    LOGGER.debug("Instrumentation type: {}", instrumentationType);
    // A null type has already been logged at this point and then fails in the switch with a
    // NullPointerException.
    switch (instrumentationType) {
      case DEBUG:
        return new DebugInstrumentation(agentBuilder);
      case SPRING:
        return new SpringInstrumentation(agentBuilder);
      // Any enum constant without a case here fails fast instead of silently instrumenting
      // nothing.
      default:
        throw new IllegalArgumentException("Unsupported instrumentation type: " + instrumentationType);
    }
  }
}
