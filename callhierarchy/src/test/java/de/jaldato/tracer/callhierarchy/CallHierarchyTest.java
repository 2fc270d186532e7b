/*
 * Unit tests of the call-hierarchy model: how CallStateList pushes and pulls entries, how the DTO
 * converter carries a hierarchy over, and how the Jackson setup from DeserializerConfiguration
 * turns JSON call states into the matching state classes. CallHierarchyTestUtil supplies the
 * hierarchies and call states, and the asserted application and thread names come from it.
 */
package de.jaldato.tracer.callhierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;

import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.FlowType;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.deserializer.DeserializerConfiguration;
import de.jaldato.tracer.callhierarchy.util.CallHierarchyTestUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

class CallHierarchyTest {

    @Test
    void pullRemovesTheEntryAndAllAfterIt() {
        final CallStateList list = new CallStateList();
        final CallState first = CallHierarchyTestUtil.CS.method();
        final CallState second = CallHierarchyTestUtil.CS.method();
        list.push(first);
        // push returns the pushed state's hash code, the same key that isFirstEntry and pull take,
        // as the use of first.hashCode() next to hash shows.
        final int hash = list.push(second);
        list.push(CallHierarchyTestUtil.CS.exception());

        // isFirstEntry holds only for the bottom entry of the list: it is true for first and false
        // for second.
        assertTrue(list.isFirstEntry(first.hashCode()));
        assertFalse(list.isFirstEntry(hash));
        // Pulling second returns it and drops it together with the exception pushed after it,
        // leaving only first.
        assertSame(second, list.pull(hash));
        assertEquals(List.of(first), list.getCallStates());
        // That hash no longer matches any entry, so pulling it again throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> list.pull(hash));
        list.pull(first.hashCode());
        // Once first is pulled, the list is empty and no hash is the first entry.
        assertFalse(list.isFirstEntry(first.hashCode()));
    }

    @Test
    void converterCopiesTheHierarchy() {
        final CallHierarchy hierarchy = CallHierarchyTestUtil.callHierarchy(CallHierarchyTestUtil.CS.method());

        final CallHierarchyDto dto = CallHierarchyToDtoConverter.from(hierarchy);

        assertEquals(hierarchy.getTime(), dto.getTime());
        assertEquals("Application Name", dto.getApplicationName());
        assertEquals("Thread Name", dto.getThreadName());
        assertEquals(hierarchy.getCallHierarchyId(), dto.getCallHierarchyId());
        // assertSame shows the DTO holds the hierarchy's own list, not a copy, so changes to that
        // list are seen through both.
        assertSame(hierarchy.getCallStateList().getCallStates(), dto.getCallStates());
    }

    @Test
    void deserializerReadsEachStateIntoItsClass() throws Exception {
        // Four call states, one of each kind the deserializer tells apart: a constructor enter, a
        // method enter, a method exit with a duration, and a method exception with a stack trace.
        final String json = "[{\"time\":5,\"applicationName\":\"app\",\"threadName\":\"main\",\"callHierarchyId\":7,"
                + "\"callStates\":["
                + "{\"time\":1,\"callStateType\":\"CONSTRUCTOR\",\"flowType\":\"ENTER\","
                + "\"state\":{\"clazz\":\"a.B\",\"arguments\":[{\"name\":\"x\",\"clazz\":\"int\",\"value\":\"3\"}]}},"
                + "{\"time\":2,\"callStateType\":\"METHOD\",\"flowType\":\"ENTER\",\"objectId\":\"1f\","
                + "\"objectState\":{\"clazz\":\"a.B\",\"hash\":\"1f\"},"
                + "\"state\":{\"clazz\":\"a.B\",\"name\":\"run\",\"result\":\"int\",\"sourceLine\":\"a.C.main(C.java:3)\"}},"
                + "{\"time\":3,\"duration\":1,\"callStateType\":\"METHOD\",\"flowType\":\"EXIT\",\"objectId\":\"1f\","
                + "\"state\":{\"clazz\":\"java.lang.Integer\",\"hash\":\"2\"}},"
                + "{\"time\":4,\"callStateType\":\"METHOD\",\"flowType\":\"EXCEPTION\",\"objectId\":\"1f\","
                + "\"state\":{\"clazz\":\"java.lang.IllegalStateException\",\"message\":\"boom\",\"stackTrace\":"
                + "[{\"className\":\"a.B\",\"methodName\":\"run\",\"fileName\":\"B.java\",\"lineNumber\":9}]}}]}]";

        // The module from simpleModule is registered on the mapper, and the TypeReference is
        // needed because a List<CallHierarchyDto> cannot be named as a plain class.
        final List<CallHierarchyDto> dtos = DeserializerConfiguration
                .objectMapper(DeserializerConfiguration.simpleModule())
                .readValue(json, new TypeReference<List<CallHierarchyDto>>() {});

        final List<CallState> states = dtos.get(0).getCallStates();
        assertEquals(7, dtos.get(0).getCallHierarchyId());
        // The constructor state carries no objectId in the JSON, so the field stays null.
        assertNull(states.get(0).getObjectId());
        final ConstructorState constructor = assertInstanceOf(ConstructorState.class, states.get(0).getState());
        assertEquals("3", constructor.getArguments().get(0).getValue());
        final MethodState method = assertInstanceOf(MethodState.class, states.get(1).getState());
        assertEquals("run", method.getName());
        assertEquals("a.C.main(C.java:3)", method.getSourceLine());
        assertEquals("1f", states.get(1).getObjectState().getHash());
        // A METHOD EXIT state is read as an ObjectState holding the returned value, not as a
        // MethodState.
        assertInstanceOf(ObjectState.class, states.get(2).getState());
        assertEquals(1L, states.get(2).getDuration());
        assertEquals(FlowType.EXCEPTION, states.get(3).getFlowType());
        final ThrowableState throwable = assertInstanceOf(ThrowableState.class, states.get(3).getState());
        assertEquals("boom", throwable.getMessage());
        // Each stack trace entry is rebuilt from its four JSON fields and compares equal to a
        // StackTraceElement made from the same values.
        assertEquals(new StackTraceElement("a.B", "run", "B.java", 9), throwable.getStackTrace()[0]);
    }
}
