/*
 * Describes an object as a class name, a hash and a list of named descriptors. It stores that list
 * in ObjectDescriptor's value slot and also serves as a State.
 */
package de.jaldato.tracer.callhierarchy.callstate.state;

import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;
import de.jaldato.tracer.callhierarchy.callstate.state.common.ObjectDescriptor;

import java.util.List;

public class ObjectState extends ObjectDescriptor implements State {

    public ObjectState(
            final String clazz,
            final String hash,
            final List<NamedObjectDescriptor> namedObjectDescriptors
    ) {
        super(clazz, hash, namedObjectDescriptors);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<NamedObjectDescriptor> getValue() {
        // The unchecked cast holds because the constructor only accepts a List of
        // NamedObjectDescriptor and the value has no setter; the result can still be null.
        return (List<NamedObjectDescriptor>) super.getValue();
    }
}
