/*
 * Exercises each sender that ConsumerFactory builds against a local receiver: a temp file, a JDK
 * HttpServer that queues each request's headers and body, and an in-memory MongoServer. send()
 * delivers two batches, the second with an exception state, and each test reads its receiver back.
 * assertBatch and assertStackTrace check that the exception's stack trace keeps its frames. The
 * server field is shared between startServer() and the @AfterEach stop(), which shuts it down only
 * when a test started one.
 */
package de.jaldato.tracer.agent.transport.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.jaldato.tracer.agent.configuration.domain.SenderType;
import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.sender.senders.LoggerSender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.util.CallHierarchyTestUtil;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each consumer gets two batches in a row, the second holding an exception state, and its
 * receiver is read back.
 */
class ConsumerFactoryTest {

	/**
	 * A plain mapper, used only to read the received JSON as trees.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * The server's handler thread adds to this queue and the test thread takes from it, which lets
	 * nextRequest() wait for a request.
	 */
	private final BlockingQueue<Map.Entry<Headers, String>> requests = new LinkedBlockingQueue<>();
	private HttpServer server;

	@AfterEach
	void stop() {
		// Only the HTTP tests start a server; the others leave the field null.
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	void fileSystemAppendsOneLinePerBatch(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("out.json");

		send(configuration(SenderType.FILE_SYSTEM, file.toString()));

		final List<String> lines = Files.readAllLines(file);
		// There is one line per send() call: the first holds the single-state batch, the second
		// the batch with the exception.
		assertEquals(2, lines.size());
		// "Application Name" comes from CallHierarchyTestUtil.callHierarchy, not from the
		// configuration.
		assertEquals("Application Name", MAPPER.readTree(lines.get(0)).get(0).get("applicationName").asText());
		assertStackTrace(MAPPER.readTree(lines.get(1)).get(0));
	}

	@Test
	void elasticSearchPostsBulkNdjsonWithBasicAuthentication() throws Exception {
		// The handler is registered on "/", so the bulk path is accepted as is.
		final WebConfiguration configuration = configuration(SenderType.ELASTIC_SEARCH, startServer() + "/tracer/_bulk");
		configuration.setUser("user");
		configuration.setPassword("pass");

		send(configuration);

		// Two sends give two requests, and their order is not fixed, so assertBatch looks for the
		// stack trace only in the batch with two states.
		for (int batch = 0; batch < 2; batch++) {
			final Map.Entry<Headers, String> request = nextRequest();
			assertEquals("application/x-ndjson", request.getKey().getFirst("Content-Type"));
			// The configured user and password must arrive as this Basic Authorization value on
			// every request.
			assertEquals("Basic dXNlcjpwYXNz", request.getKey().getFirst("Authorization"));
			// A bulk body is an action line followed by a document line. With one hierarchy per
			// batch, that makes exactly two lines.
			final String[] lines = request.getValue().split("\n");
			assertEquals(2, lines.length);
			assertEquals("{\"index\":{}}", lines[0]);
			assertBatch(MAPPER.readTree(lines[1]));
		}
	}

	@Test
	void mongoDbAtlasPostsTheFilledTemplateWithItsApiKey() throws Exception {
		final WebConfiguration configuration = configuration(SenderType.MONGO_DB_ATLAS,
				startServer() + "/action/insertMany");
		// MONGO_DB_ATLAS also needs a data source and an API key. The key arrives as the api-key
		// header, and data source, database and collection arrive in the body.
		configuration.getMongoDb().setApiKey("secret");
		configuration.getMongoDb().setDataSource("cluster");

		send(configuration);

		for (int batch = 0; batch < 2; batch++) {
			final Map.Entry<Headers, String> request = nextRequest();
			assertEquals("secret", request.getKey().getFirst("api-key"));
			final JsonNode body = MAPPER.readTree(request.getValue());
			assertEquals("cluster", body.get("dataSource").asText());
			assertEquals("tracer", body.get("database").asText());
			assertEquals("hierarchies", body.get("collection").asText());
			// One hierarchy per batch gives one document per insert.
			assertEquals(1, body.get("documents").size());
			assertBatch(body.get("documents").get(0));
		}
	}

	@Test
	void mongoDbInsertsEachHierarchyAsItsDto() throws Exception {
		final MongoServer mongoServer = new MongoServer(new MemoryBackend());
		// Port 0 lets the system pick a free port, and the URI is built from the port actually
		// bound.
		mongoServer.bind("127.0.0.1", 0);
		final String uri = "mongodb://127.0.0.1:" + mongoServer.getLocalAddress().getPort();
		try {
			send(configuration(SenderType.MONGO_DB, uri));

			// Unlike the HTTP tests, order is asserted here: the first document is the first
			// batch, and the second holds the exception.
			final MongoClient client = new MongoClient(new MongoClientURI(uri));
			final List<Document> documents = client.getDatabase("tracer").getCollection("hierarchies")
					.find().into(new ArrayList<>());
			client.close();
			assertEquals(2, documents.size());
			assertEquals("Thread Name", documents.get(0).getString("threadName"));
			assertStackTrace(MAPPER.readTree(documents.get(1).toJson()));
		} finally {
			// Shut down in finally, so a failed assertion does not leave the server running.
			mongoServer.shutdownNow();
		}
	}

	@Test
	void debugModeLogsTheBatchAsIs() {
		final List<String> messages = new ArrayList<>();
		// A handler on the LoggerSender's java.util.logging logger records every message it
		// receives.
		Logger.getLogger(LoggerSender.class.getName()).addHandler(new Handler() {
			@Override
			public void publish(final LogRecord record) {
				messages.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		// With debug mode set, the batch must reach the LoggerSender's logger, as the collected
		// messages show.
		final Sender sender = new ConsumerFactory(true).create(configuration(SenderType.EXPLORER, ""), "key");

		// An application name with '%' and braces checks that the batch is logged as given and not
		// treated as a format pattern.
		sender.send(List.of(new CallHierarchy("100% {}", "main")));

		// One batch gives exactly one log message.
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).contains("\"applicationName\": \"100% {}\""), messages.get(0));
	}

	/**
	 * Database and collection are set for every test, so both MongoDB types have what validate()
	 * requires. The Atlas test adds the data source and API key.
	 */
	private static WebConfiguration configuration(final SenderType type, final String connectionUri) {
		final WebConfiguration configuration = new WebConfiguration();
		configuration.setType(type);
		configuration.setConnectionUri(connectionUri);
		configuration.getMongoDb().setDatabase("tracer");
		configuration.getMongoDb().setCollection("hierarchies");
		return configuration;
	}

	private static void send(final WebConfiguration configuration) {
		// Debug mode is off here, so the configured sender type decides where the batches go.
		final Sender sender = new ConsumerFactory(false).create(configuration, "license key");
		sender.send(List.of(CallHierarchyTestUtil.callHierarchy(CallHierarchyTestUtil.CS.method())));
		sender.send(List.of(CallHierarchyTestUtil.callHierarchy(CallHierarchyTestUtil.CS.method(),
				CallHierarchyTestUtil.CS.exception())));
	}

	/**
	 * The asynchronous client may deliver the two batches in either order.
	 */
	private static void assertBatch(final JsonNode hierarchy) {
		// Only the second batch has two states, the method and the exception.
		if (hierarchy.get("callStates").size() == 2) {
			assertStackTrace(hierarchy);
		}
	}

	private static void assertStackTrace(final JsonNode hierarchy) {
		// Index 1 is the exception state, and the first element of its stackTrace array must keep
		// class and method names.
		final JsonNode element = hierarchy.get("callStates").get(1).get("state").get("stackTrace").get(0);
		assertNotNull(element.get("className"), hierarchy::toString);
		assertNotNull(element.get("methodName"), hierarchy::toString);
	}

	private String startServer() throws Exception {
		// Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(Map.entry(exchange.getRequestHeaders(),
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			// Every request is answered with status 200 and "{}", so the senders see success.
			final byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private Map.Entry<Headers, String> nextRequest() throws InterruptedException {
		// Waits up to ten seconds, since the client may send after send() has returned. A null
		// result means nothing arrived, and the assertion fails with that message.
		final Map.Entry<Headers, String> request = requests.poll(10, TimeUnit.SECONDS);
		assertNotNull(request, "no request arrived");
		return request;
	}
}
