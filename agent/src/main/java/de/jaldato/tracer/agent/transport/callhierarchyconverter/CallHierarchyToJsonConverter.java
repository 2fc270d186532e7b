/*
 * Converts each call hierarchy in a batch to its DTO and serialises the whole batch as one JSON
 * array, the payload the plain-JSON senders post, store or log.
 */
package de.jaldato.tracer.agent.transport.callhierarchyconverter;

import de.jaldato.tracer.agent.transport.sender.senders.CallHierarchyConverter;
import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.CallHierarchyToDtoConverter;

import java.util.Collection;
import java.util.stream.Collectors;

public class CallHierarchyToJsonConverter implements CallHierarchyConverter {
    private final ObjectToJsonSerializer serializer;

    public CallHierarchyToJsonConverter(boolean prettyPrint) {
        serializer = new ObjectToJsonSerializer(prettyPrint);
    }

    @Override
    public String convert(Collection<CallHierarchy> callHierarchyList) {
        // The DTOs are gathered into a list first so the batch becomes a single array; an empty
        // collection gives "[]".
        return serializer.serialise(callHierarchyList.stream()
            .map(CallHierarchyToDtoConverter::from)
            .collect(Collectors.toList()));
    }
}
