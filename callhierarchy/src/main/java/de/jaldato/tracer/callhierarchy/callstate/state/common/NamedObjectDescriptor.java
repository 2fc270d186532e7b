/*
 * An ObjectDescriptor with a name, used for arguments and for the entries of an ObjectState's
 * value list.
 */
package de.jaldato.tracer.callhierarchy.callstate.state.common;

public class NamedObjectDescriptor extends ObjectDescriptor {

    private String name;

    public NamedObjectDescriptor(
            final String name,
            final String clazz,
            final String hash,
            final Object value
    ) {
        super(clazz, hash, value);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
