/*
 * Builds a MethodState for an intercepted method call from its declaring class, name and declared
 * return type, adding argument descriptors through the inherited processArguments unless the
 * detail level is NONE.
 */
package de.jaldato.tracer.agent.serializer;

import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.serializer.object.NamedObjectDescriptorsCreator;
import de.jaldato.tracer.callhierarchy.callstate.state.MethodState;

import java.lang.reflect.Method;

public class MethodSerializer extends ArgumentsSerializer {

    public MethodSerializer(NamedObjectDescriptorsCreator creator) {
        super(creator);
    }

    public MethodState serialize(DetailLevel detailLevel, Method method, Object[] arguments) {
        MethodState state = new MethodState(
                method.getDeclaringClass().getCanonicalName(),
                method.getName(),
                method.getReturnType().getCanonicalName()
        );

        // At NONE the state carries the signature parts but no arguments.
        if (!DetailLevel.NONE.equals(detailLevel)) {
            processArguments(detailLevel, method, arguments, state);
        }

        return state;
    }
}
