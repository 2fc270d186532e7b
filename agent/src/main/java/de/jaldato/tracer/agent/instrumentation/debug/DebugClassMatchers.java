/*
 * Joins both package exclusions into one type matcher: a class qualifies only if it lies outside
 * the JDK packages and outside the tracer's own packages.
 */
package de.jaldato.tracer.agent.instrumentation.debug;

import de.jaldato.tracer.agent.instrumentation.ClassMatchers;

import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;

public final class DebugClassMatchers extends ClassMatchers {
  public static ElementMatcher.Junction<? super TypeDescription> isValidPackage() {
    return isNotJavaCorePackage()
            .and(isNotAgentPackage());
  }
}
