/*
 * Builds Byte Buddy name matchers that decide which types may be instrumented: two fixed package
 * exclusions, plus helpers that OR together a list of name prefixes or regular expressions. Both
 * helpers start from none(), so an empty list yields a matcher that matches nothing.
 */
package de.jaldato.tracer.agent.instrumentation;

import static net.bytebuddy.matcher.ElementMatchers.none;
import static net.bytebuddy.matcher.ElementMatchers.not;

import java.util.Arrays;
import java.util.List;

import net.bytebuddy.description.NamedElement;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

public class ClassMatchers {
  private static final String SELF = "de.jaldato.tracer.";

  public static ElementMatcher.Junction<? super NamedElement> isNotJavaCorePackage() {
    // Each prefix ends with a dot, so "java." does not cover "javax.", which is why that package
    // is listed separately.
    return not(isStartsWithOneOf(Arrays.asList("java.", "javax.", "com.sun.", "sun.", "jdk.")));
  }

  public static ElementMatcher.Junction<? super NamedElement> isNotAgentPackage() {
    return not(isStartsWithOneOf(Arrays.asList("de.jaldato.tracer.agent.", "de.jaldato.tracer.agentloader.", "de.jaldato.tracer.callhierarchy.", "de.jaldato.tracer.bundler.",
                                               "de.jaldato.tracer.explorer.")));
  }

  public static ElementMatcher.Junction<? super NamedElement> isStartsWithOneOf(List<String> names) {
    ElementMatcher.Junction<NamedElement> matcher = none();
    for (String name : names) {
      matcher = matcher.or(ElementMatchers.nameStartsWith(name));
    }
    return matcher;
  }

  public static ElementMatcher.Junction<? super NamedElement> isMatchingOneOfRegex(List<String> regexes) {
    ElementMatcher.Junction<NamedElement> matcher = none();
    for (String name : regexes) {
      // nameMatches requires the whole name to match the regex, not just a part of it.
      matcher = matcher.or(ElementMatchers.nameMatches(name));
    }
    return matcher;
  }

}
