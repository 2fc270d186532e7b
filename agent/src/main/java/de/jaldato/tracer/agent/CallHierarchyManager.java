/*
 * Collects the call states of each thread into a CallHierarchy keyed by thread name, and hands a
 * hierarchy to the CallHierarchySender once it is complete. Advice code calls push for enter and
 * exit states, and pull to drop an enter state again. All public methods lock the manager, so only
 * one thread at a time touches the shared HashMap.
 */
package de.jaldato.tracer.agent;

import de.jaldato.tracer.agent.transport.CallHierarchySender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.CallStateList;
import de.jaldato.tracer.callhierarchy.callstate.CallState;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages the different call hierarchies.
 */
public class CallHierarchyManager {
    /**
     * Keyed by thread name, so threads that share a name write into one hierarchy.
     */
    private final Map<String, CallHierarchy> callHierarchies;
    private final CallHierarchySender callHierarchySender;
    private final String applicationName;

    public CallHierarchyManager(final String applicationName, final CallHierarchySender callHierarchySender) {
        callHierarchies = new HashMap<>();
        this.applicationName = applicationName;
        this.callHierarchySender = callHierarchySender;
    }

    public synchronized void push(final String threadName, final int hashCodeEnterCallState, final CallState callState) {
        // A hierarchy is created lazily on the first push for a thread, so pull or get before any
        // push throws IllegalArgumentException.
        if (!callHierarchies.containsKey(threadName)) {
            callHierarchies.put(threadName, new CallHierarchy(applicationName, threadName));
        }
        final CallStateList callStateList = callHierarchies.get(threadName).getCallStateList();
        callStateList.push(callState);

        // Sends once the list holds two or more states and reports the given enter hash as its
        // first entry, for example enter A followed by the exit of A carrying A's hash. Removing
        // the entry afterwards makes the thread's next push start a new hierarchy.
        if (callStateList.getCallStates().size() >= 2
                && callStateList.isFirstEntry(hashCodeEnterCallState)) {
            callHierarchySender.send(getCallHierarchyForThread(threadName));
            callHierarchies.remove(threadName);
        }
    }

    public synchronized void pull(final String threadName, final int hashCodeEnterCallState) {
        final CallStateList callStateList = getCallHierarchyForThread(threadName).getCallStateList();
        callStateList.pull(hashCodeEnterCallState);
    }

    private CallHierarchy getCallHierarchyForThread(final String threadName) {
        if (!callHierarchies.containsKey(threadName)) {
            throw new IllegalArgumentException("Did not find entry for " + threadName);
        }
        return callHierarchies.get(threadName);
    }

    public synchronized CallHierarchy get(final String threadName) {
        return getCallHierarchyForThread(threadName);
    }
}
