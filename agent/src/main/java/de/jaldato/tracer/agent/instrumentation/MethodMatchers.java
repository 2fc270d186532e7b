/*
 * Method matchers that drop methods the advice should not touch and split the rest by static-ness
 * and by void return. DebugTransformer combines validStatic or validNonStatic with returnsVoid or
 * its negation, so each method lands in one advice group.
 */
package de.jaldato.tracer.agent.instrumentation;

import static net.bytebuddy.matcher.ElementMatchers.isAbstract;
import static net.bytebuddy.matcher.ElementMatchers.isHashCode;
import static net.bytebuddy.matcher.ElementMatchers.isNative;
import static net.bytebuddy.matcher.ElementMatchers.isStatic;
import static net.bytebuddy.matcher.ElementMatchers.isSynthetic;
import static net.bytebuddy.matcher.ElementMatchers.isToString;
import static net.bytebuddy.matcher.ElementMatchers.isTypeInitializer;
import static net.bytebuddy.matcher.ElementMatchers.none;
import static net.bytebuddy.matcher.ElementMatchers.not;
import static net.bytebuddy.matcher.ElementMatchers.returns;

import java.util.List;

import net.bytebuddy.description.NamedElement;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

public final class MethodMatchers {

  public static <T extends MethodDescription> ElementMatcher.Junction<T> validStatic() {
    return valid().and(isStatic());
  }

  public static <T extends MethodDescription> ElementMatcher.Junction<T> validNonStatic() {
    return valid().and(not(isStatic()));
  }

  /**
   * Excludes toString and hashCode, abstract and native methods, which have no bytecode body to
   * weave into, synthetic methods generated by the compiler, and the static type initializer.
   */
  private static <T extends MethodDescription> ElementMatcher.Junction<T> valid() {
    return not(isToString().or(
            isHashCode())
            .or(isAbstract())
            .or(isNative())
            .or(isSynthetic())
            .or(isTypeInitializer()));
  }

  public static <T extends MethodDescription> ElementMatcher.Junction<T> returnsVoid() {
    return returns(void.class);
  }

  /**
   * An empty list gives not(none()), which matches every element, so nothing is excluded; with
   * ["get.*"], getName is rejected and setName is kept.
   */
  public static ElementMatcher.Junction<? super NamedElement> isNotInRegexList(List<String> excludeByRegex) {
    ElementMatcher.Junction<NamedElement> matcher = none();
    for (String name : excludeByRegex) {
      matcher = matcher.or(ElementMatchers.nameMatches(name));
    }
    return ElementMatchers.not(matcher);
  }
}
