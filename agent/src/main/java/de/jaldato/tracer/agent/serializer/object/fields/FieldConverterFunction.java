package de.jaldato.tracer.agent.serializer.object.fields;

import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.lang.reflect.Field;

/**
 * Interface that is used to determine how a {@link Field} is converted
 * into a
 * {@link de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor}.
 *
 */
@FunctionalInterface
public interface FieldConverterFunction {
    /**
     * Method is used to convert a {@link Field} instance to a
     * {@link de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor}.
     */
    NamedObjectDescriptor convert(Field field, Object object);
}
