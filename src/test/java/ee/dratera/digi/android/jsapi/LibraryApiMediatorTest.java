/*
 * Tests the library bridge end to end and in parts. One test shows that the handshake sends every
 * service's initial state, including the folios. It then shows that a later update sends folio
 * changes as separate update, add and remove messages. Another drives a JsApiService subclass
 * directly to check how actions go to it by kind. The last uses a bare WebView to show that
 * unknown services and unparsable input send nothing and that bad input is logged.
 */
package ee.dratera.digi.android.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import ee.dratera.digi.android.TestSupport;
import ee.dratera.digi.android.library.model.LibraryModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryApiMediatorTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * Reads Robolectric's captured log for the JS_BRIDGE tag and requires an exact message match.
	 */
	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("JS_BRIDGE").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void pageGetsAllServicesWithTheFoliosAndThenTheirChanges() throws Exception {
		HttpServer server = TestSupport.startStub(_folder.getRoot().toPath());
		try {
			WebView webView = TestSupport.startLibraryPage();
			JsApiMediator bridge = (JsApiMediator) shadowOf(webView).getJavascriptInterface("bridge");
			LibraryModel model = TestSupport.libraryModel();

			bridge.out(AuthenticationApiTest.READY);
			List<String> messages = TestSupport.sentMessages(webView);
			// The handshake must produce a single message, ended with the '_initialize' tag.
			assertEquals(1, messages.size());
			String message = messages.get(0);
			assertTrue(message, message.startsWith("javascript:bridgeApi.input(") && message.endsWith(",'_initialize')"));
			// Takes the JSON between the first '(' and the last ",'" in the URL, which is the
			// array of services.
			JSONArray services = new JSONArray(message.substring(message.indexOf('(') + 1, message.lastIndexOf(",'")));
			List<String> paths = new ArrayList<String>();
			for (int i = 0; i < services.length(); i++) {
				paths.add(services.getJSONObject(i).getString("path"));
			}
			// Services are sent in this fixed order, so index 1 below is libraryService.
			assertEquals(List.of("authenticationService", "libraryService", "transactionService", "dialogService", "deviceService",
					"configurationService", "analyticsService", "settingsService"), paths);
			JSONArray folios = services.getJSONObject(1).getJSONObject("update").getJSONArray("folioMap");
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < folios.length(); i++) {
				ids.add(folios.getJSONObject(i).getString("id"));
			}
			// The folios are sorted because their order in folioMap is not what the test checks.
			ids.sort(null);
			assertEquals(List.of("issue-1", "issue-2"), ids);

			Path list = _folder.getRoot().toPath().resolve("folios.xml");
			// Against the first list, issue-1 gets a new title, issue-3 is added and issue-2 is
			// dropped.
			Files.writeString(list, "<folios><folio id=\"issue-1\" title=\"Issue 1, revised\"/><folio id=\"issue-3\" title=\"Issue 3\"/></folios>");
			// Moving the time 10 seconds ahead keeps the file's modification time clearly later
			// than at the first update, even within the same second.
			Files.setLastModifiedTime(list, FileTime.from(Instant.now().plusSeconds(10)));
			model.update();
			TestSupport.await(() -> model.getCurrentStateChangingOperation() == null);
			// One message per kind of change, in this order. A changed folio sends only its
			// changed field at its own path. An added folio carries installedVersion -1, and a
			// removed one is sent by id.
			assertEquals(List.of(
					"javascript:bridgeApi.input([{\"update\":{\"title\":\"Issue 1, revised\"},\"path\":\"libraryService.folioMap['issue-1']\"}],'_update')",
					"javascript:bridgeApi.input([{\"add\":[{\"id\":\"issue-3\",\"title\":\"Issue 3\",\"installedVersion\":-1}],\"path\":\"libraryService.folioMap\"}],'_update')",
					"javascript:bridgeApi.input([{\"remove\":[\"issue-2\"],\"path\":\"libraryService.folioMap\"}],'_update')"),
					TestSupport.sentMessages(webView));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void actionsGoByKindToTheirService() throws Exception {
		List<String> calls = new ArrayList<String>();
		// A minimal service that records the add and call actions it receives.
		JsApiService service = new JsApiService() {
			@Override
			public String getName() {
				return "testService";
			}

			@Override
			protected JSONObject getInitJson() {
				return null;
			}

			@Override
			protected void add(JsApiAction action) {
				calls.add("add " + action.name);
			}

			@Override
			protected void call(JsApiAction action) {
				calls.add("call " + action.name);
			}
		};
		for (String kind : new String[] { "add", "call", "remove" }) {
			// Each action is built from JSON with only the action kind, path and name set.
			service.processAction(new JsApiAction(new JSONObject().put("action", kind).put("path", "testService").put("name", kind + "-name")));
		}
		// remove has no handler here, so it is not recorded and is logged as unknown.
		assertEquals(List.of("add add-name", "call call-name"), calls);
		assertTrue(logged("Unknown JS action: remove"));
	}

	@Test
	public void unknownServicesAndMalformedInputSendNothing() {
		// A WebView and a mediator built without the activity, so no services exist beyond the
		// mediator's own.
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		LibraryApiMediator bridge = new LibraryApiMediator(webView);
		bridge.out(AuthenticationApiTest.READY);
		TestSupport.sentMessages(webView);

		// An action for a path no service has must be dropped without a reply.
		bridge.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"action\":\"call\",\"path\":\"nobodyService\",\"name\":\"signIn\"}]}}");
		bridge.out("{not json");
		assertTrue(TestSupport.sentMessages(webView).isEmpty());
		// Malformed JSON is logged with the raw input and sends nothing to the page.
		assertTrue(logged("Can't parse JSON data from bridge: {not json"));
	}
}
