/*
 * Supplies the starting agent builder; class format changes are disabled, so transformations may
 * not add or remove members, which keeps retransformation of loaded classes possible.
 */
package de.jaldato.tracer.agent.instrumentation;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;

public class TracerAgentBuilder {
  private static final Logger LOGGER = LoggerFactory.getLogger(TracerAgentBuilder.class);

  public static AgentBuilder build() {
    LOGGER.debug("Create default agent");
    return new AgentBuilder.Default()
            .disableClassFormatChanges();
  }

}
