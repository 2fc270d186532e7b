/*
 * Bean grouping the optional conditions of a configuration: a date-time and a stopwatch duration,
 * both kept as raw strings, plus method and exception conditions. No field has a default, so any
 * condition absent from the YAML stays null.
 */
package de.jaldato.tracer.agent.configuration.domain;

import de.jaldato.tracer.agent.configuration.domain.condition.ExceptionConfiguration;
import de.jaldato.tracer.agent.configuration.domain.condition.MethodConfiguration;

public class ConditionConfiguration {
    private String dateTime;

    /**
     * Held as text in seconds; nothing in this class parses it or checks that it is numeric.
     */
    private String stopWatchTimeInSeconds;

    private MethodConfiguration method;

    private ExceptionConfiguration exception;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getStopWatchTimeInSeconds() {
        return stopWatchTimeInSeconds;
    }

    public void setStopWatchTimeInSeconds(String stopWatchTimeInSeconds) {
        this.stopWatchTimeInSeconds = stopWatchTimeInSeconds;
    }

    public MethodConfiguration getMethod() {
        return method;
    }

    public void setMethod(MethodConfiguration method) {
        this.method = method;
    }

    public ExceptionConfiguration getException() {
        return exception;
    }

    public void setException(ExceptionConfiguration exception) {
        this.exception = exception;
    }
}
