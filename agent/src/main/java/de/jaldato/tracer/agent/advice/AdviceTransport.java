/*
 * Carries data from an advice enter method to its exit method: the hash that identifies the pushed
 * enter state, the traced method, and a creation time in milliseconds. The exit side uses that
 * time to compute the call duration. Instances come either from the constructors or from the
 * builder.
 */
package de.jaldato.tracer.agent.advice;

import java.lang.reflect.Method;

public class AdviceTransport {
    /**
     * Key under which the enter CallState was pushed; exit advice passes it back to the manager.
     */
    private int hashCodeOfCallStateEnterObject;
    private Method method;
    /** in ms */
    private long timestamp;

    private AdviceTransport() {
    }

    public AdviceTransport(final int hashCodeOfCallStateEnterObject) {
        // Leaves method null, as constructor advice does.
        this(hashCodeOfCallStateEnterObject, null);
    }

    public AdviceTransport(final int hashCodeOfCallStateEnterObject, final Method method) {
        this.hashCodeOfCallStateEnterObject = hashCodeOfCallStateEnterObject;
        this.method = method;
        // Exit code subtracts this from the current time, so a transport stamped at 1000 and
        // exited at 1042 gives 42 ms.
        this.timestamp = System.currentTimeMillis();
    }

    public int getHashCodeOfCallStateEnterObject() {
        return hashCodeOfCallStateEnterObject;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * @return timestamp in ms
     */
    public long getTimestamp() {
        return timestamp;
    }

    public static AdviceTransportBuilder builder() {
        return new AdviceTransportBuilder();
    }

    public static class AdviceTransportBuilder {
        private AdviceTransport adviceTransport;

        public AdviceTransportBuilder() {
            adviceTransport = new AdviceTransport();
        }

        public AdviceTransportBuilder hash(final int hash) {
            adviceTransport.hashCodeOfCallStateEnterObject = hash;
            return this;
        }

        public AdviceTransportBuilder method(final Method method) {
            adviceTransport.method = method;
            return this;
        }

        public AdviceTransport build() {
            // The timestamp is taken when build is called, not when the builder was created.
            adviceTransport.timestamp = System.currentTimeMillis();
            return adviceTransport;
        }
    }
}
