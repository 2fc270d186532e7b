/*
 * Describes a constructor call as a class name plus an ordered list of named argument descriptors.
 * MethodState extends it with a method name, a result and a source line.
 */
package de.jaldato.tracer.callhierarchy.callstate.state;

import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ConstructorState implements ArgumentsState {

    private String clazz;

    private List<NamedObjectDescriptor> arguments = new ArrayList<>();

    public ConstructorState(final String clazz) {
        this.clazz = clazz;
    }

    public String getClazz() {
        return clazz;
    }

    public List<NamedObjectDescriptor> getArguments() {
        return arguments;
    }

    public void setArguments(final List<NamedObjectDescriptor> arguments) {
        // A null list is replaced by a fresh empty one, so addArgument never meets a null list.
        this.arguments = arguments != null ? arguments : new ArrayList<>();
    }

    @Override
    public void addArgument(final NamedObjectDescriptor namedObjectDescriptor) {
        arguments.add(namedObjectDescriptor);
    }
}
