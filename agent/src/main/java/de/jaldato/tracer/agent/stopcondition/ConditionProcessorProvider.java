package de.jaldato.tracer.agent.stopcondition;

import de.jaldato.tracer.agent.configuration.domain.ConditionConfiguration;
import de.jaldato.tracer.agent.stopcondition.conditions.DateTimeCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.ExceptionCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.MethodCondition;
import de.jaldato.tracer.agent.stopcondition.conditions.TimerCondition;

/**
 * Class is used to initialize the {@link ConditionProcessor}.
 *
 */
public final class ConditionProcessorProvider {

    private ConditionProcessorProvider() {
        // NO-OP
    }

    /**
     * Method creates a new ConditionProcessor instance based on the provided {@link ConditionConfiguration}.
     *
     * @param configuration configuration
     * @return ConditionProcessor
     */
    public static ConditionProcessor create(ConditionConfiguration configuration) {
        // With no configuration, every condition is null and the processor never stops execution.
        if (configuration == null) {
            return new ConditionProcessor(null, null, null, null);
        }

        // Each condition is always created, even when its own setting is null; it then turns
        // itself off through its ignoreCondition flag. A malformed date or timer value makes this
        // throw at creation time.
        return new ConditionProcessor(
                new DateTimeCondition(configuration.getDateTime()),
                new TimerCondition(configuration.getStopWatchTimeInSeconds()),
                new MethodCondition(configuration.getMethod()),
                new ExceptionCondition(configuration.getException()));
    }
}
