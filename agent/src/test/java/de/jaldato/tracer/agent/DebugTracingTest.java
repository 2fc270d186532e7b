/*
 * Runs a sample scenario under DEBUG instrumentation with history preserved and with three
 * different detail levels for object state, parameters and results. The hierarchy the FILE_SYSTEM
 * sender writes is then read back through TestAgent. The expected list fixes the order of enter,
 * exit and exception states, and every index-based check that follows depends on that order.
 */
package de.jaldato.tracer.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.callstate.CallState;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;
import de.jaldato.tracer.callhierarchy.callstate.state.ObjectState;
import de.jaldato.tracer.callhierarchy.callstate.state.ThrowableState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugTracingTest {

	@Test
	void tracesMethodsStaticsConstructorsAndExceptionsWithTheirDetailLevels(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("hierarchies.json");
		final Configuration configuration = TestAgent.configuration("org.sample.debug", file);
		// Needed because run() ends normally: the exception is caught inside safeCheckout, and the
		// run hierarchy must still be written.
		configuration.getBehavior().setPreserveHistory(true);
		configuration.getBehavior().setObjectStateDetailLevel(DetailLevel.NONE);
		configuration.getBehavior().setParameterDetailLevel(DetailLevel.NORMAL);
		configuration.getBehavior().setResultDetailLevel(DetailLevel.INDICATION);
		// The scenario is loaded by name only after installation, so its classes are first loaded
		// with the agent in place.
		TestAgent.install(configuration, InstrumentationType.DEBUG);

		((Runnable) Class.forName("org.sample.debug.Scenario").getDeclaredConstructor().newInstance()).run();

		// The hierarchy may be written after run() returns. await() therefore polls for the one
		// whose first state enters run.
		final CallHierarchyDto dto = TestAgent.await(file, TestAgent.startsWith("run"));
		assertEquals("test-app", dto.getApplicationName());
		assertEquals("main", dto.getThreadName());
		// The indices used below follow this list. 1 is the Shop constructor, 5 enters add, 6 is
		// its exit and 11 enters find. 12 and 14 are the exits of find and coupon, 16 enters
		// checkout and 17 is its exception. 18 and 19 are the exits of safeCheckout and run, since
		// checkout itself ends in the exception rather than an exit.
		assertEquals(List.of(
				"METHOD ENTER org.sample.debug.Scenario.run",
				"CONSTRUCTOR ENTER org.sample.debug.Shop",
				"CONSTRUCTOR EXIT",
				"CONSTRUCTOR ENTER org.sample.debug.Item",
				"CONSTRUCTOR EXIT",
				"METHOD ENTER org.sample.debug.Shop.add",
				"METHOD EXIT",
				"METHOD ENTER org.sample.debug.Shop.clear",
				"METHOD EXIT",
				"METHOD ENTER org.sample.debug.Shop.version",
				"METHOD EXIT",
				"METHOD ENTER org.sample.debug.Shop.find",
				"METHOD EXIT",
				"METHOD ENTER org.sample.debug.Shop.coupon",
				"METHOD EXIT",
				"METHOD ENTER org.sample.debug.Shop.safeCheckout",
				"METHOD ENTER org.sample.debug.Shop.checkout",
				"METHOD EXCEPTION java.lang.IllegalStateException",
				"METHOD EXIT",
				"METHOD EXIT"), TestAgent.describe(dto));

		final List<CallState> states = dto.getCallStates();
		// objectStateDetailLevel NONE: no object state
		states.forEach(state -> assertNull(state.getObjectState()));
		// parameterDetailLevel NORMAL: values, and the fields of an object argument
		final NamedObjectDescriptor shopName = ((ConstructorState) states.get(1).getState()).getArguments().get(0);
		assertEquals("coffee", shopName.getValue());
		// With NORMAL parameter detail, the value of an object argument is the list of its fields,
		// two for the Item passed to add.
		final List<?> itemFields = (List<?>) ((MethodState) states.get(5).getState()).getArguments().get(0).getValue();
		assertEquals(2, itemFields.size());
		// resultDetailLevel INDICATION: class and hash only
		final ObjectState result = assertInstanceOf(ObjectState.class, states.get(6).getState());
		assertEquals("java.lang.Integer", result.getClazz());
		assertNotNull(result.getHash());
		assertNull(result.getValue());
		assertNotNull(states.get(6).getDuration());
		// a null argument and null results are recorded without values
		assertNull(((MethodState) states.get(11).getState()).getArguments().get(0).getValue());
		assertNull(states.get(12).getState());
		assertNull(states.get(14).getState());

		// The exception state keeps its message and the stack trace with checkout on top. The
		// entry at 16 records its source line in the form class.method(File:line).
		final ThrowableState thrown = (ThrowableState) states.get(17).getState();
		assertEquals("Payment refused in coffee", thrown.getMessage());
		assertEquals("checkout", thrown.getStackTrace()[0].getMethodName());
		assertTrue(((MethodState) states.get(16).getState()).getSourceLine().startsWith("org.sample.debug.Shop.checkout(Shop.java:"));
	}
}
