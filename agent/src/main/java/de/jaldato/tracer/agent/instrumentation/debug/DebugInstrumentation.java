/*
 * Turns each configuration item into type and method matching rules on the agent builder. Package,
 * class and method formats are first converted by ValidationUtil into regexes. DebugTransformer
 * then supplies the class matcher and the advice transformers. Every item adds its rules to the
 * same builder, and the final builder is returned to the caller.
 */
package de.jaldato.tracer.agent.instrumentation.debug;

import static de.jaldato.tracer.agent.instrumentation.debug.ValidationUtil.validateMethodAndReturnRegex;
import static de.jaldato.tracer.agent.instrumentation.debug.ValidationUtil.validatePackageAndClassAndReturnRegex;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfiguration;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfigurationItem;
import de.jaldato.tracer.agent.instrumentation.base.Instrumentable;
import de.jaldato.tracer.agent.instrumentation.base.InstrumentationBase;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;

public final class DebugInstrumentation extends InstrumentationBase implements Instrumentable {

  private static final Logger LOGGER = LoggerFactory.getLogger(DebugInstrumentation.class);

  public DebugInstrumentation(AgentBuilder agentBuilder) {
    super(agentBuilder);
  }

  @Override
  public AgentBuilder matchAndTransform(InstrumentationConfiguration instrumentation) {
    LOGGER.debug("Instrumentation DEBUG");

    // Each AgentBuilder call returns a new builder, so the result must be reassigned on every
    // pass, or the rules from earlier items would be lost; with no items the base builder comes
    // back unchanged.
    AgentBuilder builder = agentBuilder;

    for (InstrumentationConfigurationItem configuration : instrumentation.getConfigurations()) {
      builder = matchAndTransform(builder, configuration);
    }

    return builder;
  }

  private static AgentBuilder matchAndTransform(AgentBuilder agentBuilder, InstrumentationConfigurationItem instrumentation) {
    // An invalid format throws IllegalArgumentException here and aborts the whole configuration,
    // not just this item.
    final String fdqnClassRegex = validatePackageAndClassAndReturnRegex(instrumentation);
    final String methodFormat = validateMethodAndReturnRegex(instrumentation.getMethodFormat());
    LOGGER.debug("FDQN: " + fdqnClassRegex + ", Method: " + methodFormat);

    final ElementMatcher.Junction<? super TypeDescription> aClass = DebugTransformer.aClass(fdqnClassRegex);

    // With statics enabled, a second rule for the same classes carries the static-method advice;
    // without it, static methods get no advice at all.
    if (instrumentation.isStatics()) {
      return agentBuilder
              .type(aClass).transform(DebugTransformer.aMethod(methodFormat))
              .type(aClass).transform(DebugTransformer.aStaticMethod(methodFormat));
    }

    return agentBuilder
            .type(aClass).transform(DebugTransformer.aMethod(methodFormat));
  }
}
