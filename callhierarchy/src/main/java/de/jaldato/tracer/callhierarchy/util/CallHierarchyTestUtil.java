/*
 * Builds randomized fixtures for tests of the call hierarchy model. S creates single state objects
 * whose hashes and names come from the shared RANDOM, so repeated calls give distinct values. CS
 * wraps those states in CallStateImpl entries that share OBJECT_ID and use the ENTER flow, except
 * the exception variant. Dto and the top-level callHierarchy then gather call states into a
 * CallHierarchyDto or a CallHierarchy.
 */
package de.jaldato.tracer.callhierarchy.util;

import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.CallStateImpl;
import de.jaldato.tracer.callhierarchy.callstate.CallStateType;
import de.jaldato.tracer.callhierarchy.callstate.FlowType;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Creates {@link CallHierarchy} {@link CallState} and {@link CallHierarchyDto} for testing.
 */
public final class CallHierarchyTestUtil {

    private CallHierarchyTestUtil() {
        // Avoid instantiation
    }

    /**
     * Factories for single state values; constructor, throwable and namedObjectDescriptor are
     * private and reached only through CS.
     */
    public static class S {
        private static ConstructorState constructor() {
            String hash = String.valueOf(RANDOM.nextInt());
            ConstructorState constructorState = new ConstructorState(hash);
            constructorState.addArgument(namedObjectDescriptor());
            return constructorState;
        }

        public static MethodState method() {
            String hash = String.valueOf(RANDOM.nextInt());
            return new MethodState(ObjectState.class.getSimpleName(), "name_" + hash, String.class.getSimpleName());
        }

        private static ThrowableState throwable() {
            // The trace is taken from the calling thread at creation, so it holds the test's own
            // frames and is never empty.
            return new ThrowableState(Exception.class.getSimpleName(), "Exception message", Thread.currentThread().getStackTrace());
        }

        public static ObjectState object() {
            return object(namedObjectDescriptor());
        }

        private static ObjectState object(NamedObjectDescriptor value) {
            String clazz = ObjectState.class.getSimpleName();
            String hash = String.valueOf(RANDOM.nextInt());
            return new ObjectState(clazz, hash, Collections.singletonList(value));
        }

        private static NamedObjectDescriptor namedObjectDescriptor() {
            String clazz = NamedObjectDescriptor.class.getSimpleName();
            String hash = String.valueOf(RANDOM.nextInt());
            // One random number feeds name, hash and value, e.g. 17 yields "name_17", "17" and
            // "value_17".
            return new NamedObjectDescriptor("name_" + hash, clazz, hash, "value_" + hash);
        }
    }

    public static class CS {
        /**
         * Minimal method entry with neither object nor state.
         */
        public static CallState callState() {
            return new CallStateImpl(CallStateType.METHOD, FlowType.ENTER, OBJECT_ID, null, null);
        }

        public static CallState constructor() {
            return new CallStateImpl(CallStateType.CONSTRUCTOR, FlowType.ENTER, OBJECT_ID, S.object(), S.constructor());
        }

        public static CallState method() {
            return new CallStateImpl(CallStateType.METHOD, FlowType.ENTER, OBJECT_ID, S.object(), S.method());
        }

        public static CallState exception() {
            // Pairs the EXCEPTION flow with a throwable state instead of a method state.
            return new CallStateImpl(CallStateType.METHOD, FlowType.EXCEPTION, OBJECT_ID, S.object(), S.throwable());
        }
    }

    public static class Dto {

        public static CallHierarchyDto constructor() {
            return callHierarchy(CS.constructor());
        }

        public static CallHierarchyDto method() {
            return callHierarchy(CS.method());
        }

        public static CallHierarchyDto exception() {
            return callHierarchy(CS.exception());
        }

        public static CallHierarchyDto callHierarchy(CallState... callStates) {
            CallHierarchyDto hierarchy = new CallHierarchyDto();
            hierarchy.setTime(System.currentTimeMillis());
            hierarchy.setApplicationName("Application Name");
            hierarchy.setThreadName("thread-1");
            // The id comes from the DTO's own hashCode, taken before the call states are attached.
            hierarchy.setCallHierarchyId(hierarchy.hashCode());
            // Arrays.asList gives a fixed-size view of the varargs array, so adding or removing
            // states on it throws.
            hierarchy.setCallStates(Arrays.asList(callStates));
            return hierarchy;
        }
    }

    public static CallHierarchy callHierarchy(CallState... callStates) {
        CallHierarchy hierarchy = new CallHierarchy("Application Name", "Thread Name");
        List<CallState> callStateList = hierarchy.getCallStateList().getCallStates();
        callStateList.addAll(Arrays.asList(callStates));
        return hierarchy;
    }

    /**
     * Every CS call state refers to this same object id.
     */
    private static final String OBJECT_ID = "objectId";

    /**
     * One unseeded generator shared by all factories, so values differ between runs.
     */
    private static final Random RANDOM = new Random();
}
