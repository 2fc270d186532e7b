/*
 * Condition on exceptions: an occurrence count plus regex strings for package and message, none
 * with a default. Occurrences is a boxed Integer, so an absent value stays null rather than zero,
 * and the regexes are stored uncompiled.
 */
package de.jaldato.tracer.agent.configuration.domain.condition;

public class ExceptionConfiguration {
    private Integer occurrences;
    private String packageRegex;
    private String messageRegex;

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

    public String getMessageRegex() {
        return messageRegex;
    }

    public void setMessageRegex(String messageRegex) {
        this.messageRegex = messageRegex;
    }
}
