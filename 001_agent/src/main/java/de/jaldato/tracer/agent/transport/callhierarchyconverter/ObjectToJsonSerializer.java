package de.jaldato.tracer.agent.transport.callhierarchyconverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Thin wrapper over Gson that fixes the pretty-print choice at construction.
 */
public final class ObjectToJsonSerializer {
    private final Gson GSON;

    public ObjectToJsonSerializer(boolean prettyPrint) {
        // Pretty printing adds newlines, so it must stay off wherever output is line-delimited.
        GSON = prettyPrint ? new GsonBuilder().setPrettyPrinting().create(): new Gson();
    }

    public String serialise(Object object) {
        return GSON.toJson(object);
    }
}
