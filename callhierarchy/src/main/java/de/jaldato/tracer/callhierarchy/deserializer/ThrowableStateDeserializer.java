/*
 * Turns a JSON object into a ThrowableState. The object is read as a tree and its clazz, message
 * and stackTrace fields are picked out; message and stackTrace stay null when absent.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;

import java.io.IOException;

class ThrowableStateDeserializer extends JsonDeserializer<ThrowableState> {

    @Override
    public ThrowableState deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
        ObjectCodec codec = jsonParser.getCodec();
        JsonNode node = codec.readTree(jsonParser);
        // Unlike the other two fields, clazz is read without a null check, so the input must
        // contain it.
        String clazz = node.get("clazz").asText();
        JsonNode messageNode = node.get("message");
        String message = messageNode != null ? messageNode.asText() : null;
        JsonNode stackTraceNode = node.get("stackTrace");
        StackTraceElement[] stackTrace = null;
        // A stackTrace that is present but not an array is treated like a missing one and leaves
        // the trace null.
        if (stackTraceNode != null && stackTraceNode.isArray()) {
            // Re-parses the array subtree with the same codec, so Jackson's own StackTraceElement
            // support builds the elements.
            JsonParser parser = stackTraceNode.traverse(codec);
            stackTrace = parser.readValueAs(StackTraceElement[].class);
        }
        return new ThrowableState(clazz, message, stackTrace);
    }
}
