/*
 * Posts each batch as compact JSON, encrypted and Base64-encoded under the given key, to the
 * configured endpoint.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.CallHierarchyToJsonConverter;
import de.jaldato.tracer.agent.transport.recoder.ContentRecoder;
import de.jaldato.tracer.agent.transport.recoder.EncryptionBase64Encoder;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;

public class ExplorerSender implements Sender {
    private final WebConfiguration configuration;
    private final WebSender sender;
    private final CallHierarchyConverter converter;
    private final ContentRecoder recoder;

    /**
     * The content type header is added to the configuration's header list. An unusable key throws
     * here, before any batch is sent.
     */
    public ExplorerSender(WebConfiguration configuration, String key) {
        configuration.getHeaders().add("Content-Type: application/json");
        this.configuration = configuration;
        this.sender = new WebSender();
        this.converter = new CallHierarchyToJsonConverter(false);
        this.recoder = new EncryptionBase64Encoder(key);
    }

    /**
     * The JSON is built first, then encrypted and encoded, and the resulting text becomes the POST
     * body.
     */
    public void send(Collection<CallHierarchy> callHierarchyList) {
        sender.doPostRequest(configuration, recoder.recode(converter.convert(callHierarchyList)));
    }
}
