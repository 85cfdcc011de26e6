package ee.dratera.digi.android;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ee.dratera.digi.android.jsapi.JsApiMediator;
import ee.dratera.digi.android.library.model.LibraryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and plays the library page's part of the bridge (announce, ready, sign
 * in), printing each message that the bridge sends to the page. Start the stub server first; run with
 * mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start() throws Exception {
		WebView webView = TestSupport.startLibraryPage();
		// The page-side object is cast to JsApiMediator so that its out method can be called as
		// the page calls it.
		JsApiMediator bridge = (JsApiMediator) shadowOf(webView).getJavascriptInterface("bridge");
		LibraryModel model = TestSupport.libraryModel();
		System.out.println("Loaded " + shadowOf(webView).getLastLoadedUrl() + " and updated the library");

		// BridgeInitialized comes before LibraryAPIReady, the same order as the READY array in
		// AuthenticationApiTest.
		bridge.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridgeApi\"}}");
		bridge.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"library\"}}");
		// The bridge posts its replies to the main looper, so they appear only once sentMessages
		// runs those tasks.
		TestSupport.sentMessages(webView).forEach(System.out::println);

		System.out.println("Signing in as reader@example.com");
		bridge.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"action\":\"call\",\"path\":\"authenticationService\","
				+ "\"name\":\"signIn\",\"data\":{\"username\":\"reader@example.com\",\"password\":\"secret\"}}]}}");
		// Sign-in runs off the main thread; waiting for the operation to clear keeps its messages
		// from being missed.
		TestSupport.await(() -> model.getCurrentStateChangingOperation() == null);
		TestSupport.sentMessages(webView).forEach(System.out::println);
	}
}
