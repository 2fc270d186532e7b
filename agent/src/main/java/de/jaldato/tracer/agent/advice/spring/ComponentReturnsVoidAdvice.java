/*
 * Byte Buddy advice for instance methods returning void, with the real work delegated to
 * MethodAbstractAdvice. The enter hook forwards the receiver, method and arguments, and yields an
 * AdviceTransport. Byte Buddy passes that transport back into the exit hook, which calls the
 * void-specific exit with no return value. The class itself only adds debug logging.
 */
package de.jaldato.tracer.agent.advice.spring;

import de.jaldato.tracer.agent.advice.AbstractAdvice;
import de.jaldato.tracer.agent.advice.AdviceTransport;
import de.jaldato.tracer.agent.advice.MethodAbstractAdvice;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.lang.reflect.Method;

import net.bytebuddy.asm.Advice;

/**
 * Tracing {@link org.springframework.stereotype.Component}'s which method returning void
 */
public class ComponentReturnsVoidAdvice extends AbstractAdvice {

    /**
     * Must stay public, since Byte Buddy copies the advice code into instrumented classes that
     * reference it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(ComponentReturnsVoidAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.This final Object object,
                                          @Advice.Origin final Method method,
                                          @Advice.AllArguments final Object[] parameters) {
        LOGGER.debug("Entering {}", method != null ? method.toString() : "");

        return MethodAbstractAdvice.onEnter(object, method, parameters);
    }

    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(@Advice.Enter final AdviceTransport adviceTransport,
                              @Advice.This final Object object,
                              @Advice.Thrown final Throwable throwable) {
        LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

        // The void variant of the exit is used, so no result is serialized.
        MethodAbstractAdvice.onExitReturnsVoid(adviceTransport, object, throwable);
    }
}
