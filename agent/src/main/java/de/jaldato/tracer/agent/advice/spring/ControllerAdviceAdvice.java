/*
 * Byte Buddy advice for value-returning instance methods, forwarding both hooks to
 * MethodAbstractAdvice. The enter hook passes the receiver, the method and the arguments, and
 * returns an AdviceTransport. Byte Buddy gives that transport to the exit hook together with the
 * receiver, the return value and any throwable. Besides debug logging, the class does nothing of
 * its own.
 */
package de.jaldato.tracer.agent.advice.spring;

import de.jaldato.tracer.agent.advice.AbstractAdvice;
import de.jaldato.tracer.agent.advice.AdviceTransport;
import de.jaldato.tracer.agent.advice.MethodAbstractAdvice;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.lang.reflect.Method;

import net.bytebuddy.asm.Advice;

public class ControllerAdviceAdvice extends AbstractAdvice {

    /**
     * Public so that inlined advice code in instrumented classes can access it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(ControllerAdviceAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.This final Object object,
                                          @Advice.Origin final Method method,
                                          @Advice.AllArguments final Object[] parameters) {
        LOGGER.debug("Entering {}", method != null ? method.toString() : "");

        return MethodAbstractAdvice.onEnter(object, method, parameters);
    }

    /**
     * Bound for both normal and exceptional exits; on a throw, throwable is set and result is
     * null.
     */
    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(@Advice.Enter final AdviceTransport adviceTransport,
                              @Advice.This final Object object,
                              @Advice.Return final Object result,
                              @Advice.Thrown final Throwable throwable) {
        LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

        // Hands the enter-side transport and the exit values to the shared exit logic.
        MethodAbstractAdvice.onExit(adviceTransport, object, result, throwable);
    }
}
