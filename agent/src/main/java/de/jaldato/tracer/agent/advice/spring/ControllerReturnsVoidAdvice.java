/*
 * Byte Buddy advice for void instance methods, passing both hooks to MethodAbstractAdvice. onEnter
 * forwards the receiver, the method and the arguments, and returns an AdviceTransport. Byte Buddy
 * hands that transport to onExit, which calls the void-specific exit with the receiver and any
 * throwable. The class itself holds nothing beyond debug logging.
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
 * <p>
 * This class trace the methods which returns nothing (void)
 */
public class ControllerReturnsVoidAdvice extends AbstractAdvice {

    /**
     * Kept public because the inlined advice code runs inside the instrumented classes.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(ControllerReturnsVoidAdvice.class);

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

        // Uses the void exit, so only the throwable, or its absence, is passed on.
        MethodAbstractAdvice.onExitReturnsVoid(adviceTransport, object, throwable);
    }
}
