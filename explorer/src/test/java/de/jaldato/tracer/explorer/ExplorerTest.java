/*
 * Boots the whole explorer on a random port with a test License bean and drives it through MockMvc
 * and real HTTP. The tests re-run startup initialization, walk the search pages from a date down
 * to one hierarchy, upload encrypted hierarchies, refuse bad input, check dates by UTC day, and
 * send through the agent's explorer sender. All tests share one application context and one
 * repository, and the counts in the startup test show that each init replaces the repository
 * content rather than adding to it.
 */
package de.jaldato.tracer.explorer;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import de.jaldato.tracer.agent.configuration.domain.DetailLevel;
import de.jaldato.tracer.agent.configuration.domain.SenderType;
import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.serializer.SerializerProvider;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.CallHierarchyToJsonConverter;
import de.jaldato.tracer.agent.transport.recoder.EncryptionBase64Encoder;
import de.jaldato.tracer.agent.transport.sender.ConsumerFactory;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.agent.util.Hash;
import de.jaldato.tracer.callhierarchy.CallHierarchy;
import de.jaldato.tracer.callhierarchy.CallHierarchyDto;
import de.jaldato.tracer.callhierarchy.callstate.CallStateCreator;
import de.jaldato.tracer.callhierarchy.callstate.state.ConstructorState;
import de.jaldato.tracer.callhierarchy.util.CallHierarchyTestUtil;
import de.jaldato.tracer.explorer.database.SearchService;
import de.jaldato.tracer.license.License;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.dizitart.no2.objects.ObjectRepository;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Bean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The explorer behind the license check: the test hands in its own License.
 */
@SpringBootTest(classes = { Application.class, ExplorerTest.TestLicense.class },
		webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = "spring.main.allow-bean-definition-overriding=true")
@AutoConfigureMockMvc
class ExplorerTest {

	// The same text is the key of the test license and the key used to encrypt uploads, both in
	// uploadIsDecryptedAndStored and by the sender, so the server can decrypt what the tests post.
	private static final String KEY = "a license key of the test";
	// Today's date in UTC, fixed when the class loads; the sample data is expected under this
	// date, and the test license expires one year after it.
	private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC);

	/**
	 * Replaces the license bean; not a component, so a scan of the application does not find it.
	 */
	static class TestLicense {
		@Bean
		License license() {
			// The arguments follow the order LicenseTest also uses: version, package, expiry,
			// signature and key.
			return new License(1, "de.jaldato", TODAY.plusYears(1), "signature", KEY);
		}
	}

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private SearchService searchService;

	@Autowired
	private ObjectRepository<CallHierarchyDto> repository;

	@Autowired
	private InitializationConfiguration initialization;

	@LocalServerPort
	private int port;

	@Test
	void startupStoresTheSampleDataAfresh() throws Exception {
		// without callHierarchyList.json the other samples are still stored
		final Path json = Path.of(getClass().getResource("/callHierarchyList.json").toURI());
		// Moving the resource aside, in the directory it was loaded from, makes init find it
		// absent; the finally block puts it back even if init fails, so later tests still find it.
		Files.move(json, json.resolveSibling("moved.json"));
		try {
			initialization.init();
		} finally {
			Files.move(json.resolveSibling("moved.json"), json);
		}
		// Five entries are stored: the four dummies and the standard case, without the hierarchy
		// from the moved file.
		assertEquals(5, repository.size());

		// A second init gives six entries, not eleven, so init replaces what is stored instead of
		// adding to it.
		initialization.init();

		// four dummies, the standard case and the one of callHierarchyList.json
		assertEquals(6, repository.size());
		// Only the sample applications appear, whatever other tests uploaded earlier, because init
		// replaced the repository content.
		assertEquals(Set.of("APP-A", "APP-B", "Application Name", "SAMPLE-SHOP"), searchService.getApplications(TODAY));
	}

	@Test
	void pagesLeadFromDateToHierarchy() throws Exception {
		// Each step checks the view and a link to the next level: from the index to the date, then
		// the application, the thread and finally the hierarchy id.
		mockMvc.perform(get("/")).andExpect(view().name("index"))
				.andExpect(content().string(containsString("type=\"date\"")));
		mockMvc.perform(get("/search/{date}", TODAY)).andExpect(view().name("searchDate"))
				.andExpect(content().string(containsString("href=\"/search/" + TODAY + "/APP-B\"")));
		mockMvc.perform(get("/search/{date}/{app}", TODAY, "APP-A")).andExpect(view().name("searchDateApplication"))
				.andExpect(content().string(containsString("href=\"/search/" + TODAY + "/APP-A/thread-2\"")));
		mockMvc.perform(get("/search/{date}/{app}/{thread}", TODAY, "APP-A", "thread-1"))
				.andExpect(view().name("searchDateApplicationThread"))
				.andExpect(content().string(containsString("href=\"/search/" + TODAY + "/APP-A/thread-1/1\"")));
		mockMvc.perform(get("/search/{date}/{app}/{thread}/{id}", TODAY, "APP-A", "thread-1", 1))
				.andExpect(view().name("searchDateApplicationThreadId"));
		// Hierarchy 5 of SAMPLE-SHOP comes from the startup sample data, and its page must show
		// the checkout call, the exception message and a stack trace line.
		mockMvc.perform(get("/search/{date}/{app}/{thread}/{id}", TODAY, "SAMPLE-SHOP", "main", 5))
				.andExpect(status().isOk())
				.andExpect(content().string(containsString("checkout")))
				.andExpect(content().string(containsString("Payment refused")))
				.andExpect(content().string(containsString("org.sample.shop.Cart.checkout(Cart.java:21)")));

		// The standard case's id is not fixed by the test, so it is read back from the search
		// service as the first key of the returned map.
		final Integer standardId = searchService.getCallHierarchyIds(TODAY, "Application Name", "thread-1")
				.keySet().iterator().next();
		mockMvc.perform(get("/search/{date}/{app}/{thread}/{id}", TODAY, "Application Name", "thread-1", standardId))
				.andExpect(content().string(containsString("Exception message")));
	}

	@Test
	void uploadIsDecryptedAndStored() throws Exception {
		final CallHierarchy first = new CallHierarchy("upload-app", "worker-1");
		first.getCallStateList().push(new CallStateCreator().construct(new ConstructorState("org.sample.Upload")));
		first.getCallStateList().push(CallHierarchyTestUtil.CS.exception());
		// an object argument and object states at NORMAL detail, as the agent records them
		final Item item = new Item("chair");
		// Records a receiver Item, the add method with the chair argument, and then an exit whose
		// result is a string, so the page has to render object fields and a plain value.
		final SerializerProvider serializers = new SerializerProvider();
		first.getCallStateList().push(new CallStateCreator().enter("1", serializers.getObjectSerializer()
				.serialize(DetailLevel.NORMAL, new Item("table")), serializers.getMethodSerializer().serialize(DetailLevel.NORMAL,
				Item.class.getDeclaredMethod("add", Item.class), new Object[] { item })));
		first.getCallStateList().push(new CallStateCreator().exit("1", null,
				serializers.getObjectSerializer().serialize(DetailLevel.NORMAL, "a result")));
		final CallHierarchy second = CallHierarchyTestUtil.callHierarchy(CallHierarchyTestUtil.CS.method());
		// The JSON of both hierarchies is encrypted with KEY, the license key of the running
		// application, which is what lets the endpoint decrypt it.
		final String body = new EncryptionBase64Encoder(KEY)
				.recode(new CallHierarchyToJsonConverter(false).convert(List.of(first, second)));

		// The endpoint answers 201, and the body 2 equals the number of hierarchies sent.
		mockMvc.perform(post("/api/v1").content(body)).andExpect(status().isCreated())
				.andExpect(content().string("2"));

		mockMvc.perform(get("/search/{date}/{app}", TODAY, "upload-app"))
				.andExpect(content().string(containsString("worker-1")));
		// The page must show the constructed class, the exception message, the next field's type,
		// each Item's title field with its hash, and the exit's string result.
		mockMvc.perform(get("/search/{date}/{app}/{thread}/{id}", TODAY, "upload-app", "worker-1",
				first.getCallHierarchyId()))
				.andExpect(status().isOk())
				.andExpect(content().string(containsString("org.sample.Upload")))
				.andExpect(content().string(containsString("Exception message")))
				.andExpect(content().string(containsString("next de.jaldato.tracer.explorer.ExplorerTest.Item")))
				.andExpect(content().string(containsString("title java.lang.String (" + Hash.hash("chair") + ") = chair")))
				.andExpect(content().string(containsString("title java.lang.String (" + Hash.hash("table") + ") = table")))
				.andExpect(content().string(containsString("<span>java.lang.String = a result</span>")));
	}

	// Local target whose add method is serialized; its title and next fields are the ones expected
	// on the page.
	static class Item {
		private final String title;
		private Item next;

		Item(final String title) {
			this.title = title;
		}

		void add(final Item item) {
			next = item;
		}
	}

	@Test
	void badInputIsRefused() throws Exception {
		// A body that is not an encrypted upload yields 400.
		mockMvc.perform(post("/api/v1").content("not an upload")).andExpect(status().isBadRequest());
		// A date in the future gives 400 and the error view with its message.
		mockMvc.perform(get("/search/{date}", TODAY.plusDays(2))).andExpect(status().isBadRequest())
				.andExpect(view().name("error"))
				.andExpect(content().string(containsString("Expect date to be given and not in the future")));
		// Thread_1 does not fit the allowed thread-name form, so the error model carries a message
		// containing Thread name only.
		mockMvc.perform(get("/search/{date}/{app}/{thread}", TODAY, "APP-A", "Thread_1"))
				.andExpect(view().name("error"))
				.andExpect(model().attribute("message", containsString("Thread name only")));
		// A path segment that is not a date also ends in the error view.
		mockMvc.perform(get("/search/{date}", "yesterday")).andExpect(view().name("error"));
	}

	@Test
	void datesAreCheckedInTheUtcDaysOfTheSearch() throws Exception {
		// The default zone is restored in finally, so later tests run with the JVM's original
		// zone.
		final TimeZone zone = TimeZone.getDefault();
		// a server zone whose date differs from the UTC date at this hour
		TimeZone.setDefault(TimeZone.getTimeZone(LocalTime.now(ZoneOffset.UTC).getHour() < 12 ? "Etc/GMT+12" : "Etc/GMT-14"));
		// Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14; at 08:00 UTC on day D the server's date
		// is D-1, and at 15:00 UTC it is D+1, so the checks below pass only if dates are judged by
		// UTC day.
		try {
			mockMvc.perform(get("/search/{date}", TODAY)).andExpect(status().isOk());
			// TODAY plus one day is a future UTC date even at an hour when it is the server's
			// local date.
			mockMvc.perform(get("/search/{date}", TODAY.plusDays(1))).andExpect(status().isBadRequest());
			// The index links to the UTC date, not the server's local one.
			mockMvc.perform(get("/")).andExpect(content().string(containsString("href=\"/search/" + TODAY + "\"")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void explorerSenderUploadsEveryBatch() throws Exception {
		final WebConfiguration configuration = new WebConfiguration();
		configuration.setType(SenderType.EXPLORER);
		configuration.setConnectionUri("http://127.0.0.1:" + port + "/api/v1");
		// The sender posts to this test's own server on its random port and is given KEY.
		final Sender sender = new ConsumerFactory(false).create(configuration, KEY);
		final CallHierarchy first = CallHierarchyTestUtil.callHierarchy(CallHierarchyTestUtil.CS.method());
		final CallHierarchy second = CallHierarchyTestUtil.callHierarchy(CallHierarchyTestUtil.CS.exception());

		sender.send(List.of(first));
		sender.send(List.of(second));

		for (final CallHierarchy hierarchy : List.of(first, second)) {
			CallHierarchyDto found = null;
			// The stored hierarchy may not be readable yet when send returns, so each id is polled
			// up to 100 times, 100 ms apart, about ten seconds in all, before asserting.
			for (int i = 0; i < 100 && found == null; i++) {
				Thread.sleep(100);
				found = searchService.getCallHierarchy(hierarchy.getCallHierarchyId());
			}
			assertNotNull(found);
			// Each hierarchy still holds its single call state after the trip through the sender.
			assertEquals(1, found.getCallStates().size());
		}
	}
}
