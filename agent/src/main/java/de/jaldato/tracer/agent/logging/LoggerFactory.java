/*
 * Creates agent loggers backed by java.util.logging and configured from the Logging object given
 * to init. Each getLogger call reads the static state as it is at that moment, so a logger created
 * before init keeps the default INFO console setup; init must run first for the configured level
 * and handlers to apply. The console and file handlers are each created once and shared by all
 * loggers, and their formatters keep the debug flag that was current when they were created.
 */
package de.jaldato.tracer.agent.logging;

import de.jaldato.tracer.agent.logging.configuration.Logging;

import java.io.IOException;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

public final class LoggerFactory {

    /**
     * Read only when a shared handler is first created, because it is fixed inside that handler's
     * LoggerFormatter.
     */
    private static boolean debugMode = false;
    private static Logging loggingConfiguration;
    private static Handler fileHandler;
    private static Handler consoleHandler;

    private LoggerFactory() {
    }

    public static void init(final Logging logging, final boolean debug) {
        debugMode = debug;
        loggingConfiguration = logging;

        // With no configuration, init still records the debug flag, and every later getLogger
        // falls back to useDefaultLogger.
        if (loggingConfiguration == null) {
            System.err.println("LoggerFactory not initialized, using default console logger instead.");
        }
    }

    public static Logger getLogger(final Class<?> clazz) {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(clazz.getName());
        // Keeps records away from the root logger's handlers, which would otherwise print each
        // message a second time.
        logger.setUseParentHandlers(false);

        if (loggingConfiguration == null) {
            useDefaultLogger(logger);
        } else {
            prepareLogger(logger, loggingConfiguration);
        }

        return new LoggerImpl(logger);
    }

    private static void prepareLogger(
            final java.util.logging.Logger logger,
            final Logging loggingConfiguration
    ) {
        // A null level in the configuration throws from the converter's switch, and the exception
        // escapes getLogger.
        logger.setLevel(LoggerLevelToLevelConverter.convert(loggingConfiguration.getLoggerLevel()));

        // Both handlers may be active together; an empty list leaves a configured logger without
        // any handler, so it writes nothing.
        List<LoggingHandler> handler = loggingConfiguration.getHandler();
        if (handler.contains(LoggingHandler.CONSOLE)) {
            addConsoleHandler(logger);
        }
        if (handler.contains(LoggingHandler.FILE)) {
            addFileHandler(logger, loggingConfiguration.getFileName());
        }
    }

    private static void useDefaultLogger(final java.util.logging.Logger logger) {
        logger.setLevel(Level.INFO);
        addConsoleHandler(logger);
    }

    private static void addFileHandler(final java.util.logging.Logger logger, final String fileName) {
        try {
            if (fileHandler == null) {
                // Each file is limited to 1,000,000 bytes and rotates through 5 files, with
                // fileName used as the FileHandler pattern; at FINE the handler passes everything
                // the logger's own level lets through.
                fileHandler = new FileHandler(fileName, 1_000_000, 5);
                fileHandler.setFormatter(new LoggerFormatter(debugMode));
                fileHandler.setLevel(Level.FINE);
            }
            // Removed first, so a logger that is set up twice still writes each message once.
            logger.removeHandler(fileHandler);
            logger.addHandler(fileHandler);
        } catch (IOException e) {
            // On failure fileHandler stays null, so the next logger tries to open the file again,
            // and this logger writes only to any other handlers it has.
            System.out.println("Could not initialize file logger");
        }
    }

    private static void addConsoleHandler(final java.util.logging.Logger logger) {
        // One console handler is shared and removed before it is added, which stops duplicate output
        // when loggers are set up more than once.
        if (consoleHandler == null) {
            consoleHandler = new ConsoleHandler();
            consoleHandler.setFormatter(new LoggerFormatter(debugMode));
            // FINE corresponds to DEBUG, the lowest LoggerLevel, so the shared handler never
            // filters out more than the logger's own level does; ConsoleHandler writes to
            // System.err.
            consoleHandler.setLevel(Level.FINE);
        }
        logger.removeHandler(consoleHandler);
        logger.addHandler(consoleHandler);
    }

}
