/*
 * Marker type for any state attached to a call state; it declares no methods.
 */
package de.jaldato.tracer.callhierarchy.callstate.state;

public interface State {}
