/*
 * Declares a string-to-string transformation applied to a serialised batch before it is sent.
 */
package de.jaldato.tracer.agent.transport.recoder;

public interface ContentRecoder {
    String recode(String toRecode);
}
