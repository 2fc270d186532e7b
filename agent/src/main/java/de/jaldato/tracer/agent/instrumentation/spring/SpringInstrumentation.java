/*
 * Adds the Spring tracing rules to the shared Byte Buddy agent builder and returns the extended
 * builder, so the caller can keep chaining or install it. Each rule pairs a matcher from
 * SpringClassMatchers with a transformer from SpringTransformer: the dispatcher servlet gets its
 * own advice, and each stereotype gets two advice classes, one for methods returning a value and
 * one for void methods. The builder comes from InstrumentationBase through the constructor, and
 * rules are registered in the order of the call chain.
 */
package de.jaldato.tracer.agent.instrumentation.spring;

import de.jaldato.tracer.agent.advice.spring.ComponentAdvice;
import de.jaldato.tracer.agent.advice.spring.ComponentReturnsVoidAdvice;
import de.jaldato.tracer.agent.advice.spring.ControllerAdvice;
import de.jaldato.tracer.agent.advice.spring.ControllerAdviceAdvice;
import de.jaldato.tracer.agent.advice.spring.ControllerAdviceReturnsVoidAdvice;
import de.jaldato.tracer.agent.advice.spring.ControllerReturnsVoidAdvice;
import de.jaldato.tracer.agent.advice.spring.RepositoryAdvice;
import de.jaldato.tracer.agent.advice.spring.RepositoryReturnsVoidAdvice;
import de.jaldato.tracer.agent.advice.spring.RestControllerAdvice;
import de.jaldato.tracer.agent.advice.spring.RestControllerReturnsVoidAdvice;
import de.jaldato.tracer.agent.advice.spring.ServiceAdvice;
import de.jaldato.tracer.agent.advice.spring.ServiceReturnsVoidAdvice;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfiguration;
import de.jaldato.tracer.agent.instrumentation.base.Instrumentable;
import de.jaldato.tracer.agent.instrumentation.base.InstrumentationBase;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;

/**
 * Registers the Spring transformations on the shared agent builder.
 */
public final class SpringInstrumentation extends InstrumentationBase implements Instrumentable {

    /**
     * Built during class initialization, so its level and handlers are whatever LoggerFactory held
     * at that moment; if init had not run yet, the default INFO console logger applies and the
     * debug line below is dropped.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringInstrumentation.class);

    public SpringInstrumentation(final AgentBuilder agentBuilder) {
        super(agentBuilder);
    }

    @Override
    public AgentBuilder matchAndTransform(final InstrumentationConfiguration instrumentation) {
        LOGGER.debug("Instrumentation SPRING");

        // The dispatcher servlet opens a request's hierarchy; the stereotypes add the application's
        // own beans to it.
        return agentBuilder
                .type(SpringClassMatchers.isDispatcherServlet(instrumentation))
                .transform(SpringTransformer.dispatcherServlet())
                .type(SpringClassMatchers.isComponent(instrumentation))
                .transform(SpringTransformer.stereotype(ComponentAdvice.class, ComponentReturnsVoidAdvice.class))
                .type(SpringClassMatchers.isController(instrumentation))
                .transform(SpringTransformer.stereotype(ControllerAdvice.class, ControllerReturnsVoidAdvice.class))
                .type(SpringClassMatchers.isRestController(instrumentation))
                .transform(SpringTransformer.stereotype(RestControllerAdvice.class, RestControllerReturnsVoidAdvice.class))
                .type(SpringClassMatchers.isControllerAdvice(instrumentation))
                .transform(SpringTransformer.stereotype(ControllerAdviceAdvice.class, ControllerAdviceReturnsVoidAdvice.class))
                .type(SpringClassMatchers.isRepository(instrumentation))
                .transform(SpringTransformer.stereotype(RepositoryAdvice.class, RepositoryReturnsVoidAdvice.class))
                .type(SpringClassMatchers.isService(instrumentation))
                .transform(SpringTransformer.stereotype(ServiceAdvice.class, ServiceReturnsVoidAdvice.class));
    }

}
