/*
 * Static entry point that loads a Configuration from a file path through one shared YamlReader.
 */
package de.jaldato.tracer.agent.configuration;

import de.jaldato.tracer.agent.configuration.domain.Configuration;

import java.io.IOException;

public final class ConfigurationLoader {

    private static final YamlReader reader = new YamlReader();

    private ConfigurationLoader() {
    }

    public static Configuration get(String path) {
        try {
            return reader.load(path);
        } catch (IOException ex) {
            System.err.println("Could not load configuration file");
            // Wraps the checked IOException as its cause, so callers need not declare it.
            throw new IllegalArgumentException(ex);
        }
    }
}
