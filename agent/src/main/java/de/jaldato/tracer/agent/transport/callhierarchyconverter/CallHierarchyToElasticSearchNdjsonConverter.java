/*
 * Turns a batch of call hierarchies into the body of an Elasticsearch bulk request. Each hierarchy
 * is first converted to its DTO and serialised to JSON.
 */
package de.jaldato.tracer.agent.transport.callhierarchyconverter;

import de.jaldato.tracer.agent.transport.sender.senders.CallHierarchyConverter;
import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.CallHierarchyToDtoConverter;

import java.util.Collection;
import java.util.stream.Collectors;

public class CallHierarchyToElasticSearchNdjsonConverter implements CallHierarchyConverter {
    private final ObjectToJsonSerializer serializer;

    public CallHierarchyToElasticSearchNdjsonConverter(boolean prettyPrint) {
        serializer = new ObjectToJsonSerializer(prettyPrint);
    }

    /**
     * Each hierarchy yields an empty index action line followed by its JSON, each ending in a
     * newline, so two hierarchies give action, doc, action, doc; an empty collection gives an
     * empty string.
     */
    public String convert(Collection<CallHierarchy> callHierarchyList) {
        return callHierarchyList.stream()
            .map(CallHierarchyToDtoConverter::from)
            .map(callHierarchy -> "{\"index\":{}}" + "\n" + serializer.serialise(callHierarchy) + "\n")
            .collect(Collectors.joining());
    }
}
