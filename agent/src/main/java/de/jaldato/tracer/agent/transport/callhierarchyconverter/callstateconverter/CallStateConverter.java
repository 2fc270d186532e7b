/*
 * Declares the one operation that renders a single call state as text.
 */
package de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter;

import de.jaldato.tracer.callhierarchy.callstate.CallState;

public interface CallStateConverter {
    String convert(CallState callState);
}
