/*
 * Converts a CallHierarchy into a CallHierarchyDto by copying its time, application and thread
 * names, id and call state list through the DTO's setters; the stop reason is not carried over.
 */
package de.jaldato.tracer.callhierarchy;

public final class CallHierarchyToDtoConverter {

    private CallHierarchyToDtoConverter() {
    }

    public static CallHierarchyDto from(final CallHierarchy hierarchy) {
        final CallHierarchyDto dto = new CallHierarchyDto();
        dto.setTime(hierarchy.getTime());
        dto.setApplicationName(hierarchy.getApplicationName());
        dto.setThreadName(hierarchy.getThreadName());
        dto.setCallHierarchyId(hierarchy.getCallHierarchyId());
        dto.setCallStates(hierarchy.getCallStateList().getCallStates());

        return dto;
    }
}
