/*
 * Tells whether a call state records a method call or a constructor call.
 */
package de.jaldato.tracer.callhierarchy.callstate;

public enum  CallStateType {
    METHOD, CONSTRUCTOR
}
