/*
 * Converts an object into a flat list of descriptors of its fields, recursing into complex fields
 * a limited number of levels. A boxed primitive or String becomes a single nameless, hashless
 * descriptor holding its text. Any other object gives one descriptor per readable primitive field,
 * then one per readable complex field, each built with descriptors from this same method one level
 * lower.
 */
package de.jaldato.tracer.agent.serializer.object;

import de.jaldato.tracer.agent.serializer.object.fields.FieldConverterProvider;
import de.jaldato.tracer.agent.serializer.object.fields.NestedFieldConverterFunction;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NamedObjectDescriptorsCreator {

    private final FieldCollector fieldCollector;
    private final FieldConverterProvider fieldConverterProvider;

    public NamedObjectDescriptorsCreator(FieldCollector fieldCollector, FieldConverterProvider fieldConverterProvider) {
        this.fieldCollector = fieldCollector;
        this.fieldConverterProvider = fieldConverterProvider;
    }

    public List<NamedObjectDescriptor> from(Object object) {
        // object fields are expanded one nesting level deep
        return from(object, 1);
    }

    /**
     * Trace from the public entry: level 1 expands each complex field value by calling this with
     * level 0, and at level 0 complex fields go through the plain object converter instead, so
     * recursion stops there.
     */
    private List<NamedObjectDescriptor> from(Object object, int level) {
        if (object == null) {
            // Null gives null rather than an empty list, and that is what a null complex field
            // hands to the nested converter.
            return null;
        }

        List<NamedObjectDescriptor> descriptors = new ArrayList<>();

        if (FieldsUtils.checkForPrimitive(object)) {
            NamedObjectDescriptor primitive = new NamedObjectDescriptor(null, object.getClass().getCanonicalName(), null, object.toString());
            descriptors.add(primitive);
        } else {
            Fields fields = fieldCollector.getFields(object);

            List<NamedObjectDescriptor> primitives = FieldsUtils.fieldsToDescriptors(
                    fields.getPrimitives(),
                    fieldConverterProvider.getPrimitiveConverter(),
                    object
            );
            descriptors.addAll(primitives);

            if (level > 0) {
                NestedFieldConverterFunction converter = fieldConverterProvider.getNestedObjectConverter();
                // The complex fields are read once here, so each value is both converted and
                // expanded from the same read.
                Map<Field, Object> fieldToObject = FieldsUtils.extractAccessibleFields(fields.getObjects(), object);

                fieldToObject.forEach((field, value) -> {
                    NamedObjectDescriptor descriptor = converter.convert(field, value, from(value, level - 1));
                    descriptors.add(descriptor);
                });
            } else {
                List<NamedObjectDescriptor> objects = FieldsUtils.fieldsToDescriptors(
                        fields.getObjects(),
                        fieldConverterProvider.getObjectConverter(),
                        object
                );
                descriptors.addAll(objects);
            }
        }

        return descriptors;
    }

}
