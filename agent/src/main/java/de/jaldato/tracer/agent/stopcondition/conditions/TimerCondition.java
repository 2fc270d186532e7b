package de.jaldato.tracer.agent.stopcondition.conditions;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

/**
 * Class is used to encapsulate the logic to check if execution should be stopped based on the time elapsed.
 *
 */
public class TimerCondition {

    private static final Logger LOGGER = LoggerFactory.getLogger(TimerCondition.class);
    private final boolean ignoreCondition;
    private long timeLimit;

    /**
     * Constructor
     *
     * @param stopWatchTimeInSeconds how long in seconds should the agent trace
     */
    public TimerCondition(String stopWatchTimeInSeconds) {
        // A null value turns the condition off; otherwise a value that is not a number makes this
        // constructor throw NumberFormatException.
        this.ignoreCondition = stopWatchTimeInSeconds == null;

        if (!ignoreCondition) {
            LOGGER.info("Using timer to stop execution.");
            // The countdown starts when this object is created, not when tracing begins. For
            // example, "60" gives a stop once more than 60000 ms have passed since construction.
            this.timeLimit = (Long.parseLong(stopWatchTimeInSeconds) * 1000) + System.currentTimeMillis();
        }
    }

    /**
     * Method is used to check if execution should be stopped.
     *
     * @return boolean
     */
    public boolean shouldStop() {
        if (ignoreCondition) {
            return false;
        }

        return System.currentTimeMillis() > this.timeLimit;
    }
}
