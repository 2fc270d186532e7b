/*
 * Mutable bean holding a hierarchy's time, application name, thread name, id and call states, with
 * a getter and setter for each, so a mapper can fill it and read it back.
 */
package de.jaldato.tracer.callhierarchy;

import de.jaldato.tracer.callhierarchy.callstate.CallState;

import java.util.ArrayList;
import java.util.List;

/**
 * The transport and storage form of a {@link CallHierarchy}: its identifying fields and its call
 * states as a plain list.
 */
public class CallHierarchyDto {

    private long time;
    private String applicationName;
    private String threadName;
    private int callHierarchyId;
    /**
     * Starts as an empty list, so a DTO built without setCallStates returns an empty list;
     * setCallStates stores the given list itself, not a copy, so later changes by the caller stay
     * visible here.
     */
    private List<CallState> callStates = new ArrayList<>();

    public long getTime() {
        return time;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(final String threadName) {
        this.threadName = threadName;
    }

    public int getCallHierarchyId() {
        return callHierarchyId;
    }

    public void setCallHierarchyId(final int callHierarchyId) {
        this.callHierarchyId = callHierarchyId;
    }

    public List<CallState> getCallStates() {
        return callStates;
    }

    public void setCallStates(final List<CallState> callStates) {
        this.callStates = callStates;
    }
}
