/*
 * Posts each batch to an Elasticsearch endpoint as a compact bulk NDJSON body, through the shared
 * asynchronous web sender.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.CallHierarchyToElasticSearchNdjsonConverter;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;

public class ElasticSearchSender implements Sender {
    private final WebConfiguration configuration;
    private final WebSender sender;
    private final CallHierarchyConverter converter;

    public ElasticSearchSender(WebConfiguration configuration) {
        // Adds the NDJSON content type to the configuration's own header list, so it is in place
        // before any request is built from that configuration.
        configuration.getHeaders().add("Content-Type: application/x-ndjson");
        this.configuration = configuration;
        this.sender = new WebSender();
        this.converter = new CallHierarchyToElasticSearchNdjsonConverter(false);
    }

    /**
     * Returns once the request is handed off; the response is only logged.
     */
    public void send(Collection<CallHierarchy> callHierarchyList) {
        sender.doPostRequest(configuration, converter.convert(callHierarchyList));
    }
}
