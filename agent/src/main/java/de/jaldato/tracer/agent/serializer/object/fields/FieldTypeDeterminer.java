package de.jaldato.tracer.agent.serializer.object.fields;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Predicate;

/**
 * Class is responsible for fetching the most appropriate
 * {@link ObjectFieldType} for the given {@link Field}.
 *
 */
public class FieldTypeDeterminer {

    /**
     * Method returns the most appropriate {@link ObjectFieldType} for the given
     * {@link Field}.
     */
    public ObjectFieldType determine(Field field) {
        // Synthetic and static final fields are checked first, so a constant String or int is
        // ignored rather than reported as primitive.
        if (Predicates.isSynthetic.or(Predicates.isConstant).test(field)) {
            return ObjectFieldType.IGNORED;
        }

        // Primitives, their wrapper types and String all count as primitive and are described by
        // value; the check uses the declared field type, not the runtime class.
        if (Predicates.isPrimitive.or(Predicates.isPrimitiveObject).or(Predicates.isString).test(field)) {
            return ObjectFieldType.PRIMITIVE;
        }

        // Everything else, arrays and interfaces included, counts as complex and is serialized as
        // a nested object.
        return ObjectFieldType.COMPLEX;
    }

    /**
     * Enum holding all possible object field types.
     */
    public enum ObjectFieldType {
        /**
         * Type used for all fields that are constants or synthetic fields.
         */
        IGNORED,

        /**
         * Type used for all primitive, primitive wrapper and string fields.
         */
        PRIMITIVE,

        /**
         * Type used for all non primitive fields.
         */
        COMPLEX
    }

    /**
     * Class used for all predicates that are used to determine the most
     * appropriate {@link ObjectFieldType} for a given {@link Field}.
     */
    static class Predicates {

        /**
         * Predicate used to check if a given {@link Field} is a {@link String}
         * field.
         */
        static final Predicate<Field> isString = field -> field.getType().equals(String.class);

        /**
         * Predicate used to check if a given {@link Field} is a primitive java
         * type.
         */
        static final Predicate<Field> isPrimitive = field -> field.getType().isPrimitive();

        /**
         * Predicate used to check if a given {@link Field} is a synthetic field.
         */
        static final Predicate<Field> isSynthetic = Field::isSynthetic;

        /**
         * Predicate used to check if a given {@link Field} is a static and final
         * field, which is a constant.
         */
        static final Predicate<Field> isConstant = field -> Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers());

        /**
         * Predicate used to check if a given {@link Field} is a primitive object field.
         */
        static final Predicate<Field> isPrimitiveObject = field -> new HashSet<>(
                Arrays.asList(
                        Boolean.class,
                        Character.class,
                        Byte.class,
                        Short.class,
                        Integer.class,
                        Long.class,
                        Float.class,
                        Double.class,
                        Void.class))
                .contains(field.getType());
    }
}
