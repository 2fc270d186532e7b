package de.jaldato.tracer.callhierarchy.callstate.state;

/**
 * A thrown exception: its class, its message, which may be null, and its stack trace.
 */
public class ThrowableState implements State {

    private String clazz;
    private String message;
    /**
     * The array is stored and returned as it is, so changes made through one holder show in this
     * state.
     */
    private StackTraceElement[] stackTrace;

    public ThrowableState(
            final String clazz,
            final String message,
            final StackTraceElement[] stackTrace
    ) {
        this.clazz = clazz;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    public String getClazz() {
        return clazz;
    }

    public String getMessage() {
        return message;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }
}
