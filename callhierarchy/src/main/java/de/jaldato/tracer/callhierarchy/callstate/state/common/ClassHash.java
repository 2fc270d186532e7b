/*
 * Base holder for a class name and a hash string, both set only at construction. ObjectDescriptor
 * and its subclasses build on it.
 */
package de.jaldato.tracer.callhierarchy.callstate.state.common;

public class ClassHash {

    private String clazz;

    private String hash;

    public ClassHash(
            final String clazz,
            final String hash
    ) {
        this.clazz = clazz;
        this.hash = hash;
    }

    public String getClazz() {
        return clazz;
    }

    public String getHash() {
        return hash;
    }
}
