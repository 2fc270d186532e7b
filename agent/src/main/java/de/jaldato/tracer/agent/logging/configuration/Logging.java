/*
 * Mutable logging settings whose setters replace each value wholesale; until set, the level is
 * ERROR, output goes to the console handler alone, and the file name is agent.log.
 */
package de.jaldato.tracer.agent.logging.configuration;

import de.jaldato.tracer.agent.logging.LoggerLevel;
import de.jaldato.tracer.agent.logging.LoggingHandler;

import java.util.Collections;
import java.util.List;

public class Logging {

    private LoggerLevel loggerLevel = LoggerLevel.ERROR;
    /**
     * The default list is immutable, so adding handlers needs setHandler with a new list.
     */
    private List<LoggingHandler> handler = Collections.singletonList(LoggingHandler.CONSOLE);
    private String fileName = "agent.log";

    public LoggerLevel getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(LoggerLevel loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public List<LoggingHandler> getHandler() {
        return handler;
    }

    public void setHandler(List<LoggingHandler> handler) {
        this.handler = handler;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
