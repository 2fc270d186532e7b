package de.jaldato.tracer.agent.transport;

import java.util.Locale;

/**
 * Names the thread under which call hierarchies are collected and reported.
 */
public final class ThreadNameUtil {
    private ThreadNameUtil() {
    }

    /**
     * The current thread's name in lower case, with every character other than a letter, digit or
     * '-' replaced by '-', e.g. "Timer_0" becomes "timer-0".
     */
    public static String threadName() {
        // Locale.ROOT keeps lower-casing independent of the default locale. Letters outside a to
        // z, such as "ä", become '-'.
        return Thread.currentThread().getName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9-]", "-");
    }
}
