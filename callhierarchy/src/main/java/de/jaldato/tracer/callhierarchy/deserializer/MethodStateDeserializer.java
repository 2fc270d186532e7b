/*
 * Jackson deserializer that rebuilds a MethodState. clazz is required, while name, result,
 * sourceLine and arguments are read only when present. Arguments go back through the codec, so
 * NamedObjectDescriptorDeserializer decodes each one.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.io.IOException;
import java.util.List;

class MethodStateDeserializer extends JsonDeserializer<MethodState> {

    @Override
    public MethodState deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final ObjectCodec oc = jsonParser.getCodec();
        final JsonNode node = oc.readTree(jsonParser);

        // Mandatory fields
        final String clazz = node.get("clazz").asText();

        // Optional fields
        String name = null;
        final JsonNode nameNode = node.get("name");
        if(nameNode != null) {
            name = nameNode.asText();
        }

        String result = null;
        final JsonNode resultNode = node.get("result");
        // result stays null when its key is missing or holds JSON null; the isNull check keeps a
        // JSON null from reaching asText.
        if(resultNode != null && !resultNode.isNull()) {
            result = resultNode.asText();
        }

        // The three-argument constructor leaves sourceLine null, so it is set afterwards. A
        // missing sourceLine key leaves it null.
        final MethodState methodState = new MethodState(clazz, name, result);

        // Optional fields
        String sourceLine = null;
        final JsonNode sourceLineNode = node.get("sourceLine");
        if(sourceLineNode != null) {
            sourceLine = sourceLineNode.asText();
        }

        methodState.setSourceLine(sourceLine);

        final JsonNode argumentsNode = node.get("arguments");
        // Without an arguments key, the inherited empty list is kept.
        if(argumentsNode != null) {
            final JsonParser parser = argumentsNode.traverse(oc);
            methodState.setArguments(parser.readValueAs(new TypeReference<List<NamedObjectDescriptor>>(){}));
        }

        return methodState;
    }
}
