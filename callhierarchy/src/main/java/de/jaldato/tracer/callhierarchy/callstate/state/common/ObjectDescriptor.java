/*
 * Adds an untyped value to a class name and hash. The deserializers store either plain text or a
 * nested list of NamedObjectDescriptor there.
 */
package de.jaldato.tracer.callhierarchy.callstate.state.common;

public class ObjectDescriptor extends ClassHash {

    private Object value;

    public ObjectDescriptor(
            final String clazz,
            final String hash,
            final Object value
    ) {
        super(clazz, hash);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
