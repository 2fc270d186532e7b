/*
 * Logs each batch at info level as pretty-printed JSON; this is the sender used in debug mode.
 */
package de.jaldato.tracer.agent.transport.sender.senders;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.CallHierarchyToJsonConverter;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;

public class LoggerSender implements Sender {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoggerSender.class);
    /**
     * Shared by all instances, since the converter holds only its serializer and no per-batch
     * state.
     */
    private static final CallHierarchyConverter CONVERTER = new CallHierarchyToJsonConverter(true);

    public void send(Collection<CallHierarchy> callHierarchyList) {
        LOGGER.info(CONVERTER.convert(callHierarchyList));
    }
}
