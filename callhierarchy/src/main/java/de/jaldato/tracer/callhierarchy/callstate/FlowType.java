/*
 * Marks a call state as entering a call, returning normally, or ending with an exception.
 */
package de.jaldato.tracer.callhierarchy.callstate;

public enum FlowType {
    ENTER, EXIT, EXCEPTION
}
