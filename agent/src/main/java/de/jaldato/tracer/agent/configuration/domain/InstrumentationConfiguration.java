/*
 * Wraps the instrumentation target items. The array starts empty, so an absent section yields zero
 * targets rather than null.
 */
package de.jaldato.tracer.agent.configuration.domain;

public class InstrumentationConfiguration {
    private InstrumentationConfigurationItem[] configurations = new InstrumentationConfigurationItem[0];

    public InstrumentationConfigurationItem[] getConfigurations() {
        return configurations;
    }

    public void setConfigurations(InstrumentationConfigurationItem[] configurations) {
        this.configurations = configurations;
    }
}
