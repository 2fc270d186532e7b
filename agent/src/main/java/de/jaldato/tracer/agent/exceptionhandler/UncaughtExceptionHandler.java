/*
 * Thread-level handler that reports an uncaught exception to standard error. It prints the thread,
 * then the message unless it is empty, then the stack trace only when constructed with debugMode
 * true. A null throwable prints just the thread line.
 */
package de.jaldato.tracer.agent.exceptionhandler;

import de.jaldato.tracer.agent.util.StringUtil;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final boolean debugMode;

    public UncaughtExceptionHandler(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        System.err.println("Exception in Thread:  " + thread.toString());
        if (throwable != null) {
            if (StringUtil.isNotEmpty(throwable.getMessage())) {
                System.err.println("Message: " + throwable.getMessage());
            }
            if (debugMode) {
                throwable.printStackTrace();
            }
        }
    }
}
