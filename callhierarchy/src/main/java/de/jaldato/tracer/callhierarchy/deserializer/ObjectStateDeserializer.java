/*
 * Jackson deserializer that rebuilds an ObjectState from clazz, an optional hash and an optional
 * value array. Each array element is decoded through the codec by
 * NamedObjectDescriptorDeserializer.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.io.IOException;
import java.util.List;

class ObjectStateDeserializer extends JsonDeserializer<ObjectState> {

    @Override
    public ObjectState deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final ObjectCodec oc = jsonParser.getCodec();
        final JsonNode node = oc.readTree(jsonParser);

        // Mandatory fields
        final String clazz = node.get("clazz").asText();

        // Optional fields
        String hash = null;
        final JsonNode hashNode = node.get("hash");
        // A missing hash stays null.
        if(hashNode != null) {
            hash = hashNode.asText();
        }

        List<NamedObjectDescriptor> value = null;
        final JsonNode valueNode = node.get("value");
        // A non-array value is dropped rather than turned into text, because ObjectState's value
        // must be a List of NamedObjectDescriptor. A missing or non-array value leaves the list
        // null.
        if(valueNode != null && valueNode.isArray()) {
            final JsonParser parser = valueNode.traverse(oc);
            value = parser.readValueAs(new TypeReference<List<NamedObjectDescriptor>>(){});
        }

        return new ObjectState(clazz, hash, value);
    }
}
