/*
 * Renders a call state by its own toString, the same text the factory returns for the plain type.
 */
package de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter;

import de.jaldato.tracer.callhierarchy.callstate.CallState;

public class StringCallStateConverter implements CallStateConverter {
    public String convert(CallState callState) {
        return callState.toString();
    }
}
