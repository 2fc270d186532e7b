package de.jaldato.tracer.agent.serializer.object.fields;

import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Interface that is used to create a
 * {@link de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor} of a
 * non primitive {@link Field}.
 *
 */
@FunctionalInterface
public interface NestedFieldConverterFunction {
    /**
     * Method used to convert a {@link Field} to a
     * {@link de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor}
     * with nested fields.
     */
    NamedObjectDescriptor convert(Field field, Object instance, List<NamedObjectDescriptor> nestedFields);
}
