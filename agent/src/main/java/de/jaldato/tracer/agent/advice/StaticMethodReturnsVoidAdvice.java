/*
 * Byte Buddy advice for static void methods. It matches the value-returning static advice except
 * that the exit hook takes no return value. The enter hook delegates to StaticAbstractAdvice and
 * returns an AdviceTransport, which Byte Buddy passes to the exit hook. On exit, a call state
 * keyed by a hash of the declaring class is pushed to the call hierarchy manager, or the pending
 * entry is pulled.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.transport.ThreadNameUtil;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;

import java.lang.reflect.Method;

import net.bytebuddy.asm.Advice;

/**
 * Byte buddy uses this class as template.
 */
public class StaticMethodReturnsVoidAdvice extends AbstractAdvice {

    /**
     * Public so that the advice code Byte Buddy inlines into the target classes can reach it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(StaticMethodReturnsVoidAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.Origin final Method method,
                                          @Advice.AllArguments final Object[] parameters) {
        LOGGER.debug("Entering {}", method != null ? method.toString() : "");

        return StaticAbstractAdvice.onEnter(method, parameters);
    }

    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(@Advice.Enter final AdviceTransport adviceTransport,
                              @Advice.Thrown final Throwable throwable) {
        // Called on every exit before any call state is built.
        conditionProcessor().isStoppedOnExit(adviceTransport.getMethod(), throwable);

        LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

        final String THREAD_NAME = ThreadNameUtil.threadName();
        final int hashCodeOfCallStateEnterObject = adviceTransport.getHashCodeOfCallStateEnterObject();
        // The declaring class is hashed because a static call has no instance to hash.
        final String objectHash = Hash.hash(adviceTransport.getMethod().getDeclaringClass());

        // Exceptions are always recorded, without a duration. Normal returns are recorded only
        // when history is preserved; otherwise the entry is pulled.
        if (throwable != null) {
            final ThrowableState throwableState = serializerProvider()
                    .getThrowableSerializer().serialize(throwable);
            final CallState callState = callStateCreator().exit(objectHash, throwableState);

            callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
        } else if (behavior().isPreserveHistory()) {
            // The cast selects the exit overload that takes an ObjectState, since a bare null
            // would also match the ThrowableState overload used above; the result state stays null
            // because nothing is returned.
            final CallState callState = callStateCreator().exit(objectHash, (ObjectState) null);

            // Duration is now minus the enter timestamp, for example 1250 − 1000 = 250.
            callState.setDuration(System.currentTimeMillis() - adviceTransport.getTimestamp());
            callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
        } else {
            callHierarchyManager().pull(THREAD_NAME, hashCodeOfCallStateEnterObject);
        }
    }
}
