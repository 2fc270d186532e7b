/*
 * Appends each batch as one line of compact JSON to the file named by the connection URI. Writing
 * stops after the first I/O failure.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.CallHierarchyToJsonConverter;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

public class FileWriterSender implements Sender {
    public static final Logger LOGGER = LoggerFactory.getLogger(FileWriterSender.class);
    private final WebConfiguration configuration;
    private final CallHierarchyConverter converter;
    /**
     * Set on the first IOException and never reset, so later batches are skipped instead of
     * failing and logging on every call.
     */
    private boolean exceptionOccurred = false;

    public FileWriterSender(WebConfiguration configuration) {
        this.configuration = configuration;
        this.converter = new CallHierarchyToJsonConverter(false);
    }

    public void send(Collection<CallHierarchy> callHierarchyList) {
        if (exceptionOccurred) {
            return;
        }
        // The batch is converted before the file is opened, so a conversion error propagates
        // without touching the file.
        final String content = converter.convert(callHierarchyList);
        // Append mode keeps the earlier batches; both writers are closed when the block ends, so
        // the file is released between batches.
        try (FileWriter fw = new FileWriter(configuration.getConnectionUri(), true);
             BufferedWriter bufferedWriter = new BufferedWriter(fw)) {
            bufferedWriter.write(content);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException ex) {
            LOGGER.error("Error occurred while opening/writing to file: {}", ex.getMessage());
            exceptionOccurred = true;
        }
    }
}
