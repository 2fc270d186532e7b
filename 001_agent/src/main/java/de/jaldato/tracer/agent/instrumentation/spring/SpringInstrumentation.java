package de.jaldato.tracer.agent.instrumentation.spring;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfiguration;
import de.jaldato.tracer.agent.instrumentation.base.Instrumentable;
import de.jaldato.tracer.agent.instrumentation.base.InstrumentationBase;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;

/**
 * Registers the Spring transformation on the shared agent builder.
 */
public final class SpringInstrumentation extends InstrumentationBase implements Instrumentable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SpringInstrumentation.class);

    public SpringInstrumentation(final AgentBuilder agentBuilder) {
        super(agentBuilder);
    }

    @Override
    public AgentBuilder matchAndTransform(final InstrumentationConfiguration instrumentation) {
        LOGGER.debug("Instrumentation SPRING");

        // Only DispatcherServlet is instrumented here; the other matchers in this package are not
        // used in this step.
        return agentBuilder
                .type(SpringClassMatchers.isDispatcherServlet(instrumentation))
                .transform(SpringTransformer.dispatcherServlet());
    }

}
