/*
 * Wraps each batch, as a JSON array, in a request body that names the data source, database and
 * collection, and posts it with an API key header through the shared web sender.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.CallHierarchyToJsonConverter;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;
import java.util.List;

public class MongoDbAtlasSender implements Sender {
    private final WebConfiguration configuration;
    private final WebSender sender;
    private final CallHierarchyConverter converter;
    /**
     * Placeholders in braces are filled in by plain string replacement; nothing is escaped, so the
     * configured names are inserted exactly as they stand.
     */
    private static final String DOCUMENT_TEMPLATE = "{\n" +
            "\"dataSource\": \"{cluster}\",\n" +
            "\"database\": \"{database}\",\n" +
            "\"collection\": \"{collection}\",\n" +
            "\"documents\": {callHierarchy}\n\n}";
    private final String preRenderedTemplate;

    /**
     * The headers are added to the configuration's list before any send. The three names are
     * filled in once here, leaving only {callHierarchy} to be replaced for each batch.
     */
    public MongoDbAtlasSender(WebConfiguration configuration) {
        List<String> headers = configuration.getHeaders();
        headers.add("Content-Type: application/json");
        headers.add("Access-Control-Request-Headers: *");
        headers.add("api-key: " + configuration.getMongoDb().getApiKey());
        var mongoDb = configuration.getMongoDb();
        preRenderedTemplate = DOCUMENT_TEMPLATE
                .replace("{cluster}", mongoDb.getDataSource())
                .replace("{database}", mongoDb.getDatabase())
                .replace("{collection}", mongoDb.getCollection());
        this.configuration = configuration;
        this.sender = new WebSender();
        this.converter = new CallHierarchyToJsonConverter(false);
    }

    public void send(Collection<CallHierarchy> callHierarchyList) {
        // For a batch of two hierarchies the documents field becomes a two-element JSON array; an
        // empty batch gives an empty array.
        sender.doPostRequest(configuration, preRenderedTemplate.replace("{callHierarchy}", converter.convert(callHierarchyList)));
    }
}
