/*
 * Sorts an object's declared fields, inherited ones included, into primitive and complex lists by
 * walking from its runtime class up to, but not including, Object.
 */
package de.jaldato.tracer.agent.serializer.object;

import de.jaldato.tracer.agent.serializer.object.fields.FieldTypeDeterminer;

import java.lang.reflect.Field;

public class FieldCollector {

    private final FieldTypeDeterminer fieldTypeDeterminer;

    public FieldCollector(FieldTypeDeterminer fieldTypeDeterminer) {
        this.fieldTypeDeterminer = fieldTypeDeterminer;
    }

    public Fields getFields(Object object) {
        Fields fields = new Fields();

        // A null object yields two empty lists.
        if (object == null) {
            return fields;
        }

        process(fields, object.getClass());

        return fields;
    }

    private void process(Fields fields, Class<?> clazz) {
        if (clazz.equals(Object.class)) {
            return;
        }

        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            // Only PRIMITIVE and COMPLEX results are kept; a field classified otherwise is left
            // out.
            switch (this.fieldTypeDeterminer.determine(field)) {
                case PRIMITIVE -> fields.addPrimitive(field);
                case COMPLEX -> fields.addObject(field);
            }
        }

        // Subclass fields come before superclass fields: for B extends A, the lists hold B's
        // fields first, then A's.
        if (!clazz.getSuperclass().equals(Object.class)) {
            process(fields, clazz.getSuperclass());
        }
    }
}
