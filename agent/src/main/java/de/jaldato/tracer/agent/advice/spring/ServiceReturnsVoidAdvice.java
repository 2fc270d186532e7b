/*
 * Byte Buddy advice that traces each call of the advised method and hands the work to
 * MethodAbstractAdvice. On entry it logs and calls MethodAbstractAdvice.onEnter, and Byte Buddy
 * passes the returned AdviceTransport to the exit advice through @Advice.Enter. On exit it logs
 * and calls onExitReturnsVoid. No return value is bound, so only the instance and any thrown
 * exception reach that call.
 */
package de.jaldato.tracer.agent.advice.spring;

import de.jaldato.tracer.agent.advice.AbstractAdvice;
import de.jaldato.tracer.agent.advice.AdviceTransport;
import de.jaldato.tracer.agent.advice.MethodAbstractAdvice;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.lang.reflect.Method;

import net.bytebuddy.asm.Advice;

public class ServiceReturnsVoidAdvice extends AbstractAdvice {

    public static final Logger LOGGER = LoggerFactory.getLogger(ServiceReturnsVoidAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.This Object object, @Advice.Origin Method method,
                                          @Advice.AllArguments Object[] parameters) {
        // A null Method logs an empty name instead of failing.
        LOGGER.debug("Entering {}", (method != null ? method.toString() : ""));
        return MethodAbstractAdvice.onEnter(object, method, parameters);
    }

    /**
     * Because onThrowable is Throwable.class, the exit advice also runs when the method throws; on
     * a normal return Byte Buddy binds null to throwable.
     */
    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(
            @Advice.Enter AdviceTransport adviceTransport,
            @Advice.This Object object,
            @Advice.Thrown Throwable throwable) {
        LOGGER.debug("Exiting {}", (adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : ""));
        MethodAbstractAdvice.onExitReturnsVoid(adviceTransport, object, throwable);
    }

}
