/*
 * Turns a configured access level into a Byte Buddy modifier matcher that can be chained with
 * other junctions; the generic bound lets one call serve types, methods or fields alike.
 */
package de.jaldato.tracer.agent.instrumentation.spring;

import de.jaldato.tracer.agent.configuration.domain.AccessLevelType;

import net.bytebuddy.description.ModifierReviewable;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

public class AccessLevelTypeToMatcherConverter {

    public static <T extends ModifierReviewable.OfByteCodeElement> ElementMatcher.Junction<T> convert(
            final AccessLevelType type
    ) {
        // PUBLIC and any constant without its own case both fall through to isPublic, while a null
        // type throws NullPointerException at the switch.
        switch (type) {
            case PRIVATE:
                return ElementMatchers.isPrivate();
            case PACKAGE_PRIVATE:
                return ElementMatchers.isPackagePrivate();
            case PROTECTED:
                return ElementMatchers.isProtected();
            case PUBLIC:
            default:
                return ElementMatchers.isPublic();
        }
    }

}
