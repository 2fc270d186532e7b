/*
 * Records a throwable's canonical class name, message and stack trace as a ThrowableState.
 */
package de.jaldato.tracer.agent.serializer;

import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;

public class ThrowableSerializer {

    public ThrowableState serialize(Throwable throwable) {
        return new ThrowableState(throwable.getClass().getCanonicalName(), throwable.getMessage(), throwable.getStackTrace());
    }
}
