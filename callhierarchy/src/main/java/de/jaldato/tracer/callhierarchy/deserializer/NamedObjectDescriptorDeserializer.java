/*
 * Jackson deserializer for a named descriptor whose value is either text or a nested list of
 * descriptors. An array value is read back through the codec as a List of NamedObjectDescriptor,
 * which runs this same deserializer on each element, so nested object graphs decode as nested
 * lists. Any other value, including a number or an object, is kept in its asText form. Every field
 * is optional, and a missing key leaves its field null.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.io.IOException;
import java.util.List;

class NamedObjectDescriptorDeserializer extends JsonDeserializer<NamedObjectDescriptor> {

    @Override
    public NamedObjectDescriptor deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final ObjectCodec oc = jsonParser.getCodec();
        final JsonNode node = oc.readTree(jsonParser);

        String name = null;
        final JsonNode nameNode = node.get("name");
        if(nameNode != null) {
            name = nameNode.asText();
        }

        Object value = null;
        final JsonNode valueNode = node.get("value");
        if(valueNode != null) {
            // For example, the value [{"name":"x","value":"1"}] becomes a one-element list whose
            // descriptor has name x and value text 1. The value 42 becomes the string 42.
            if(valueNode.isArray()) {
                final JsonParser parser = valueNode.traverse(oc);
                value = parser.readValueAs(new TypeReference<List<NamedObjectDescriptor>>(){});
            } else {
                value = valueNode.asText();
            }
        }

        String clazz = null;
        final JsonNode clazzNode = node.get("clazz");
        if(clazzNode != null) {
            clazz = clazzNode.asText();
        }

        String hash = null;
        final JsonNode hashNode = node.get("hash");
        if(hashNode != null) {
            hash = hashNode.asText();
        }

        return new NamedObjectDescriptor(name, clazz, hash, value);
    }
}
