package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.serializer.MethodSerializer;
import de.jaldato.tracer.agent.serializer.object.ObjectSerializer;
import de.jaldato.tracer.agent.transport.ThreadNameUtil;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.agent.util.StackTraceUtil;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;

import java.lang.reflect.Method;

/**
 * Shared logic behind the instance-method advice classes.
 */
public class MethodAbstractAdvice extends AbstractAdvice {

	/**
	 * Executed on method entry.
	 *
	 * @param object     instance is null when static
	 * @param method     to be invoked
	 * @param parameters parameters of method including null
	 * @return information transported to exit method run
	 */
	public static AdviceTransport onEnter(final Object object, final Method method,
			final Object[] parameters) {

		// processing to stop tracing early
		conditionProcessor().isStoppedOnEnter();

		final ObjectSerializer objectSerializer = serializerProvider().getObjectSerializer();
		final ObjectState objectState = objectSerializer
			.serialize(behavior().getObjectStateDetailLevel(), object);

		final MethodSerializer methodSerializer = serializerProvider().getMethodSerializer();
		final MethodState methodState = methodSerializer
			.serialize(behavior().getParameterDetailLevel(), method, parameters);
		methodState.setSourceLine(StackTraceUtil.getMethod());
		final String objectHash = Hash.hash(object);

		final CallState callState = callStateCreator()
			.enter(objectHash, objectState, methodState);
		final int hashCodeOfCallStateEnterObject = callState.hashCode();
		final String THREAD_NAME = ThreadNameUtil.threadName();

		callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
		// The method is kept so the exit side can pass it to the condition processor.
		return new AdviceTransport(hashCodeOfCallStateEnterObject, method);
	}

	/**
	 * @param adviceTransport result from onEnter method
	 * @param result          to return from method invokation. Null if throwable is
	 *                        not null, or if the method returned null
	 * @param object          instance the method was invoked on
	 * @param throwable       thrown in method. Null if result is not null.
	 */
	public static void onExit(final AdviceTransport adviceTransport, final Object object, final Object result,
			final Throwable throwable) {

		// processing to stop event early
		conditionProcessor().isStoppedOnExit(adviceTransport.getMethod(), throwable);

		if (object == null) {
			throw new IllegalStateException("Expect object not be null");
		}

		final String THREAD_NAME = ThreadNameUtil.threadName();
		final int hashCodeOfCallStateEnterObject = adviceTransport.getHashCodeOfCallStateEnterObject();
		final String objectHash = Hash.hash(object);

		// A thrown exception is always recorded, whether or not history is kept.
		if (throwable != null) {
			/*
			 * If we have a throwable, a result won't be available.
			 */
			final ThrowableState throwableState = serializerProvider().getThrowableSerializer()
					.serialize(throwable);

			// No duration is set on the exception path.
			final CallState callState = callStateCreator().exit(objectHash, throwableState);
			callHierarchyManager().push(ThreadNameUtil.threadName(), hashCodeOfCallStateEnterObject, callState);
		} else {
			if (behavior().isPreserveHistory()) {
				final ObjectSerializer objectSerializer = serializerProvider().getObjectSerializer();
				final ObjectState objectState = objectSerializer
						.serialize(behavior().getObjectStateDetailLevel(), object);
				final ObjectState resultState = objectSerializer.serialize(behavior().getResultDetailLevel(), result);

				final CallState callState = callStateCreator().exit(objectHash, objectState, resultState);

				callState.setDuration(System.currentTimeMillis() - adviceTransport.getTimestamp());
				callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
			} else {
				// Without history a normal return removes the matching enter state.
				callHierarchyManager().pull(THREAD_NAME, hashCodeOfCallStateEnterObject);
			}
		}
	}

	/**
	 * @param adviceTransport result from onEnter method
	 * @param object          instance the method was invoked on
	 * @param throwable       thown in method
	 */
	public static void onExitReturnsVoid(final AdviceTransport adviceTransport, final Object object,
			final Throwable throwable) {

		// processing to stop tracing early
		conditionProcessor().isStoppedOnExit(adviceTransport.getMethod(), throwable);
		if (object == null) {
			throw new IllegalStateException("Expect object not be null");
		}

		final String THREAD_NAME = ThreadNameUtil.threadName();
		final int hashCodeOfCallStateEnterObject = adviceTransport.getHashCodeOfCallStateEnterObject();
		final String objectHash = Hash.hash(object);

		// A thrown exception is always recorded; no duration is set.
		if (throwable != null) {
			ThrowableState throwableState = serializerProvider().getThrowableSerializer().serialize(throwable);

			final CallState callState = callStateCreator().exit(objectHash, throwableState);
			callHierarchyManager().push(ThreadNameUtil.threadName(), hashCodeOfCallStateEnterObject, callState);

		} else if (behavior().isPreserveHistory()) {
			final ObjectSerializer objectSerializer = serializerProvider().getObjectSerializer();
			final ObjectState objectState = objectSerializer
					.serialize(behavior().getObjectStateDetailLevel(), object);

			final CallState callState = callStateCreator().exit(objectHash, objectState);

			callState.setDuration(System.currentTimeMillis() - adviceTransport.getTimestamp());
			callHierarchyManager().push(THREAD_NAME, hashCodeOfCallStateEnterObject, callState);
		} else {
			callHierarchyManager().pull(THREAD_NAME, hashCodeOfCallStateEnterObject);
		}
	}
}
