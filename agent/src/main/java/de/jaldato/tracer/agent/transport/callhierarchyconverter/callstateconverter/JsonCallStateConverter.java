package de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter;

import de.jaldato.tracer.agent.transport.callhierarchyconverter.ObjectToJsonSerializer;
import de.jaldato.tracer.callhierarchy.callstate.CallState;

/**
 * Serialises a call state as the call hierarchy converters do, without pretty printing.
 */
public class JsonCallStateConverter implements CallStateConverter {
    private static final ObjectToJsonSerializer SERIALIZER = new ObjectToJsonSerializer(false);

    public String convert(CallState callState) {
        return SERIALIZER.serialise(callState);
    }
}
