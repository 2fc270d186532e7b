/*
 * Holds the shared tracing context for the advice classes in static fields, because their entry
 * points are static methods with no instance to carry state. TracerAgent sets the context once
 * through init, and the accessors return null until then.
 */
package de.jaldato.tracer.agent.advice;

import de.jaldato.tracer.agent.CallHierarchyManager;
import de.jaldato.tracer.agent.configuration.domain.Behavior;
import de.jaldato.tracer.agent.serializer.SerializerProvider;
import de.jaldato.tracer.agent.stopcondition.ConditionProcessor;
import de.jaldato.tracer.callhierarchy.callstate.CallStateCreator;

public class AbstractAdvice {
	private static Behavior behavior;
	private static CallHierarchyManager callHierarchyManager;
	private static SerializerProvider serializerProvider;
	private static CallStateCreator callStateCreator;
	private static ConditionProcessor conditionProcessor;

	/**
	 * Initialize static context
	 */
	public static void init(final Behavior behavior, final CallHierarchyManager callHierarchyManager,
			final SerializerProvider serializerProvider,
			final CallStateCreator callStateCreator, final ConditionProcessor conditionProcessor) {
		// Each call replaces all five values together, so a later init switches every advice class
		// to the new context.
		AbstractAdvice.behavior = behavior;
		AbstractAdvice.callHierarchyManager = callHierarchyManager;
		AbstractAdvice.serializerProvider = serializerProvider;
		AbstractAdvice.callStateCreator = callStateCreator;
		AbstractAdvice.conditionProcessor = conditionProcessor;
	}

	/**
	 * Read by subclasses for detail levels and for whether exit states are kept.
	 */
	public static Behavior behavior() {
		return behavior;
	}

	public static CallHierarchyManager callHierarchyManager() {
		return callHierarchyManager;
	}

	public static SerializerProvider serializerProvider() {
		return serializerProvider;
	}

	public static CallStateCreator callStateCreator() {
		return callStateCreator;
	}

	public static ConditionProcessor conditionProcessor() {
		return conditionProcessor;
	}
}
