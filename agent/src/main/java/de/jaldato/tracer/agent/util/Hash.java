/*
 * Formats an object's hash code as hex, alone or after its class name, and returns null for a null
 * object.
 */
package de.jaldato.tracer.agent.util;

public final class Hash {
    private Hash() {
    }

    public static String hash(Object object) {
        return (object != null) ? Integer.toHexString(object.hashCode()) : null;
    }

    public static String classHash(Object object) {
        // For example, the String "a" has hash code 97, so this gives java.lang.String@61.
        return (object != null) ? object.getClass().getName() + '@' + Integer.toHexString(object.hashCode()) : null;
    }
}
