/*
 * Jackson deserializer that rebuilds a ConstructorState from its class name and an optional
 * arguments array. Each argument is read back through the codec, where
 * NamedObjectDescriptorDeserializer decodes it.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.io.IOException;
import java.util.List;

class ConstructorStateDeserializer extends JsonDeserializer<ConstructorState> {

    @Override
    public ConstructorState deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {

        final ObjectCodec oc = jsonParser.getCodec();
        final JsonNode node = oc.readTree(jsonParser);

        // clazz is mandatory. If the key is missing, get returns null and asText throws
        // NullPointerException.
        final String clazz = node.get("clazz").asText();

        final ConstructorState state = new ConstructorState(clazz);

        final JsonNode argumentsNode = node.get("arguments");
        // Without an arguments key, the state keeps the empty list its field starts with.
        if(argumentsNode != null) {
            JsonParser parser = argumentsNode.traverse(oc);
            state.setArguments(parser.readValueAs(new TypeReference<List<NamedObjectDescriptor>>(){}));
        }

        return state;
    }
}
