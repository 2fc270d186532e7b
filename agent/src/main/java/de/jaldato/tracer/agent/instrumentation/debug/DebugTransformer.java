/*
 * Builds the class matcher and the per-method advice transformers for the debug instrumentation.
 * Each transformer visits the type with several Advice wrappers whose matchers split methods by
 * static-ness and by void or non-void return. The void and non-void matchers are complements, so
 * any method that matches the name regex gets exactly one method advice.
 */
package de.jaldato.tracer.agent.instrumentation.debug;

import static de.jaldato.tracer.agent.instrumentation.MethodMatchers.returnsVoid;
import static de.jaldato.tracer.agent.instrumentation.MethodMatchers.validNonStatic;
import static de.jaldato.tracer.agent.instrumentation.MethodMatchers.validStatic;
import static net.bytebuddy.matcher.ElementMatchers.isConstructor;
import static net.bytebuddy.matcher.ElementMatchers.isInterface;
import static net.bytebuddy.matcher.ElementMatchers.nameMatches;
import static net.bytebuddy.matcher.ElementMatchers.not;

import de.jaldato.tracer.agent.advice.ConstructorAdvice;
import de.jaldato.tracer.agent.advice.MethodAdvice;
import de.jaldato.tracer.agent.advice.MethodReturnsVoidAdvice;
import de.jaldato.tracer.agent.advice.StaticMethodAdvice;
import de.jaldato.tracer.agent.advice.StaticMethodReturnsVoidAdvice;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;

public class DebugTransformer {

  private DebugTransformer() {
  }

  /**
   * A type matches only if it is outside the excluded packages, is not an interface, and its full
   * name matches the regex; for example, "com\.acme\.[a-zA-Z0-9]+Service" matches
   * com.acme.OrderService.
   */
  static ElementMatcher.Junction<? super TypeDescription> aClass(String classRegex) {
    return DebugClassMatchers.isValidPackage()
            .and(not(isInterface()))
            .and(nameMatches(classRegex));
  }

  /**
   * validStatic already excludes abstract, native, synthetic, toString, hashCode and the type
   * initializer, so only static methods with a body are advised.
   */
  static AgentBuilder.Transformer aStaticMethod(String methodRegex) {
    return (builder, typeDescription, classLoader, javaModule) ->
            builder
                    .visit(Advice.to(StaticMethodAdvice.class).on(validStatic().and(not(returnsVoid())).and(nameMatches(methodRegex))))
                    .visit(Advice.to(StaticMethodReturnsVoidAdvice.class).on(validStatic().and(returnsVoid()).and(nameMatches(methodRegex))));
  }

  /**
   * The split by return type mirrors the static case; every constructor of the class is traced
   * too, whatever the method format.
   */
  static AgentBuilder.Transformer aMethod(String methodRegex) {
    // Constructors are excluded from both method advices because validNonStatic alone would accept
    // them; this way a constructor only ever receives ConstructorAdvice.
    return (builder, typeDescription, classLoader, javaModule) ->
            builder
                    .visit(Advice.to(MethodAdvice.class).on(not(isConstructor()).and(validNonStatic()).and(not(returnsVoid())).and(nameMatches(methodRegex))))
                    .visit(Advice.to(MethodReturnsVoidAdvice.class).on(not(isConstructor()).and(validNonStatic()).and(returnsVoid()).and(nameMatches(methodRegex))))
                    .visit(Advice.to(ConstructorAdvice.class).on(isConstructor()));
  }

}
