package de.jaldato.tracer.agent.stopcondition.conditions;

import de.jaldato.tracer.agent.configuration.domain.condition.MethodConfiguration;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Class is used to encapsulate logic that requires to be stopped when methods are executed.
 *
 */
public class MethodCondition {

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodCondition.class);
    private final boolean ignoreCondition;
    private volatile int occurrences;
    private String packageRegex;
    private String methodRegex;
    private Integer parameterCount;
    private String resultRegex;

    /**
     * Constructor.
     *
     * @param methodConfiguration configuration
     */
    public MethodCondition(MethodConfiguration methodConfiguration) {
        this.ignoreCondition = methodConfiguration == null;

        if (!ignoreCondition) {
            LOGGER.info("Using method occurrences to stop execution.");
            this.occurrences = methodConfiguration.getOccurrences();
            this.packageRegex = methodConfiguration.getPackageRegex();
            this.methodRegex = methodConfiguration.getMethodRegex();
            this.parameterCount = methodConfiguration.getParameterCount();
            this.resultRegex = methodConfiguration.getResultRegex();
        }
    }

    /**
     * Method is used to check if execution should be stopped.
     *
     * @param method method that is currently executed
     * @return boolean
     */
    public synchronized boolean shouldStop(Method method) {
        if (ignoreCondition) {
            return false;
        }

        // The count is checked before matching, so the stop happens on the call after the Nth
        // match. For example, occurrences=1 lets one matching exit through and stops on the next
        // exit of any method.
        if (occurrences <= 0) {
            return true;
        }

        // Anonymous and local classes have no canonical name, so their binary name is matched.
        if (packageRegex != null && !Objects.requireNonNullElse(method.getDeclaringClass().getCanonicalName(),
                method.getDeclaringClass().getName()).matches(packageRegex)) {
            return false;
        }

        if (methodRegex != null && !method.getName().matches(methodRegex)) {
            return false;
        }

        // parameterCount is an Integer that is unboxed here; a null value means any number of
        // parameters is accepted.
        if (parameterCount != null && method.getParameterCount() != parameterCount) {
            return false;
        }

        // For void methods the return type name is "void", so a result regex can match that as
        // well. A local class as return type has no canonical name, so its binary name is matched.
        if (resultRegex != null && !Objects.requireNonNullElse(method.getReturnType().getCanonicalName(),
                method.getReturnType().getName()).matches(resultRegex)) {
            return false;
        }

        occurrences--;
        return false;
    }
}
