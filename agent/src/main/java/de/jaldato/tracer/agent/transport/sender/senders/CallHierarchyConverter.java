/*
 * Declares how a batch of call hierarchies becomes one text payload for a sender.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;

public interface CallHierarchyConverter {
    String convert(Collection<CallHierarchy> callHierarchyList);
}
