/*
 * Entry point of the Java agent: parses the agent argument, loads and adjusts configuration.yml,
 * checks the license against the configured packages, then wires the tracing context and installs
 * the ByteBuddy transformation. Any exception during setup goes to the UncaughtExceptionHandler
 * instead of leaving the entry point.
 */
package de.jaldato.tracer.agent;

import de.jaldato.tracer.agent.advice.AbstractAdvice;
import de.jaldato.tracer.agent.configuration.ConfigurationLoader;
import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfigurationItem;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.agent.exceptionhandler.UncaughtExceptionHandler;
import de.jaldato.tracer.agent.instrumentation.TracerAgentBuilder;
import de.jaldato.tracer.agent.instrumentation.base.InstrumentationFactory;
import de.jaldato.tracer.agent.listener.AgentListenerFactory;
import de.jaldato.tracer.agent.listener.AgentListenerType;
import de.jaldato.tracer.agent.logging.Logger;
import de.jaldato.tracer.agent.logging.LoggerFactory;
import de.jaldato.tracer.agent.serializer.SerializerProvider;
import de.jaldato.tracer.agent.stopcondition.ConditionProcessorProvider;
import de.jaldato.tracer.agent.transport.CallHierarchySender;
import de.jaldato.tracer.agent.transport.sender.ConsumerFactory;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.agent.util.StringUtil;
import de.jaldato.tracer.callhierarchy.callstate.CallStateCreator;
import de.jaldato.tracer.license.License;

import java.lang.instrument.Instrumentation;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.bytebuddy.agent.builder.AgentBuilder;

public class TracerAgent {
	/**
	 * Called by the JVM when the agent is given on the command line at startup.
	 */
	public static void premain(final String args, final Instrumentation instrumentation) {
		installAgent(args, instrumentation);
	}

	/**
	 * Called when the agent is attached to an already running JVM; both paths share one setup.
	 */
	public static void agentmain(final String args, final Instrumentation instrumentation) {
		installAgent(args, instrumentation);
	}

	private static void installAgent(final String args, final Instrumentation instrumentation) {
		try {
			StringUtil.validateIsNotEmpty(args, "Expect parameter indicating agent mode");
		} catch (final IllegalArgumentException e) {
			// Without an argument the agent prints the reason to stderr and installs nothing.
			System.err.println(e.getMessage());
			return;
		}
		// The argument is the instrumentation type, optionally followed by ",debugMode":
		// "T,debugMode" enables debug mode, while "T" or "T,other" does not.
		final String[] split = args.split(",");

		// enable debug mode by parameter
		final boolean debugMode = split.length > 1 ? "debugMode".equals(split[1]) : false;
		final DebugModeInformationAdjuster debugModeInformationAdjuster = new DebugModeInformationAdjuster(
				debugMode);

		try {
			// parameter[0] configuration relevant
			final InstrumentationType instrumentationType = InstrumentationType.valueOf(split[0]);

			final Configuration configuration = ConfigurationLoader.get("configuration.yml");
			debugModeInformationAdjuster.adjust(configuration);

			// Maps each instrumentation item to its package format, so an empty configuration list
			// lets LicenseProvider fill in the licensed package.
			final License license = LicenseProvider.getLicense(
					Arrays.asList(configuration.getInstrumentation().getConfigurations())
						.stream()
						.map(InstrumentationConfigurationItem::getPackageFormat)
						.collect(Collectors.toList())
					);
			// Reads back the flag the adjuster constructor just stored, so it equals the parsed
			// debugMode.
			install(configuration, license, instrumentationType, DebugModeInformationAdjuster.isDebugMode(), instrumentation);

		} catch (final Exception ex) {
			new UncaughtExceptionHandler(debugMode).uncaughtException(Thread.currentThread(), ex);
		}
	}

	/**
	 * Installs the agent for a license that passed the check; installAgent is its only caller.
	 */
	static void install(final Configuration configuration, final License license,
			final InstrumentationType instrumentationType, final boolean debugMode,
			final Instrumentation instrumentation) {
		// Initialised before any logger is requested below.
		LoggerFactory.init(configuration.getLogging(), debugMode);
		final Logger logger = LoggerFactory.getLogger(TracerAgent.class);
		// Logs a final message when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> logger.info("Agent finished.")));

		logger.info("Initialize consumers and handlers");

		// The license key is passed to the consumer factory together with the consumer settings.
		final Sender sender = new ConsumerFactory(debugMode).create(configuration.getConsumer(), license.getKey());
		final CallHierarchySender callHierarchySender = new CallHierarchySender(sender);

		logger.info("Initialize behaviour");

		// The static advice context must be set before installOn, because instrumented code calls
		// the advice and the advice reads these values.
		AbstractAdvice.init(
				configuration.getBehavior(),
				new CallHierarchyManager(configuration.getApplicationName(), callHierarchySender),
				new SerializerProvider(),
				new CallStateCreator(),
				ConditionProcessorProvider.create(configuration.getCondition())
			);

		logger.info("Creating agent");
		AgentBuilder agentBuilder = TracerAgentBuilder.build();

		final AgentListenerType listenerType = configuration.getListenerType();
		logger.debug("Create listener {}", listenerType);
		// The listener type is NONE unless debug mode kept the configured one.
		agentBuilder = agentBuilder.with(AgentListenerFactory.create(listenerType));

		logger.info("Instrument application");
		agentBuilder = InstrumentationFactory
			.create(instrumentationType, agentBuilder)
			.matchAndTransform(configuration.getInstrumentation());

		logger.info("Start agent");
		// Applies the transformations to the running JVM; from here on, matching code runs the
		// advice.
		agentBuilder.installOn(instrumentation);
	}
}
