/*
 * A State that can collect named argument descriptors one at a time through addArgument.
 */
package de.jaldato.tracer.callhierarchy.callstate.state;

import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

public interface ArgumentsState extends State {

    void addArgument(final NamedObjectDescriptor namedObjectDescriptor);
}
