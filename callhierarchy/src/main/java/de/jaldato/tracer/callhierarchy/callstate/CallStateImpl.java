/*
 * Implements CallState with every field set once in a constructor, except duration, which stays
 * null until setDuration is called. The five-argument constructor stamps the current time and is
 * the one CallStateCreator uses. The six-argument constructor takes an explicit time so
 * CallStateDeserializer can rebuild a state with its recorded timestamp. equals and hashCode are
 * not overridden, so CallStateList uses Object's identity-based hash as its handle.
 */
package de.jaldato.tracer.callhierarchy.callstate;

import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.State;

public class CallStateImpl implements CallState {

    private long time;
    /**
     * A boxed Long, so a state that was never timed reports null rather than 0.
     */
    private Long duration;
    private CallStateType callStateType;
    private FlowType flowType;
    private String objectId;
    private ObjectState objectState;
    private State state;

    public CallStateImpl(
            final CallStateType callStateType,
            final FlowType flowType,
            final String objectId,
            final ObjectState objectState,
            final State state
    ) {
        // The time is taken as milliseconds since the epoch.
        this(
                System.currentTimeMillis(),
                callStateType,
                flowType,
                objectId,
                objectState,
                state
        );
    }

    public CallStateImpl(
            final long time,
            final CallStateType callStateType,
            final FlowType flowType,
            final String objectId,
            final ObjectState objectState,
            final State state
    ) {
        this.time = time;
        this.callStateType = callStateType;
        this.flowType = flowType;
        this.objectId = objectId;
        this.objectState = objectState;
        this.state = state;
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public Long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(final long duration) {
        this.duration = duration;
    }

    @Override
    public CallStateType getCallStateType() {
        return callStateType;
    }

    @Override
    public FlowType getFlowType() {
        return flowType;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public final ObjectState getObjectState() {
        return objectState;
    }

    @Override
    public final State getState() {
        return state;
    }
}
