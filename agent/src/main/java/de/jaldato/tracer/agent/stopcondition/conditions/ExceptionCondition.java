package de.jaldato.tracer.agent.stopcondition.conditions;

import de.jaldato.tracer.agent.configuration.domain.condition.ExceptionConfiguration;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.util.Objects;

/**
 * Class is used to encapsulate logic that requires to be stopped when exceptions happen during an application run.
 *
 */
public class ExceptionCondition {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionCondition.class);
    private final boolean ignoreCondition;
    private volatile int occurrences;
    private String packageRegex;
    private String messageRegex;

    /**
     * Constructor.
     *
     * @param exceptionConfiguration configuration
     */
    public ExceptionCondition(ExceptionConfiguration exceptionConfiguration) {
        this.ignoreCondition = exceptionConfiguration == null;

        if (!ignoreCondition) {
            LOGGER.info("Using exception occurrences to stop execution.");
            this.occurrences = exceptionConfiguration.getOccurrences();
            this.packageRegex = exceptionConfiguration.getPackageRegex();
            this.messageRegex = exceptionConfiguration.getMessageRegex();
        }
    }

    /**
     * Method is used to check if execution should be stopped.
     *
     * @param exception thrown exception
     * @return boolean
     */
    public synchronized boolean shouldStop(Throwable exception) {
        if (ignoreCondition) {
            return false;
        }

        // Once the count reaches zero, every later call returns true whatever the exception. A
        // configured count of zero or less stops on the first call after any method exits, even
        // without an exception.
        if (occurrences <= 0) {
            return true;
        }

        // A null exception, meaning a normal return, never uses up an occurrence. For example,
        // occurrences=2 stops on the first check after the second exception that matches.
        if (exception != null) {
            // Anonymous and local classes have no canonical name, so their binary name is matched.
            if (packageRegex != null && !Objects.requireNonNullElse(exception.getClass().getCanonicalName(),
                    exception.getClass().getName()).matches(packageRegex)) {
                return false;
            }

            if (messageRegex != null) {
                // When a message regex is set, exceptions without a message never match it.
                if (exception.getMessage() == null) {
                    return false;
                }

                if (!exception.getMessage().matches(messageRegex)) {
                    return false;
                }
            }

            occurrences--;
        }

        return false;
    }
}
