/*
 * Factory for the kinds of CallStateImpl a tracer records, each stamped with the current time.
 * Method calls use enter and the exit overloads; constructor calls use construct and then
 * constructed. What goes in the state slot matches the class CallStateDeserializer picks when
 * reading it back: MethodState on method enter, ConstructorState for constructors, ObjectState on
 * a normal method exit and ThrowableState on an exception.
 */
package de.jaldato.tracer.callhierarchy.callstate;

import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;

public class CallStateCreator {

    public CallState enter(
            final String objectId,
            final ObjectState objectState,
            final MethodState methodState
    ) {
        return new CallStateImpl(
                CallStateType.METHOD,
                FlowType.ENTER,
                objectId,
                objectState,
                methodState
        );
    }

    /**
     * No instance exists yet, so objectId and objectState are null here. constructed supplies both
     * and leaves the state slot null.
     */
    public CallState construct(final ConstructorState constructorState) {
        return new CallStateImpl(
                CallStateType.CONSTRUCTOR,
                FlowType.ENTER,
                null,
                null,
                constructorState
        );
    }

    public CallState exit(
            final String objectId,
            final ObjectState objectState
    ) {
        // Same as the three-argument exit but with no result state, so the exit's state slot is
        // null.
        return exit(objectId, objectState, null);
    }

    public CallState exit(
            final String objectId,
            final ObjectState objectState,
            final ObjectState resultState
    ) {
        return new CallStateImpl(
                CallStateType.METHOD,
                FlowType.EXIT,
                objectId,
                objectState,
                resultState
        );
    }

    public CallState constructed(
            final String objectId,
            final ObjectState objectState
    ) {
        return new CallStateImpl(
                CallStateType.CONSTRUCTOR,
                FlowType.EXIT,
                objectId,
                objectState,
                null
        );
    }

    /**
     * Records an exception exit. It keeps only the object id and the ThrowableState, has no object
     * state, and uses flow type EXCEPTION instead of EXIT.
     */
    public CallState exit(
            final String objectId,
            final ThrowableState throwableState
    ) {
        return new CallStateImpl(
                CallStateType.METHOD,
                FlowType.EXCEPTION,
                objectId,
                null,
                throwableState
        );
    }
}
