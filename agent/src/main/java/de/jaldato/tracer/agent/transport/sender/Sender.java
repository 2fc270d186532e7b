/*
 * Declares the single delivery step for a batch of call hierarchies.
 */
package de.jaldato.tracer.agent.transport.sender;

import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;

public interface Sender {
    void send(Collection<CallHierarchy> callHierarchyList);
}
