/*
 * Jackson deserializer that rebuilds a CallHierarchyDto from a JSON tree. The four scalar fields
 * are read directly. The callStates array is handed back to the codec as a List of CallState, and
 * the registered CallStateDeserializer decodes each entry.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.callstate.CallState;

import java.io.IOException;
import java.util.List;

class CallHierarchyDtoDeserializer extends JsonDeserializer<CallHierarchyDto> {

    @Override
    public CallHierarchyDto deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final ObjectCodec oc = jsonParser.getCodec();
        final JsonNode node = oc.readTree(jsonParser);

        final CallHierarchyDto hierarchy = new CallHierarchyDto();
        // time, applicationName, threadName and callHierarchyId are required. node.get returns
        // null for a missing key, so the chained asX call throws NullPointerException.
        hierarchy.setTime(node.get("time").asLong());
        hierarchy.setApplicationName(node.get("applicationName").asText());
        hierarchy.setThreadName(node.get("threadName").asText());
        hierarchy.setCallHierarchyId(node.get("callHierarchyId").asInt());

        final JsonNode callStates = node.get("callStates");
        // When callStates is absent, setCallStates is never called on the DTO.
        if(callStates != null) {
            final List<CallState> callStateList = callStates.traverse(oc).readValueAs(new TypeReference<List<CallState>>(){});
            hierarchy.setCallStates(callStateList);
        }

        return hierarchy;
    }
}
