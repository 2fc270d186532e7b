/*
 * Turns the arguments of a reflective call into named descriptors on an ArgumentsState, for the
 * method and constructor serializers. Each declared parameter yields one descriptor with its name
 * and declared type. Only at NORMAL detail are value and hash filled: boxed primitives and strings
 * as text, anything else through the shared descriptor creator.
 */
package de.jaldato.tracer.agent.serializer;

import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.serializer.object.FieldsUtils;
import de.jaldato.tracer.agent.serializer.object.NamedObjectDescriptorsCreator;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.callhierarchy.callstate.state.ArgumentsState;
import de.jaldato.tracer.callhierarchy.callstate.state.common.NamedObjectDescriptor;

import java.lang.reflect.Executable;
import java.lang.reflect.Parameter;

public abstract class ArgumentsSerializer {

    private final NamedObjectDescriptorsCreator creator;

    public ArgumentsSerializer(NamedObjectDescriptorsCreator creator) {
        this.creator = creator;
    }

    protected void processArguments(DetailLevel detailLevel, Executable method, Object[] parameters, ArgumentsState state) {
        if (parameters == null || parameters.length == 0) {
            return;
        }

        Parameter[] methodParameters = method.getParameters();
        // Loops over the declared parameters, not the passed array, so parameters must hold at
        // least as many entries as the executable declares.
        for (int i = 0; i < methodParameters.length; i++) {
            // An empty string is stored when the class file records no parameter names.
            String name = methodParameters[i].isNamePresent() ? methodParameters[i].getName() : "";
            String clazz = methodParameters[i].getType().getCanonicalName();

            Object value = null;
            String hash = null;
            // At any other level, name and type are still recorded but value and hash stay null.
            if (DetailLevel.NORMAL.equals(detailLevel)) {
                // A null argument keeps a null value and hash.
                if (parameters[i] != null && FieldsUtils.checkForPrimitive(parameters[i])) {
                    value = parameters[i].toString();
                } else {
                    value = creator.from(parameters[i]);
                    hash = Hash.hash(parameters[i]);
                }
            }

            NamedObjectDescriptor parameterDescriptor = new NamedObjectDescriptor(name, clazz, hash, value);
            state.addArgument(parameterDescriptor);
        }
    }
}
