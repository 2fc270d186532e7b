/*
 * Root object that the YAML file is mapped onto, tying together application name, instrumentation
 * mode, listener, logging, instrumentation targets, behavior, consumer and conditions. Every field
 * starts with a default, and nested sections start as fresh objects. A file that omits a section
 * therefore still yields a non-null section, unless the file sets it to null explicitly.
 */
package de.jaldato.tracer.agent.configuration.domain;

import de.jaldato.tracer.agent.listener.AgentListenerType;
import de.jaldato.tracer.agent.logging.configuration.Logging;

public class Configuration {

    /**
     * Stays "1.0" unless the file gives a version.
     */
    private String version = "1.0";
    /**
     * Defaults to an empty string rather than null, so callers can use it without a null check
     * when the file names no application.
     */
    private String applicationName = "";
    /**
     * With no settings in the file, instrumentation runs in DEBUG mode and no listener is
     * selected.
     */
    private InstrumentationType instrumentationType = InstrumentationType.DEBUG;
    private AgentListenerType listener = AgentListenerType.NONE;
    private Logging logging = new Logging();
    private InstrumentationConfiguration instrumentation = new InstrumentationConfiguration();
    private Behavior behavior = new Behavior();
    private WebConfiguration consumer = new WebConfiguration();
    private ConditionConfiguration condition = new ConditionConfiguration();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public InstrumentationType getInstrumentationType() {
        return instrumentationType;
    }

    public void setInstrumentationType(InstrumentationType instrumentationType) {
        this.instrumentationType = instrumentationType;
    }

    /**
     * The YAML key is listener, matching the field and its setter, even though this getter is
     * named getListenerType.
     */
    public AgentListenerType getListenerType() {
        return listener;
    }

    public void setListener(AgentListenerType listener) {
        this.listener = listener;
    }

    public Logging getLogging() {
        return logging;
    }

    public void setLogging(Logging logging) {
        this.logging = logging;
    }

    public InstrumentationConfiguration getInstrumentation() {
        return instrumentation;
    }

    public void setInstrumentation(InstrumentationConfiguration instrumentation) {
        this.instrumentation = instrumentation;
    }

    public Behavior getBehavior() {
        return behavior;
    }

    public void setBehavior(Behavior behavior) {
        this.behavior = behavior;
    }

    public WebConfiguration getConsumer() {
        return consumer;
    }

    public void setConsumer(WebConfiguration consumer) {
        this.consumer = consumer;
    }

    public ConditionConfiguration getCondition() {
        return condition;
    }

    public void setCondition(ConditionConfiguration condition) {
        this.condition = condition;
    }
}
