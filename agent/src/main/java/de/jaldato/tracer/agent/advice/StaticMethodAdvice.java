/*
 * Byte Buddy advice for static methods that return a value. The enter hook hands the method and
 * its arguments to StaticAbstractAdvice and returns an AdviceTransport, which Byte Buddy passes
 * back into the exit hook of the same invocation. On exit the code builds a call state keyed by a
 * hash of the declaring class. It then either pushes that state to the call hierarchy manager or
 * pulls the pending entry, depending on whether the method threw and whether history is preserved.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.serializer.object.ObjectSerializer;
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
public class StaticMethodAdvice extends AbstractAdvice {

    /**
     * Public because Byte Buddy inlines the advice bodies into the instrumented classes, and the
     * inlined code must be able to reach this field.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(StaticMethodAdvice.class);

    @Advice.OnMethodEnter
    public static AdviceTransport onEnter(@Advice.Origin final Method method,
                                          @Advice.AllArguments final Object[] parameters) {
        LOGGER.debug("Entering {}", method != null ? method.toString() : "");

        // The returned transport is what the exit hook receives through @Advice.Enter, so it
        // carries the method, the enter timestamp and the enter hash code.
        return StaticAbstractAdvice.onEnter(method, parameters);
    }

    /**
     * With onThrowable set, this also runs when the method throws; throwable is then non-null and
     * result is null.
     */
    @Advice.OnMethodExit(onThrowable = Throwable.class)
    public static void onExit(@Advice.Enter final AdviceTransport adviceTransport,
                              @Advice.Return final Object result,
                              @Advice.Thrown final Throwable throwable) {
        // Runs on every exit, thrown or not, before any state is serialized or recorded.
        conditionProcessor().isStoppedOnExit(adviceTransport.getMethod(), throwable);

        LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

        final String THREAD_NAME = ThreadNameUtil.threadName();
        // The thread name and this hash code are the keys given to push or pull, so they tie this
        // exit to the enter made on the same thread.
        final int hashCodeOfCallStateEnterObject = adviceTransport.getHashCodeOfCallStateEnterObject();
        // Static methods have no receiver, so the declaring class is hashed in place of an object.
        final String objectHash = Hash.hash(adviceTransport.getMethod().getDeclaringClass());

        // A throwable is always recorded, without a duration. A normal return is recorded with its
        // result only when history is preserved; otherwise no exit state is built.
        if (throwable != null) {
            final ThrowableState throwableState = serializerProvider()
                    .getThrowableSerializer().serialize(throwable);
            final CallState callState = callStateCreator().exit(objectHash, throwableState);

            callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
        } else if (behavior().isPreserveHistory()) {
            final ObjectSerializer objectSerializer = serializerProvider().getObjectSerializer();
            // The configured result detail level decides how deeply the returned object is
            // serialized.
            final ObjectState resultState = objectSerializer.serialize(behavior().getResultDetailLevel(), result);
            final CallState callState = callStateCreator().exit(objectHash, null, resultState);

            // Elapsed time since enter: timestamp 1000 and now 1250 give 250. These are
            // milliseconds provided the enter side used the same clock.
            callState.setDuration(System.currentTimeMillis() - adviceTransport.getTimestamp());
            callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
        } else {
            // No exit state is created; pull gets the same thread name and hash code that push
            // would have received.
            callHierarchyManager().pull(THREAD_NAME, hashCodeOfCallStateEnterObject);
        }
    }
}
