/*
 * Holds the two field lists a FieldCollector fills, primitives and complex objects, each in the
 * order added; the getters hand out the live lists, so callers see later additions.
 */
package de.jaldato.tracer.agent.serializer.object;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Fields {

    private final List<Field> primitives;
    private final List<Field> objects;

    public Fields() {
        this.primitives = new ArrayList<>();
        this.objects = new ArrayList<>();
    }

    public void addPrimitive(Field field) {
        primitives.add(field);
    }

    public void addObject(Field field) {
        objects.add(field);
    }

    public List<Field> getPrimitives() {
        return primitives;
    }

    public List<Field> getObjects() {
        return objects;
    }
}
