/*
 * Builds the Byte Buddy type matchers that decide which classes receive Spring tracing advice;
 * SpringInstrumentation pairs each one with a transformer from SpringTransformer. Every matcher
 * except the dispatcher-servlet one first requires DebugClassMatchers.isValidPackage, so a class
 * that check rejects is never matched, whatever its annotations. Annotations and supertypes are
 * matched by fully qualified name strings from SpringConstants, so Spring classes need not be
 * loadable from the agent's class loader.
 */
package de.jaldato.tracer.agent.instrumentation.spring;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfiguration;
import de.jaldato.tracer.agent.instrumentation.debug.DebugClassMatchers;

import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

public class SpringClassMatchers {

    public static ElementMatcher.Junction<? super TypeDescription> isDispatcherServlet(
            final InstrumentationConfiguration instrumentation
    ) {
        // Exact name match on the class itself, so a subclass of DispatcherServlet is not selected
        // by this matcher.
        return ElementMatchers.named(SpringConstants.DISPATCHER_SERVLET);
    }

    public static ElementMatcher.Junction<? super TypeDescription> isComponent(
            final InstrumentationConfiguration instrumentation
    ) {
        // Excludes any component that has HandlerInterceptor among its supertypes, interfaces
        // included, so an interceptor bean annotated as a component is not given component advice.
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.isAnnotatedWith(ElementMatchers.named(SpringConstants.Classes.COMPONENT)))
                .and(ElementMatchers.not(
                        ElementMatchers.hasSuperType(ElementMatchers.named(SpringConstants.HANDLER_INTERCEPTOR)))
                );
    }

    public static ElementMatcher.Junction<? super TypeDescription> isController(
            final InstrumentationConfiguration instrumentation
    ) {
        // Only an annotation declared on the class counts, so a class carrying RestController,
        // which is a separate annotation name, is picked up by isRestController instead unless it
        // also declares Controller itself.
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.isAnnotatedWith(ElementMatchers.named(SpringConstants.Classes.CONTROLLER)));
    }

    public static ElementMatcher.Junction<? super TypeDescription> isRestController(
            final InstrumentationConfiguration instrumentation
    ) {
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.isAnnotatedWith(ElementMatchers.named(SpringConstants.Classes.REST_CONTROLLER)));
    }

    public static ElementMatcher.Junction<? super TypeDescription> isControllerAdvice(
            final InstrumentationConfiguration instrumentation
    ) {
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.isAnnotatedWith(ElementMatchers.named(SpringConstants.Classes.CONTROLLER_ADVICE)));
    }

    public static ElementMatcher.Junction<? super TypeDescription> isRepository(
            final InstrumentationConfiguration instrumentation
    ) {
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.isAnnotatedWith(ElementMatchers.named(SpringConstants.Classes.REPOSITORY)));
    }

    public static ElementMatcher.Junction<? super TypeDescription> isService(
            final InstrumentationConfiguration instrumentation
    ) {
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.isAnnotatedWith(ElementMatchers.named(SpringConstants.Classes.SERVICE)));
    }

    public static ElementMatcher.Junction<? super TypeDescription> isResponseEntityExceptionHandler(
            final InstrumentationConfiguration instrumentation
    ) {
        // Selects by ancestry instead of by annotation, with the full class name written inline
        // rather than taken from SpringConstants.
        return DebugClassMatchers.isValidPackage()
                .and(ElementMatchers.hasSuperType(
                        ElementMatchers.named("org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler")
                ));
    }

}
