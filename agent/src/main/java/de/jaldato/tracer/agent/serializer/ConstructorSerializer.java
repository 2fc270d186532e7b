/*
 * Builds a ConstructorState for an intercepted constructor call, naming the declaring class and,
 * unless the detail level is NONE, recording the arguments through the inherited processArguments.
 */
package de.jaldato.tracer.agent.serializer;

import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.serializer.object.NamedObjectDescriptorsCreator;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;

import java.lang.reflect.Constructor;

public class ConstructorSerializer extends ArgumentsSerializer {

    public ConstructorSerializer(NamedObjectDescriptorsCreator creator) {
        super(creator);
    }

    public ConstructorState serialize(DetailLevel detailLevel, Constructor<?> constructor, Object[] arguments) {
        ConstructorState state = new ConstructorState(constructor.getDeclaringClass().getCanonicalName());

        // NONE keeps only the class name, with no argument descriptors.
        if (!DetailLevel.NONE.equals(detailLevel)) {
            processArguments(detailLevel, constructor, arguments, state);
        }

        return state;
    }
}
