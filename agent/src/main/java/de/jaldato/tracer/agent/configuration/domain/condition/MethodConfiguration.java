/*
 * Condition on method calls, given by an occurrence count, regexes for package, method name and
 * result, and an expected parameter count. No field has a default. The counts are boxed Integers,
 * so a missing value is null rather than zero. The regex strings are stored uncompiled, so nothing
 * here checks their syntax.
 */
package de.jaldato.tracer.agent.configuration.domain.condition;

public class MethodConfiguration {
    private Integer occurrences;
    private String packageRegex;
    private String methodRegex;
    private Integer parameterCount;
    private String resultRegex;

    public Integer getOccurrences() {
        return occurrences;
    }

    public void setOccurrences(Integer occurrences) {
        this.occurrences = occurrences;
    }

    public String getPackageRegex() {
        return packageRegex;
    }

    public void setPackageRegex(String packageRegex) {
        this.packageRegex = packageRegex;
    }

    public String getMethodRegex() {
        return methodRegex;
    }

    public void setMethodRegex(String methodRegex) {
        this.methodRegex = methodRegex;
    }

    public Integer getParameterCount() {
        return parameterCount;
    }

    public void setParameterCount(Integer parameterCount) {
        this.parameterCount = parameterCount;
    }

    public String getResultRegex() {
        return resultRegex;
    }

    public void setResultRegex(String resultRegex) {
        this.resultRegex = resultRegex;
    }
}
