/*
 * Hands out one shared instance of each serializer, built once when the class is loaded, so every
 * provider instance returns the same objects. The object, method and constructor serializers share
 * a single NamedObjectDescriptorsCreator and therefore expand objects the same way; the throwable
 * serializer needs none.
 */
package de.jaldato.tracer.agent.serializer;

import de.jaldato.tracer.agent.serializer.object.FieldCollector;
import de.jaldato.tracer.agent.serializer.object.NamedObjectDescriptorsCreator;
import de.jaldato.tracer.agent.serializer.object.ObjectSerializer;
import de.jaldato.tracer.agent.serializer.object.fields.FieldConverterProvider;
import de.jaldato.tracer.agent.serializer.object.fields.FieldTypeDeterminer;

public class SerializerProvider {

    private static final ObjectSerializer OBJECT_SERIALIZER;
    private static final MethodSerializer METHOD_SERIALIZER;
    private static final ConstructorSerializer CONSTRUCTOR_SERIALIZER;
    private static final ThrowableSerializer THROWABLE_SERIALIZER;

    static {
        // Field classification and conversion are wired here once; changing the collector or
        // converter provider changes argument output and object output together.
        NamedObjectDescriptorsCreator creator = new NamedObjectDescriptorsCreator(
                new FieldCollector(new FieldTypeDeterminer()),
                new FieldConverterProvider()
        );

        OBJECT_SERIALIZER = new ObjectSerializer(creator);
        METHOD_SERIALIZER = new MethodSerializer(creator);
        CONSTRUCTOR_SERIALIZER = new ConstructorSerializer(creator);
        THROWABLE_SERIALIZER = new ThrowableSerializer();
    }

    public ObjectSerializer getObjectSerializer() {
        return OBJECT_SERIALIZER;
    }

    public MethodSerializer getMethodSerializer() {
        return METHOD_SERIALIZER;
    }

    public ConstructorSerializer getConstructorSerializer() {
        return CONSTRUCTOR_SERIALIZER;
    }

    public ThrowableSerializer getThrowableSerializer() {
        return THROWABLE_SERIALIZER;
    }
}
