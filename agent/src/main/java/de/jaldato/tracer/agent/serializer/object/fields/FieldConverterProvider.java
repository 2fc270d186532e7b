package de.jaldato.tracer.agent.serializer.object.fields;

import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

/**
 * Provider that fetches all {@link FieldConverterFunction} used in the field
 * serializing phase.
 *
 */
public class FieldConverterProvider {
    /**
     * Converter converting only the primitive and string fields.
     */
    private static final FieldConverterFunction PRIMITIVE_CONVERTER = (field, object) -> new NamedObjectDescriptor(
            field.getName(),
            field.getType().getCanonicalName(),
            Hash.hash(object),
            object != null ? object.toString() : null);

    /**
     * Converter that describes an object by its hash and class hash, without its fields.
     */
    private static final FieldConverterFunction OBJECT_CONVERTER = (field, object) -> new NamedObjectDescriptor(
            field.getName(),
            field.getType().getCanonicalName(),
            Hash.hash(object),
            Hash.classHash(object));

    /**
     * Converter that describes an object together with the descriptors of its fields.
     */
    private static final NestedFieldConverterFunction NESTED_OBJECT_CONVERTER = (field, object,
                                                                                 descriptors) -> new NamedObjectDescriptor(
            field.getName(),
            field.getType().getCanonicalName(),
            Hash.classHash(object),
            descriptors);

    /**
     * Method returns the primitive converter.
     */
    public FieldConverterFunction getPrimitiveConverter() {
        // The same shared instance is returned on every call; the converter holds no state, so
        // sharing it across callers and threads is fine.
        return PRIMITIVE_CONVERTER;
    }

    /**
     * Method returns the object converter.
     */
    public FieldConverterFunction getObjectConverter() {
        // Unlike the primitive converter, this one records the class hash rather than a toString
        // value, so the field's contents never end up in the descriptor.
        return OBJECT_CONVERTER;
    }

    /**
     * Method returns the nested object converter.
     */
    public NestedFieldConverterFunction getNestedObjectConverter() {
        // The nested converter takes the class hash from the instance and the field list from its
        // caller, so the descriptors have to be built before it is called.
        return NESTED_OBJECT_CONVERTER;
    }
}
