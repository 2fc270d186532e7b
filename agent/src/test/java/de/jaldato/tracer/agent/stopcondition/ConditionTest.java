/*
 * Unit tests of the stop conditions used directly, without the agent. The method and exception
 * conditions each allow one occurrence, and the date-time and timer conditions are checked for
 * being past, pending or unset.
 */
package de.jaldato.tracer.agent.stopcondition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.configuration.domain.ConditionConfiguration;
import de.jaldato.tracer.agent.configuration.domain.condition.ExceptionConfiguration;
import de.jaldato.tracer.agent.configuration.domain.condition.MethodConfiguration;
import de.jaldato.tracer.agent.stopcondition.conditions.DateTimeCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.ExceptionCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.MethodCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.TimerCondition;

import org.junit.jupiter.api.Test;

class ConditionTest {

	@Test
	void methodConditionStopsOnTheExitAfterItsMatches() throws Exception {
		final MethodConfiguration configuration = new MethodConfiguration();
		configuration.setOccurrences(1);
		configuration.setPackageRegex("java\\.lang\\..*");
		configuration.setMethodRegex("length");
		configuration.setParameterCount(0);
		configuration.setResultRegex("int");
		// With occurrences 1, the single matching call is let through and the stop comes on a
		// later exit.
		final MethodCondition condition = new MethodCondition(configuration);

		// an anonymous class has no canonical name
		assertFalse(condition.shouldStop(new Object() {
			public int length() {
				return 0;
			}
		}.getClass().getMethod("length")));
		// isEmpty fails the method regex, so it neither counts nor stops while no match has been
		// seen.
		assertFalse(condition.shouldStop(String.class.getMethod("isEmpty")));
		assertFalse(condition.shouldStop(String.class.getMethod("length")));
		// After length was counted, the next exit stops even though isEmpty does not match.
		assertTrue(condition.shouldStop(String.class.getMethod("isEmpty")));
	}

	@Test
	void exceptionConditionCountsMatchingExceptionsOnly() {
		final ExceptionConfiguration configuration = new ExceptionConfiguration();
		configuration.setOccurrences(1);
		configuration.setPackageRegex("java\\.lang\\..*");
		configuration.setMessageRegex("boom.*");
		final ExceptionCondition condition = new ExceptionCondition(configuration);

		// null, a missing message and a wrong message do not match. IOException lies outside
		// java.lang, and the anonymous subclass lives in the test's package, so neither matches
		// either.
		assertFalse(condition.shouldStop(null));
		assertFalse(condition.shouldStop(new IllegalStateException()));
		assertFalse(condition.shouldStop(new IllegalStateException("other")));
		assertFalse(condition.shouldStop(new java.io.IOException("boom")));
		assertFalse(condition.shouldStop(new IllegalStateException("boom") {}));
		// "boom now" matches boom.* and its class is in java.lang, so this is the one allowed
		// occurrence. The following call, even with null, stops.
		assertFalse(condition.shouldStop(new IllegalStateException("boom now")));
		assertTrue(condition.shouldStop(null));
	}

	@Test
	void timeConditionsStopOncePassedAndUnsetOnesNever() {
		// A date-time already passed stops at once, while one far in the future does not.
		assertTrue(new DateTimeCondition("2000-01-01 00:00").shouldStop());
		assertFalse(new DateTimeCondition("2999-01-01 00:00").shouldStop());
		// A sixty-second timer that has just started has not run out, and an unset timer never
		// stops.
		assertFalse(new TimerCondition("60").shouldStop());
		assertFalse(new TimerCondition(null).shouldStop());
		// No assertion here: a condition processor built from an empty ConditionConfiguration must
		// accept an exit with an exception without throwing.
		ConditionProcessorProvider.create(new ConditionConfiguration()).isStoppedOnExit(null, new IllegalStateException());
	}
}
