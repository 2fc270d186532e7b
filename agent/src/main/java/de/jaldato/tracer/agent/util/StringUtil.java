package de.jaldato.tracer.agent.util;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Both null and "" count as empty. A blank string such as " " counts as not empty.
     */
    public static boolean isNotEmpty(final String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Throws an IllegalArgumentException with the given message when the value is null or empty.
     */
    public static void validateIsNotEmpty(final String value, final String message) {
        if (!isNotEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
