package de.jaldato.tracer.agent.stopcondition.conditions;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Class is used to encapsulate logic that requires to be stopped when a given date and time is reached.
 *
 */
public class DateTimeCondition {

    private static final Logger LOGGER = LoggerFactory.getLogger(DateTimeCondition.class);

    private final boolean ignoreCondition;

    private long timeLimit;

    /**
     * Constructor.
     *
     * @param dateTime date and time the condition checks for
     */
    public DateTimeCondition(String dateTime) {
        // A null value turns the condition off; timeLimit then stays at 0 and is never read.
        this.ignoreCondition = dateTime == null;

        if (!ignoreCondition) {
            LOGGER.info("Using date and time to stop execution.");
            this.timeLimit = convertToMilliseconds(dateTime);
        }
    }

    private static long convertToMilliseconds(String dateTime) {
        // The input must match exactly, for example "2024-03-01 14:30"; there are no seconds, and
        // a bad format throws DateTimeParseException.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime localDateTime = LocalDateTime.parse(dateTime, formatter);
        // The date is read in the JVM's default time zone, so the same string gives different
        // instants on hosts with different zones.
        Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
        return instant.toEpochMilli();
    }

    /**
     * Method is used to check if execution should be stopped.
     *
     * @return boolean
     */
    public boolean shouldStop() {
        // A strict comparison means stopping only happens once the current time is past the
        // configured minute.
        return !ignoreCondition && (System.currentTimeMillis() > this.timeLimit);
    }
}
