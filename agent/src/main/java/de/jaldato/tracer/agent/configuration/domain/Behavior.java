/*
 * Mutable bean for tracing behavior: whether history is preserved and how much detail to record
 * for object state, parameters and results. When the configuration omits a value, its default
 * applies: history off, object state NONE, and INDICATION for both parameters and results.
 */
package de.jaldato.tracer.agent.configuration.domain;

public class Behavior {

    private boolean preserveHistory = false;

    private DetailLevel objectStateDetailLevel = DetailLevel.NONE;
    private DetailLevel parameterDetailLevel = DetailLevel.INDICATION;
    private DetailLevel resultDetailLevel = DetailLevel.INDICATION;

    public boolean isPreserveHistory() {
        return preserveHistory;
    }

    public void setPreserveHistory(boolean preserveHistory) {
        this.preserveHistory = preserveHistory;
    }

    public DetailLevel getObjectStateDetailLevel() {
        return objectStateDetailLevel;
    }

    /**
     * Stores the value unchecked, so a null given here replaces the NONE default.
     */
    public void setObjectStateDetailLevel(DetailLevel objectStateDetailLevel) {
        this.objectStateDetailLevel = objectStateDetailLevel;
    }

    public DetailLevel getParameterDetailLevel() {
        return parameterDetailLevel;
    }

    public void setParameterDetailLevel(DetailLevel parameterDetailLevel) {
        this.parameterDetailLevel = parameterDetailLevel;
    }

    public DetailLevel getResultDetailLevel() {
        return resultDetailLevel;
    }

    public void setResultDetailLevel(DetailLevel resultDetailLevel) {
        this.resultDetailLevel = resultDetailLevel;
    }
}
