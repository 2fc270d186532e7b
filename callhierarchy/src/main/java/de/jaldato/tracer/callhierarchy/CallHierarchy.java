/*
 * Holds one recorded call trace for a named application and thread: its creation time, a
 * pseudo-random id, an optional stop reason and the CallStateList that collects its entries.
 * CallHierarchyToDtoConverter copies everything here except the stop reason.
 */
package de.jaldato.tracer.callhierarchy;

import java.util.Random;

public class CallHierarchy {

    private static final Random RANDOM = new Random(System.currentTimeMillis());

    private final long time;
    private final String applicationName;
    private final String threadName;
    private final int callHierarchyId;

    private String stoppedReason;

    private CallStateList callStateList = new CallStateList();

    public CallHierarchy(final String applicationName, final String threadName) {
        this.time = System.currentTimeMillis();
        this.applicationName = applicationName;
        this.threadName = threadName;
        // The id is the sum of both names' hash codes plus a random draw in 0..999, made
        // non-negative by Math.abs. For example, hashes 10 and 20 with a draw of 5 give 35. Both
        // names must be non-null because hashCode is called on each.
        this.callHierarchyId = Math.abs(applicationName.hashCode() + this.threadName.hashCode() + RANDOM.nextInt(1000));
    }

    public long getTime() {
        return time;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getCallHierarchyId() {
        return callHierarchyId;
    }

    public CallStateList getCallStateList() {
        return callStateList;
    }

    public String getStoppedReason() {
        return stoppedReason;
    }

    public void setStoppedReason(final String stoppedReason) {
        this.stoppedReason = stoppedReason;
    }
}
