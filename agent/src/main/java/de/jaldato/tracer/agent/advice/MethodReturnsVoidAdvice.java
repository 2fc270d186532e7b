/*
 * Advice for void methods: it takes no return value and ends in onExitReturnsVoid, which records
 * the object or throwable but no result.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.lang.reflect.Method;

import net.bytebuddy.asm.Advice;

public class MethodReturnsVoidAdvice extends AbstractAdvice {
	public static final Logger LOGGER = LoggerFactory.getLogger(MethodReturnsVoidAdvice.class);

	@Advice.OnMethodEnter
	public static AdviceTransport onEnter(@Advice.This final Object object, @Advice.Origin final Method method,
			@Advice.AllArguments final Object[] parameters) {
		LOGGER.debug("Entering {}", method != null ? method.toString() : "");
		// Shares the enter handling with MethodAdvice, so both push the same kind of enter state.
		return MethodAbstractAdvice.onEnter(object, method, parameters);
	}

	/**
	 * Runs on a normal return and on a throw alike, so an exception still reaches the exit
	 * handling.
	 */
	@Advice.OnMethodExit(onThrowable = Throwable.class)
	public static void onExit(@Advice.Enter final AdviceTransport adviceTransport, @Advice.This final Object object,
			@Advice.Thrown final Throwable throwable) {
		LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");
		MethodAbstractAdvice.onExitReturnsVoid(adviceTransport, object, throwable);
	}
}
