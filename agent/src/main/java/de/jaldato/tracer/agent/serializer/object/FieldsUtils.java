/*
 * Static helpers for field serialization: a test for whether a value is a boxed primitive or a
 * String, and reflective reading of a list of fields from one object, optionally converted into
 * descriptors. Fields that cannot be made accessible or read are logged at error level and left
 * out, so results may hold fewer entries than the fields passed.
 */
package de.jaldato.tracer.agent.serializer.object;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.serializer.object.fields.FieldConverterFunction;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FieldsUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(FieldsUtils.class);

    /**
     * Matching is by exact runtime class, so subclasses and other number types such as BigDecimal
     * do not count as primitive.
     */
    private static final List<Class<?>> CLASSES = Arrays.asList(
            Boolean.class,
            Character.class,
            String.class,
            Byte.class,
            Short.class,
            Integer.class,
            Long.class,
            Float.class,
            Double.class
    );

    private FieldsUtils() {
    }

    public static boolean checkForPrimitive(Object object) {
        // Throws on null, since getClass is called; the callers here check for null first.
        return CLASSES.contains(object.getClass());
    }

    static Map<Field, Object> extractAccessibleFields(List<Field> fields, Object object) {
        // Keyed by Field in a HashMap, so iteration order follows hashing rather than the order of
        // the passed list.
        Map<Field, Object> accessibleFields = new HashMap<>();
        fields.forEach(field -> {
            try {
                field.setAccessible(true);

                Object value = field.get(object);
                accessibleFields.put(field, value);
            } catch (IllegalAccessException | InaccessibleObjectException ex) {
                LOGGER.error("Could not access field '{}' of class '{}' with message '{}'",
                        field.getName(),
                        object.getClass(),
                        ex.getMessage());
            }
        });

        return accessibleFields;
    }

    static List<NamedObjectDescriptor> fieldsToDescriptors(List<Field> fields, FieldConverterFunction converter, Object object) {
        List<NamedObjectDescriptor> descriptors = new ArrayList<>();

        Map<Field, Object> accessibleFields = extractAccessibleFields(fields, object);

        accessibleFields.forEach((field, fieldObject) -> {
            NamedObjectDescriptor namedObjectDescriptor = converter.convert(field, fieldObject);
            descriptors.add(namedObjectDescriptor);
        });

        return descriptors;
    }
}
