/*
 * Byte Buddy advice for void instance methods, which logs the doService and render calls at info
 * level and otherwise delegates to MethodAbstractAdvice. onEnter writes the extra log line and
 * then forwards the receiver, method and arguments, returning an AdviceTransport. Byte Buddy
 * passes that transport to onExit, which calls the void-specific exit. Because the exit hook binds
 * no return value, this advice fits only methods that return nothing.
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
 * <ul>
 * <li>{@link org.springframework.web.servlet.DispatcherServlet#doService(HttpServletRequest, HttpServletResponse)}</li>
 * <li>{@link org.springframework.web.servlet.DispatcherServlet#render(ModelAndView, HttpServletRequest,
 * HttpServletResponse)}</li>
 * </ul>
 * <p>
 * This class trace the methods which returns nothing (void)
 */
public class DispatcherServletAdvice extends AbstractAdvice {

    /**
     * Public because Byte Buddy inlines the advice bodies into the instrumented class, which must
     * be able to reach this field.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(DispatcherServletAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.This final Object object,
                                          @Advice.Origin final Method method,
                                          @Advice.AllArguments final Object[] parameters) {
        LOGGER.debug("Entering {}", method != null ? method.toString() : "");

        // Selects by method name only, so every advised method named doService or render gets the
        // info line.
        switch (method.getName()) {
            case "doService":
                LOGGER.info("doService {}");
                break;
            case "render":
                LOGGER.info("render {}");
                break;
            // Any other advised method skips the extra log and goes straight to the shared enter
            // logic.
            default:
                break;
        }

        // The transport returned here is what onExit receives through @Advice.Enter.
        return MethodAbstractAdvice.onEnter(object, method, parameters);
    }

    /**
     * Also runs when the method throws; throwable is null on a normal return.
     */
    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(@Advice.Enter final AdviceTransport adviceTransport,
                              @Advice.This final Object object,
                              @Advice.Thrown final Throwable throwable) {
        LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

        // Passes no result, matching the void methods this advice is applied to.
        MethodAbstractAdvice.onExitReturnsVoid(adviceTransport, object, throwable);
    }
}
