/*
 * Contract for one recorded entry: its time, a duration that may be null, whether it concerns a
 * method or a constructor, whether it is an enter, exit or exception, and the attached object id
 * and states.
 */
package de.jaldato.tracer.callhierarchy.callstate;

import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.State;

public interface CallState {

    long getTime();

    Long getDuration();

    void setDuration(final long duration);

    CallStateType getCallStateType();

    FlowType getFlowType();

    String getObjectId();

    State getState();

    ObjectState getObjectState();
}
