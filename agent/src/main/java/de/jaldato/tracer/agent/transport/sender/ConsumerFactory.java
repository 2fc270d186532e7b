/*
 * Chooses the sender that receives each batch of call hierarchies, based on debug mode and the
 * configured destination type.
 */
package de.jaldato.tracer.agent.transport.sender;

import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.sender.senders.ElasticSearchSender;
import de.jaldato.tracer.agent.transport.sender.senders.ExplorerSender;
import de.jaldato.tracer.agent.transport.sender.senders.FileWriterSender;
import de.jaldato.tracer.agent.transport.sender.senders.LoggerSender;
import de.jaldato.tracer.agent.transport.sender.senders.MongoDbAtlasSender;
import de.jaldato.tracer.agent.transport.sender.senders.MongoDbSender;

public class ConsumerFactory {
    private final boolean debugMode;

    public ConsumerFactory(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Debug mode takes precedence and the configuration is not read; every batch is pretty-printed
     * to the log. Otherwise, each known type gets its sender built from the validated
     * configuration. The key reaches only the explorer sender, which encrypts with it.
     */
    public Sender create(WebConfiguration configuration, String key) {
        if (debugMode) {
            return new LoggerSender();
        }
        switch (configuration.getType()) {
            case EXPLORER:
                return new ExplorerSender(configuration.validate(), key);
            case ELASTIC_SEARCH:
                return new ElasticSearchSender(configuration.validate());
            case MONGO_DB_ATLAS:
                return new MongoDbAtlasSender(configuration.validate());
            case MONGO_DB:
                return new MongoDbSender(configuration.validate());
            case FILE_SYSTEM:
                return new FileWriterSender(configuration.validate());
            // Any other type gets a sender that silently drops every batch.
            default:
                return (callHierarchyList) -> {
                };
        }
    }
}
