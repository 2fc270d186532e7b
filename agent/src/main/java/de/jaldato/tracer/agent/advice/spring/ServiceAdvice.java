/*
 * Byte Buddy advice for instance methods that return a value, with every step delegated to
 * MethodAbstractAdvice. The enter hook forwards the receiver, method and arguments, and returns an
 * AdviceTransport. Byte Buddy hands that transport to the exit hook together with the receiver,
 * the return value and any throwable. The class itself contains only debug logging.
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
 * Tracing {@link org.springframework.stereotype.Service}'s
 */
public class ServiceAdvice extends AbstractAdvice {

    /**
     * Public since the advice code is inlined into instrumented classes, which read this field.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(ServiceAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.This final Object object,
                                          @Advice.Origin final Method method,
                                          @Advice.AllArguments final Object[] parameters) {
        LOGGER.debug("Entering {}", method != null ? method.toString() : "");

        return MethodAbstractAdvice.onEnter(object, method, parameters);
    }

    /**
     * Runs on both normal and exceptional exits; on a throw, result is null and throwable is set.
     */
    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(@Advice.Enter final AdviceTransport adviceTransport,
                              @Advice.This final Object object,
                              @Advice.Return final Object result,
                              @Advice.Thrown final Throwable throwable) {
        LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

        // The shared exit receives the enter-side transport plus the outcome of the call.
        MethodAbstractAdvice.onExit(adviceTransport, object, result, throwable);
    }
}
