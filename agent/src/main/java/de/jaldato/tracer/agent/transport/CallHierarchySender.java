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

    /**
     * A daemon, so it never keeps the traced program from ending.
     */
    private final Timer timer = new Timer(true);

    public CallHierarchySender(Sender sender) {
        TimerTask task = new TimerTask() {
            // Reused between runs and cleared after each send; runs are synchronized, so it is never
            // shared between the timer and the shutdown hook.
            private Collection<CallHierarchy> hierarchies = new HashSet<>();

            public synchronized void run() {
                if (!queue.isEmpty()) {
                    queue.drainTo(hierarchies);
                    sender.send(hierarchies);
                    hierarchies.clear();
                }
            }
        };
        // First batch after one second, then every 500 ms.
        timer.scheduleAtFixedRate(task, 1000, 500);
        // What is still queued when the program ends is sent once more on shutdown.
        Runtime.getRuntime().addShutdownHook(new Thread(task));
    }

    public void send(CallHierarchy callHierarchy) {
        // Hierarchies with no recorded call states are dropped and never queued.
        if (!callHierarchy.getCallStateList().getCallStates().isEmpty()) {
            queue.add(callHierarchy);
        }
    }
}
