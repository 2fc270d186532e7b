/*
 * Reports Byte Buddy agent events through the agent's own Logger. A class is reported on
 * discovery, then on transformation, ignoring or error, and finally on completion, with each
 * callback writing a single line. Only transformations are logged at info and errors at error
 * level; all other events are debug.
 */
package de.jaldato.tracer.agent.listener;

import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.utility.JavaModule;

public class InstrumentationListener implements AgentBuilder.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(InstrumentationListener.class);

    @Override
    public void onDiscovery(
            final String typeName,
            final ClassLoader classLoader,
            final JavaModule module,
            final boolean loaded
    ) {
        LOGGER.debug("Discovering '{}'", typeName);
    }

    @Override
    public void onTransformation(
            final TypeDescription typeDescription,
            final ClassLoader classLoader,
            final JavaModule module,
            final boolean loaded,
            final DynamicType dynamicType
    ) {
        // At info level, so under the default INFO setup only transformed classes appear, not
        // every class that was discovered or ignored.
        LOGGER.info("Transforming '{}'", typeDescription);
    }

    @Override
    public void onIgnored(
            final TypeDescription typeDescription,
            final ClassLoader classLoader,
            final JavaModule module,
            final boolean loaded
    ) {
        LOGGER.debug("Ignoring '{}'", typeDescription);
    }

    @Override
    public void onError(
            final String typeName,
            final ClassLoader classLoader,
            final JavaModule module,
            final boolean loaded,
            final Throwable throwable
    ) {
        // Only the exception message is logged: LoggerImpl hands java.util.logging a preformatted
        // string with no Throwable attached, so LoggerFormatter prints no stack trace, and a
        // message-less exception shows as "null".
        LOGGER.error("Error transforming '{}' with '{}'", typeName, throwable.getMessage());
    }

    @Override
    public void onComplete(
            final String typeName,
            final ClassLoader classLoader,
            final JavaModule module,
            final boolean loaded
    ) {
        LOGGER.debug("Completed '{}'", typeName);
    }

}
