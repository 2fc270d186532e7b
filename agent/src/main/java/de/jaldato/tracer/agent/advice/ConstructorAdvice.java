/*
 * Traces constructor calls. On entry it serializes the constructor and its arguments into an enter
 * state and pushes it onto the thread's hierarchy. On exit it either pushes a state describing the
 * new object with the elapsed time, or pulls the enter state again. The hash of the enter state
 * links the two through AdviceTransport.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.serializer.ConstructorSerializer;
import de.jaldato.tracer.agent.serializer.object.ObjectSerializer;
import de.jaldato.tracer.agent.transport.ThreadNameUtil;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;

import java.lang.reflect.Constructor;

import net.bytebuddy.asm.Advice;

public class ConstructorAdvice extends AbstractAdvice {
	public static final Logger LOGGER = LoggerFactory.getLogger(ConstructorAdvice.class);

	@Advice.OnMethodEnter
	public static AdviceTransport onEnter(@Advice.Origin final Constructor<?> constructor,
			@Advice.AllArguments final Object[] parameters) {

		// processing to stop tracing early
		conditionProcessor().isStoppedOnEnter();
		LOGGER.debug("Entering {}", constructor.toString());

		final ConstructorSerializer constructorSerializer = serializerProvider().getConstructorSerializer();
		// Arguments are captured at the configured parameter detail level.
		final ConstructorState constructorState = constructorSerializer.serialize(
				behavior().getParameterDetailLevel(), constructor, parameters);

		final CallState callState = callStateCreator().construct(constructorState);
		// This hash is the key that links the exit handling back to this enter state.
		final int hashCodeOfCallStateEnterObject = callState.hashCode();
		callHierarchyManager().push(ThreadNameUtil.threadName(), hashCodeOfCallStateEnterObject, callState);

		// No method is stored, so on exit getMethod() is null and the log shows an empty string.
		return new AdviceTransport(hashCodeOfCallStateEnterObject);
	}

	/**
	 * Executed on constructor exit.
	 *
	 * @param adviceTransport result from onEnter method
	 * @param object          the constructed instance
	 */
	@Advice.OnMethodExit
	public static void onExit(@Advice.Enter final AdviceTransport adviceTransport, @Advice.This final Object object) {

		// processing to stop tracing early
		conditionProcessor().isStoppedOnExit(adviceTransport.getMethod(), null);
		LOGGER.debug("Exiting {}", adviceTransport.getMethod() != null ? adviceTransport.getMethod().toString() : "");

		/* object is null in constructor if exception is thrown */
		if (object == null) {
			throw new IllegalStateException("Expect object not be null");
		}

		final String THREAD_NAME = ThreadNameUtil.threadName();

		final int hashCodeOfCallStateEnterObject = adviceTransport.getHashCodeOfCallStateEnterObject();
		// Identifies the constructed instance in the exit state.
		final String objectHash = Hash.hash(object);

		// With history kept, the exit state is pushed, which can complete and send the hierarchy;
		// otherwise pull removes the enter state by its hash.
		if (behavior().isPreserveHistory()) {
			final ObjectSerializer objectSerializer = serializerProvider().getObjectSerializer();
			final ObjectState objectState = objectSerializer
					.serialize(behavior().getObjectStateDetailLevel(), object);

			final CallState callState = callStateCreator().constructed(objectHash, objectState);
			// Milliseconds elapsed since onEnter created the transport.
			callState.setDuration(System.currentTimeMillis() - adviceTransport.getTimestamp());
			callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);

		} else {
			callHierarchyManager().pull(THREAD_NAME, hashCodeOfCallStateEnterObject);
		}
	}
}
