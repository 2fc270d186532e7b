package de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.jaldato.tracer.callhierarchy.callstate.CallState;

/**
 * Serialises a call state with Gson default settings.
 */
public class JsonCallStateConverter implements CallStateConverter {
    private static final Gson GSON = new GsonBuilder()
        .create();

    public String convert(CallState callState) {
        return GSON.toJson(callState);
    }
}
