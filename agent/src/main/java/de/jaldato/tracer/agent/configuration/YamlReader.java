/*
 * Maps a YAML file at a filesystem path onto a Configuration with SnakeYAML, logging the path at
 * severe level before rethrowing any IOException.
 */
package de.jaldato.tracer.agent.configuration;

import de.jaldato.tracer.agent.configuration.domain.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlReader {

    private static final Logger LOGGER = Logger.getLogger(YamlReader.class.toString());

    Configuration load(String path) throws IOException {
        Yaml yaml = new Yaml();
        // Try-with-resources closes the stream whether loading succeeds or fails.
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            // Keys in the file set bean properties; fields absent from the file keep their
            // declared defaults.
            return yaml.loadAs(in, Configuration.class);
        } catch (IOException ex) {
            LOGGER.severe("Could not load configuration from path: " + path);
            throw ex;
        }
    }
}
