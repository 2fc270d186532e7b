/*
 * Extends ConstructorState with a method name, a result text and an optional source line. The
 * class name and argument list come from the parent.
 */
package de.jaldato.tracer.callhierarchy.callstate.state;

public class MethodState extends ConstructorState {

    private String name;
    private String result;
    private String sourceLine;

    public MethodState(
            final String clazz,
            final String name,
            final String result
    ) {
        // The three-argument form leaves sourceLine null. MethodStateDeserializer uses this form
        // and sets the source line afterwards.
        this(
                clazz,
                name,
                result,
                null
        );
    }

    public MethodState(
            final String clazz,
            final String name,
            final String result,
            final String sourceLine
    ) {
        super(clazz);
        this.name = name;
        this.result = result;
        this.sourceLine = sourceLine;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public String getSourceLine() {
        return sourceLine;
    }

    public void setSourceLine(final String sourceLine) {
        this.sourceLine = sourceLine;
    }
}
