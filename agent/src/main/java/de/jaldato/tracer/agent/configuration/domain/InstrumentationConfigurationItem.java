/*
 * One instrumentation target, given by package, class and method format strings plus a flag for
 * static methods. Class and method formats default to the wildcard "*" and statics to false. The
 * package format has no default and stays null unless the file sets it.
 */
package de.jaldato.tracer.agent.configuration.domain;

public class InstrumentationConfigurationItem {
    private String packageFormat;
    private String classFormat = "*";
    private String methodFormat = "*";
    private boolean statics = false;

    public String getPackageFormat() {
        return packageFormat;
    }

    public void setPackageFormat(String packageFormat) {
        this.packageFormat = packageFormat;
    }

    public String getClassFormat() {
        return classFormat;
    }

    public void setClassFormat(String classFormat) {
        this.classFormat = classFormat;
    }

    public String getMethodFormat() {
        return methodFormat;
    }

    public void setMethodFormat(String methodFormat) {
        this.methodFormat = methodFormat;
    }

    public boolean isStatics() {
        return statics;
    }

    public void setStatics(boolean statics) {
        this.statics = statics;
    }
}
