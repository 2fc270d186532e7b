/*
 * Names the two output formats the call state converter factory chooses between.
 */
package de.jaldato.tracer.agent.transport.callhierarchyconverter.callstateconverter;

public enum ProviderType {
    PLAIN,
    JSON,
}
