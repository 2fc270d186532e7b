/*
 * Chooses how call states are rendered, from a provider type.
 */
package de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter;

public final class CallStateConverterFactory {
    private CallStateConverterFactory() {
    }

    /**
     * JSON gets the Gson-based converter; PLAIN, any other value and null fall back to the state's
     * own toString.
     */
    public static CallStateConverter create(ProviderType type) {
        if (type == ProviderType.JSON) {
            return new JsonCallStateConverter();
        }
        return Object::toString;
    }
}
