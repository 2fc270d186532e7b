/*
 * Builds the Byte Buddy transformers that attach advice to the methods of matched Spring classes.
 * Both factories select methods that are not constructors and that pass
 * MethodMatchers.validNonStatic; dispatcherServlet advises void methods only, while stereotype
 * splits methods by return type between two advice classes.
 */
package de.jaldato.tracer.agent.instrumentation.spring;

import de.jaldato.tracer.agent.advice.spring.DispatcherServletAdvice;
import de.jaldato.tracer.agent.instrumentation.MethodMatchers;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.matcher.ElementMatchers;

public class SpringTransformer {

    private static final Logger LOGGER = LoggerFactory.getLogger(SpringTransformer.class);

    public static AgentBuilder.Transformer dispatcherServlet() {
        // Logged once each time the transformer is built, not once per class it later transforms.
        LOGGER.debug("Transforming dispatcher servlet");

        // Value-returning servlet methods are left untouched; only methods returning void get
        // DispatcherServletAdvice.
        return (builder, typeDescription, classLoader, javaModule) -> builder
                .visit(Advice.to(DispatcherServletAdvice.class)
                        .on(ElementMatchers.not(ElementMatchers.isConstructor())
                                .and(MethodMatchers.returnsVoid())
                                .and(MethodMatchers.validNonStatic()))
                );
    }

    /**
     * Traces a stereotype's methods: those returning a value with the first advice, void ones with
     * the second.
     */
    public static AgentBuilder.Transformer stereotype(final Class<?> advice, final Class<?> returnsVoidAdvice) {
        // The two visits differ only in their complementary return-type conditions, so a selected
        // method receives exactly one of the two advice classes, never both.
        return (builder, typeDescription, classLoader, javaModule) -> builder
                .visit(Advice.to(advice)
                        .on(ElementMatchers.not(ElementMatchers.isConstructor())
                                .and(ElementMatchers.not(MethodMatchers.returnsVoid()))
                                .and(MethodMatchers.validNonStatic()))
                )
                .visit(Advice.to(returnsVoidAdvice)
                        .on(ElementMatchers.not(ElementMatchers.isConstructor())
                                .and(MethodMatchers.returnsVoid())
                                .and(MethodMatchers.validNonStatic()))
                );
    }

}
