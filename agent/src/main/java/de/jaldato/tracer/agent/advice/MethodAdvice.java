/*
 * ByteBuddy advice for instance methods that return a value; it logs at debug level and hands
 * enter and exit handling to MethodAbstractAdvice.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.lang.reflect.Method;

import net.bytebuddy.asm.Advice;

public class MethodAdvice extends AbstractAdvice {
	public static final Logger LOGGER = LoggerFactory.getLogger(MethodAdvice.class);

	@Advice.OnMethodEnter
	public static AdviceTransport onEnter(@Advice.This final Object object, @Advice.Origin final Method method,
			@Advice.AllArguments final Object[] parameters) {
		LOGGER.debug("Entering {}", method != null ? method.toString() : "");
		// ByteBuddy passes the returned transport to onExit as its @Advice.Enter argument.
		return MethodAbstractAdvice.onEnter(object, method, parameters);
	}

	/**
	 * onThrowable makes the exit advice run also when the method throws, with the throwable set.
	 */
	@Advice.OnMethodExit(onThrowable = Throwable.class)
	public static void onExit(@Advice.Enter final AdviceTransport adviceTransport, @Advice.This final Object object,
			@Advice.Return final Object result, @Advice.Thrown final Throwable throwable) {
		LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");
		MethodAbstractAdvice.onExit(adviceTransport, object, result, throwable);
	}
}
