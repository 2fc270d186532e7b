package de.jaldato.tracer.agent.stopcondition;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.stopcondition.conditions.DateTimeCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.ExceptionCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.MethodCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.TimerCondition;

import java.lang.reflect.Method;

/**
 * Class is allowed to interrupt the application as soon as one of the stop conditions is met.
 *
 */
public class ConditionProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConditionProcessor.class);

    private final DateTimeCondition dateTimeCondition;
    private final TimerCondition timerCondition;
    private final MethodCondition methodCondition;
    private final ExceptionCondition exceptionCondition;

    /**
     * Constructor.
     *
     * @param dateTimeCondition  date time condition
     * @param timerCondition     timer condition
     * @param methodCondition    method condition
     * @param exceptionCondition exception condition
     */
    public ConditionProcessor(DateTimeCondition dateTimeCondition,
                              TimerCondition timerCondition,
                              MethodCondition methodCondition,
                              ExceptionCondition exceptionCondition) {
        this.dateTimeCondition = dateTimeCondition;
        this.timerCondition = timerCondition;
        this.methodCondition = methodCondition;
        this.exceptionCondition = exceptionCondition;
    }

    /**
     * Exits with status -1 once the message has been both logged and printed to stdout; nothing
     * after this call runs in any thread.
     */
    private static void stopExecution(String message) {
        LOGGER.info(message);
        System.out.println("Agent exited due to reached condition: " + message);
        System.exit(-1);
    }

    /**
     * Method is used to check if execution should be stopped.
     * If so, the {@link System#exit(int)} method is called.
     * This variant of the method should be called while the {@link Method} has not been invoked yet.
     */
    public void isStoppedOnEnter() {
        // On entry only the time based conditions are checked, since there is no method result or
        // thrown exception to match yet.
        reachedAbortTime();
    }

    /**
     * Method is used to check if execution should be stopped.
     * If so, the {@link System#exit(int)} method is called.
     * This variant of the method should be called when the {@link Method} has already been invoked.
     *
     * @param method currently executed method
     * @param e      currently thrown exception, null if no exception was thrown
     */
    public void isStoppedOnExit(Method method, Throwable e) {
        // Time limits are checked before the match conditions, so an expired timer stops execution
        // even when nothing matches.
        reachedAbortTime();

        // The exception condition runs before the method condition; each call that matches uses up
        // one occurrence, and the limit applies to each condition separately.
        if (exceptionCondition != null && exceptionCondition.shouldStop(e)) {
            stopExecution("Stopped by exit match condition");
        }

        // A constructor's exit has no method, so the method condition is only checked for methods.
        if (methodCondition != null && method != null && methodCondition.shouldStop(method)) {
            stopExecution("Stopped by method match condition");
        }
    }

    /**
     * Each condition may be null when there is no configuration, hence the null checks here.
     */
    private void reachedAbortTime() {
        if (timerCondition != null && timerCondition.shouldStop()) {
            stopExecution("Stopped by timer condition");
        }

        if (dateTimeCondition != null && dateTimeCondition.shouldStop()) {
            stopExecution("Stopped by date and time condition");
        }
    }
}
