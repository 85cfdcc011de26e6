/*
 * Runs the page's sign-in and sign-out through the real bridge against the stub server. The test
 * sends the handshake and drains the initialization message. It then calls the authentication
 * service and waits on the model's signed-in state. After each step it expects exactly one update
 * message pushed to the page. READY and call are shared with LibraryApiMediatorTest.
 */
package ee.dratera.digi.android.jsapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import ee.dratera.digi.android.TestSupport;
import ee.dratera.digi.android.library.model.LibraryModel;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationApiTest
{
	/**
	 * Both handshake events in one JSON array, as the page sends them in a single message.
	 */
	static final String READY = "[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridgeApi\"}},"
			+ "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"library\"}}]";

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * data is inserted as raw JSON, so callers pass an object literal such as "{}".
	 */
	static String call(String name, String data) {
		return "{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"action\":\"call\",\"path\":\"authenticationService\",\"name\":\"" + name
				+ "\",\"data\":" + data + "}]}}";
	}

	@Test
	public void pageSignsInAndOut() throws Exception {
		// The stub starts before the activity so that the startup update can reach it; finally
		// stops it even when an assertion fails.
		HttpServer server = TestSupport.startStub(_folder.getRoot().toPath());
		try {
			WebView webView = TestSupport.startLibraryPage();
			JsApiMediator bridge = (JsApiMediator) shadowOf(webView).getJavascriptInterface("bridge");
			LibraryModel model = TestSupport.libraryModel();
			bridge.out(READY);
			// The initialization message is drained here so that later assertions see only the
			// update messages.
			TestSupport.sentMessages(webView);

			bridge.out(call("signIn", "{\"username\":\"reader@example.com\",\"password\":\"secret\"}"));
			// Sign-in completes off the main thread, so the test polls the model before draining
			// messages.
			TestSupport.await(() -> model.isSignedIn());
			List<String> messages = TestSupport.sentMessages(webView);
			// Only the isSignedIn change is sent, as one update for the authentication service
			// path.
			assertEquals(List.of("javascript:bridgeApi.input([{\"path\":\"authenticationService\",\"update\":{\"isSignedIn\":true}}],'_update')"), messages);

			bridge.out(call("signOut", "{}"));
			TestSupport.await(() -> !model.isSignedIn());
			assertEquals(List.of("javascript:bridgeApi.input([{\"path\":\"authenticationService\",\"update\":{\"isSignedIn\":false}}],'_update')"),
					TestSupport.sentMessages(webView));
		} finally {
			server.stop(0);
		}
	}
}
