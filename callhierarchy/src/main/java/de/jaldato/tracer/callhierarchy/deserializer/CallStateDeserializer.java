/*
 * Jackson deserializer that rebuilds a CallStateImpl from its JSON tree and keeps the recorded
 * time rather than the current one. It reads the three mandatory fields first because the call
 * type and flow type decide which class the state node is decoded as. objectState and state are
 * re-parsed through the codec, so the registered ObjectState, ConstructorState, MethodState and
 * ThrowableState deserializers do the nested work. Duration is applied last through setDuration
 * because the constructor has no slot for it.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.CallStateImpl;
import de.jaldato.tracer.callhierarchy.callstate.CallStateType;
import de.jaldato.tracer.callhierarchy.callstate.FlowType;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.State;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;

import java.io.IOException;

class CallStateDeserializer extends JsonDeserializer<CallState> {

    @Override
    public CallState deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final ObjectCodec oc = jsonParser.getCodec();
        final JsonNode node = oc.readTree(jsonParser);

        // Mandatory fields
        final long time = node.get("time").asLong();
        // valueOf needs the exact constant name, such as METHOD. Any other text throws
        // IllegalArgumentException, and a missing key throws NullPointerException.
        final CallStateType callStateType = CallStateType.valueOf(node.get("callStateType").asText());
        final FlowType flowType = FlowType.valueOf(node.get("flowType").asText());

        // Optional Fields
        // A constructor's enter state has no object yet, so its objectId is missing.
        final JsonNode objectIdNode = node.get("objectId");
        final String objectId = objectIdNode != null ? objectIdNode.asText() : null;

        ObjectState objectState = null;
        final JsonNode objectStateNode = node.get("objectState");
        if(objectStateNode != null) {
            final JsonParser parser = objectStateNode.traverse(oc);
            objectState = parser.readValueAs(ObjectState.class);
        }

        State state = null;
        final JsonNode genericStateNode = node.get("state");
        if(genericStateNode != null) {
            final JsonParser parser = genericStateNode.traverse(oc);

            // Constructor states are checked first, so a CONSTRUCTOR state is decoded as
            // ConstructorState whatever its flow type. For methods, EXCEPTION gives
            // ThrowableState, ENTER gives MethodState, and EXIT falls through to ObjectState, the
            // result state.
            if(CallStateType.CONSTRUCTOR.equals(callStateType)) {
                state = parser.readValueAs(ConstructorState.class);
            } else if (flowType.equals(FlowType.EXCEPTION)) {
                state = parser.readValueAs(ThrowableState.class);
            } else if(flowType.equals(FlowType.ENTER)) {
                state = parser.readValueAs(MethodState.class);
            } else {
                state = parser.readValueAs(ObjectState.class);
            }
        }

        final CallStateImpl callState = new CallStateImpl(time, callStateType, flowType, objectId, objectState, state);

        // Duration stays null when absent or null, matching states that were never timed.
        final JsonNode durationNode = node.get("duration");
        // The isNull check is needed because a JSON null duration is present as a NullNode rather
        // than a missing key, and asLong on a NullNode returns 0.
        if(durationNode != null && !durationNode.isNull()) {
            callState.setDuration(durationNode.asLong());
        }

        return callState;
    }
}
