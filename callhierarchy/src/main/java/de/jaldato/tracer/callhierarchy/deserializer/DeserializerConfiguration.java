/*
 * Wires the custom deserializers into Jackson. simpleModule maps each domain type to its
 * deserializer, and objectMapper registers a given module on a new ObjectMapper. The deserializers
 * reach one another only through the codec, so every type they read as a nested value must be
 * registered here for the nested read to use the custom logic. Examples are CallState, ObjectState
 * and NamedObjectDescriptor.
 */
package de.jaldato.tracer.callhierarchy.deserializer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

public final class DeserializerConfiguration {

    private DeserializerConfiguration() {
    }

    public static SimpleModule simpleModule() {
        return new SimpleModule()
                .addDeserializer(CallHierarchyDto.class, new CallHierarchyDtoDeserializer())
                .addDeserializer(CallState.class, new CallStateDeserializer())
                .addDeserializer(ObjectState.class, new ObjectStateDeserializer())
                .addDeserializer(NamedObjectDescriptor.class, new NamedObjectDescriptorDeserializer())
                .addDeserializer(ConstructorState.class, new ConstructorStateDeserializer())
                .addDeserializer(ThrowableState.class, new ThrowableStateDeserializer())
                .addDeserializer(MethodState.class, new MethodStateDeserializer());
    }

    public static ObjectMapper objectMapper(final SimpleModule module) {
        final ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);

        mapper.registerModule(module);

        return mapper;
    }
}
