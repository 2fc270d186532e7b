/*
 * Checks user-supplied package, class and method patterns and converts them into Java regexes. The
 * only wildcard is *, and packages also accept a trailing **. Example: package "com.acme.*" and
 * class "*Service" become "com\.acme\.[a-z]+\.[a-zA-Z0-9]+Service", which matches
 * com.acme.shop.OrderService.
 */
package de.jaldato.tracer.agent.instrumentation.debug;

import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfigurationItem;

public class ValidationUtil {

  /**
   * Requires at least two lowercase segments and allows * segments only before an optional final
   * **; "com" alone and "com.Acme" are both rejected.
   */
  public static final String PACKAGE_FORMAT = "^[a-z]+(\\.[a-z]+)+(\\.\\*)*(\\.\\*\\*)?$";
  public static final String DOUBLE_STAR = "[\\.a-z]+";
  public static final String STAR = "[a-z]+";
  public static final String POINT = "\\.";

  public static final String CLASS_FORMAT = "[a-zA-Z0-9\\*]+";
  public static final String CLASS_STAR = "[a-zA-Z0-9]+";

  private ValidationUtil() {
  }

  private static String validatePackageAndReturnRegex(String packageFormat) {
    if (!packageFormat.matches(PACKAGE_FORMAT)) {
      throw new IllegalArgumentException("Package format invalid: " + packageFormat);
    }
    // Order matters: dots are escaped before DOUBLE_STAR inserts its own "\.", and "**" is
    // replaced before "*", which would otherwise turn it into two STAR groups.
    packageFormat = packageFormat
            .replace(".", POINT)
            .replace("**", DOUBLE_STAR)
            .replace("*", STAR);

    return packageFormat;
  }

  private static String validateClassAndReturnRegex(String classFormat) {
    if (!classFormat.matches(CLASS_FORMAT)) {
      throw new IllegalArgumentException("class format invalid: " + classFormat);
    }
    // Each * must match at least one character, so "get*" matches getName but not plain get; dots,
    // $ and underscores are rejected by CLASS_FORMAT.
    classFormat = classFormat.replace("*", CLASS_STAR);

    return classFormat;
  }

  public static String validatePackageAndClassAndReturnRegex(InstrumentationConfigurationItem instrumentation) {
    final String packageDeclaration = validatePackageAndReturnRegex(instrumentation.getPackageFormat());
    final String classDeclaration = validateClassAndReturnRegex(instrumentation.getClassFormat());

    return packageDeclaration + POINT + classDeclaration;
  }

  public static String validateMethodAndReturnRegex(String methodFormat) {
    // Method names use the same alphabet and wildcard rule as class names.
    return validateClassAndReturnRegex(methodFormat);
  }
}
