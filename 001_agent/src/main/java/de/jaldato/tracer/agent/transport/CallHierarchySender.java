package de.jaldato.tracer.agent.transport;

import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Buffers call hierarchies and hands them to a sender in batches from a timer thread, so callers
 * never block on transport.
 */
public class CallHierarchySender {
    /**
     * Static, so every instance drains the same queue.
     */
    private static volatile LinkedBlockingQueue<CallHierarchy> queue = new LinkedBlockingQueue<>();

    private final Timer timer = new Timer();

    public CallHierarchySender(Sender sender) {
        TimerTask task = new TimerTask() {
            // Reused between runs and cleared after each send; the timer runs one task at a time,
            // so it is never shared.
            private Collection<CallHierarchy> hierarchies = new HashSet<>();

            public void run() {
                if (!queue.isEmpty()) {
                    queue.drainTo(hierarchies);
                    sender.send(hierarchies);
                    hierarchies.clear();
                }
            }
        };
        // First batch after one second, then every 500 ms.
        timer.scheduleAtFixedRate(task, 1000, 500);
    }

    public void send(CallHierarchy callHierarchy) {
        // Hierarchies with no recorded call states are dropped and never queued.
        if (!callHierarchy.getCallStateList().getCallStates().isEmpty()) {
            queue.add(callHierarchy);
        }
    }
}
