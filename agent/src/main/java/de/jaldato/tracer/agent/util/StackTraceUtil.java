package de.jaldato.tracer.agent.util;

public class StackTraceUtil {
    private StackTraceUtil() {
    }

    /**
     * Needs at least four stack frames; a shorter trace throws ArrayIndexOutOfBoundsException.
     */
    public static String getMethod() {
        // [0] getStackTrace, [1] this method, [2] the caller, [3] the caller's caller
        return Thread.currentThread().getStackTrace()[3].toString();
    }
}
