package de.jaldato.tracer.agent.transport.callhierarchyconverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

/**
 * Thin wrapper over Gson that fixes the pretty-print choice at construction.
 */
public final class ObjectToJsonSerializer {
    /**
     * Writes a stack trace element by its public parts, as Jackson reads a StackTraceElement back;
     * Gson's reflection cannot reach the JDK's private fields.
     */
    private static final JsonSerializer<StackTraceElement> STACK_TRACE_ELEMENT = (element, type, context) -> {
        final JsonObject json = new JsonObject();
        json.addProperty("className", element.getClassName());
        json.addProperty("methodName", element.getMethodName());
        json.addProperty("fileName", element.getFileName());
        json.addProperty("lineNumber", element.getLineNumber());
        return json;
    };

    private final Gson gson;

    public ObjectToJsonSerializer(boolean prettyPrint) {
        final GsonBuilder builder = new GsonBuilder().registerTypeAdapter(StackTraceElement.class, STACK_TRACE_ELEMENT);
        // Pretty printing adds newlines, so it must stay off wherever output is line-delimited.
        gson = prettyPrint ? builder.setPrettyPrinting().create() : builder.create();
    }

    public String serialise(Object object) {
        return gson.toJson(object);
    }
}
