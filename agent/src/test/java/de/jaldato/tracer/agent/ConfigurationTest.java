/*
 * Tests loading YAML configuration through ConfigurationLoader. One test reads the shipped example
 * and its defaults, and another reads a file that fills every section. The last refuses malformed
 * package and class formats, which are only rejected when the agent is installed. Each test reads
 * values back through the Configuration getters instead of comparing whole objects.
 */
package de.jaldato.tracer.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.jaldato.tracer.agent.configuration.ConfigurationLoader;
import de.jaldato.tracer.agent.configuration.domain.Configuration;
import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationConfigurationItem;
import de.jaldato.tracer.agent.configuration.domain.InstrumentationType;
import de.jaldato.tracer.agent.configuration.domain.SenderType;
import de.jaldato.tracer.agent.listener.AgentListenerType;
import de.jaldato.tracer.agent.logging.LoggerLevel;
import de.jaldato.tracer.agent.logging.LoggingHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest {

	@Test
	void loadsTheShippedExampleWithDefaults() {
		// A bare file name, which ConfigurationLoader is expected to resolve to the example that
		// ships with the agent.
		final Configuration configuration = ConfigurationLoader.get("configuration.yml");

		final InstrumentationConfigurationItem item = configuration.getInstrumentation().getConfigurations()[0];
		assertEquals("com.example.app", item.getPackageFormat());
		// FILE_SYSTEM differs from the WebConfiguration default EXPLORER, so this value must come
		// from the example file.
		assertEquals(SenderType.FILE_SYSTEM, configuration.getConsumer().getType());
		// The remaining assertions pin the listener, logging level, history flag, parameter detail
		// level and absent method condition that the example yields.
		assertEquals(AgentListenerType.NONE, configuration.getListenerType());
		assertEquals(LoggerLevel.ERROR, configuration.getLogging().getLoggerLevel());
		assertFalse(configuration.getBehavior().isPreserveHistory());
		assertEquals(DetailLevel.INDICATION, configuration.getBehavior().getParameterDetailLevel());
		assertNull(configuration.getCondition().getMethod());
	}

	@Test
	void loadsEverySection(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("configuration.yml");
		// Block and flow YAML are mixed here. The consumer and condition maps continue on lines
		// indented by two spaces, which keeps the parser inside the open flow map.
		Files.writeString(file, String.join("\n",
				"applicationName: shop",
				"listener: LOGGER",
				"logging: {loggerLevel: DEBUG, handler: [CONSOLE, FILE], fileName: shop.log}",
				"instrumentation: {configurations: [{packageFormat: com.shop.**, classFormat: Cart, methodFormat: add*, statics: true}]}",
				"behavior: {preserveHistory: true, objectStateDetailLevel: NORMAL, parameterDetailLevel: NONE, resultDetailLevel: NORMAL}",
				"consumer: {type: MONGO_DB_ATLAS, connectionUri: 'http://127.0.0.1/insertMany', user: u, password: p,",
				"  headers: ['X-A: b'], mongoDb: {apiKey: k, dataSource: c, database: d, collection: e}}",
				"condition: {dateTime: '2030-01-01 10:00', stopWatchTimeInSeconds: '60',",
				"  method: {occurrences: 2, packageRegex: 'com.*', methodRegex: 'add', parameterCount: 1, resultRegex: int},",
				"  exception: {occurrences: 1, packageRegex: 'java.*', messageRegex: '.*'}}"));

		final Configuration configuration = ConfigurationLoader.get(file.toString());

		assertEquals(AgentListenerType.LOGGER, configuration.getListenerType());
		assertEquals(List.of(LoggingHandler.CONSOLE, LoggingHandler.FILE), configuration.getLogging().getHandler());
		assertTrue(configuration.getInstrumentation().getConfigurations()[0].isStatics());
		assertEquals(DetailLevel.NONE, configuration.getBehavior().getParameterDetailLevel());
		// validate() runs the MONGO_DB_ATLAS checks against the loaded values. Because it returns
		// the same object, the getter chain can continue.
		assertEquals("k", configuration.getConsumer().validate().getMongoDb().getApiKey());
		assertEquals(List.of("X-A: b"), configuration.getConsumer().getHeaders());
		assertEquals(1, configuration.getCondition().getMethod().getParameterCount());
		assertEquals("java.*", configuration.getCondition().getException().getPackageRegex());
		// A path that does not exist must raise IllegalArgumentException rather than yield an
		// empty configuration.
		assertThrows(IllegalArgumentException.class, () -> ConfigurationLoader.get(dir.resolve("missing.yml").toString()));
	}

	@Test
	void malformedFormatsAreRefused(@TempDir final Path dir) {
		// The upper-case format is only refused when install() runs, not when the configuration is
		// built, and the message repeats the offending format.
		final Configuration configuration = TestAgent.configuration("Org.Sample", dir.resolve("out.json"));
		final IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
				() -> TestAgent.install(configuration, InstrumentationType.DEBUG));
		assertEquals("Package format invalid: Org.Sample", ex.getMessage());

		// With the package fixed, a class format like "Shop.java" must still be refused, so class
		// formats are checked on their own.
		configuration.getInstrumentation().getConfigurations()[0].setPackageFormat("org.sample");
		configuration.getInstrumentation().getConfigurations()[0].setClassFormat("Shop.java");
		assertThrows(IllegalArgumentException.class, () -> TestAgent.install(configuration, InstrumentationType.DEBUG));
	}
}
