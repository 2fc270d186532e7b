/*
 * Enter handling for static methods: serializes the method and its arguments, adds a source line
 * from StackTraceUtil, pushes an enter state onto the thread's hierarchy and returns the transport
 * for the exit side.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.serializer.MethodSerializer;
import de.jaldato.tracer.agent.transport.ThreadNameUtil;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.agent.util.StackTraceUtil;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.CallStateCreator;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;

import java.lang.reflect.Method;

public class StaticAbstractAdvice extends AbstractAdvice {

	public static AdviceTransport onEnter(final Method method, final Object[] parameters) {

		// processing to stop tracing early
		conditionProcessor().isStoppedOnEnter();

		final CallStateCreator callStateCreator = callStateCreator();
		final MethodSerializer methodSerializer = serializerProvider().getMethodSerializer();

		final MethodState methodState = methodSerializer.serialize(behavior().getParameterDetailLevel(),
				method,
				parameters);
		methodState.setSourceLine(StackTraceUtil.getMethod());
		// With no instance, the declaring class is hashed in place of an object.
		final String objectHash = Hash.hash(method.getDeclaringClass());

		// Object state is null because a static call has no receiver.
		final CallState callState = callStateCreator.enter(objectHash, null, methodState);
		final int hashCodeOfCallStateEnterObject = callState.hashCode();
		callHierarchyManager().push(ThreadNameUtil.threadName(), hashCodeOfCallStateEnterObject, callState);

		// The method is kept so that exit handling can pass it to the condition processor.
		return new AdviceTransport(hashCodeOfCallStateEnterObject, method);
	}
}
