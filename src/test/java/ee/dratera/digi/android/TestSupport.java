/*
 * Test helpers shared by the Robolectric tests. They start the stub server over a temporary copy
 * of its files and start the library activity. They wait on conditions with a timeout and collect
 * the URLs the bridge loads into the web view. Tests call startStub before startLibraryPage so
 * that the startup update has a server to reach. They then alternate between sending bridge
 * messages and draining the main looper with sentMessages.
 */
package ee.dratera.digi.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import ee.dratera.digi.android.library.LibraryActivity;
import ee.dratera.digi.android.library.model.LibraryModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

public class TestSupport
{
	/**
	 * Starts the stand-in server of stubs/ on the settings' port, over a copy of its files in folder.
	 */
	public static HttpServer startStub(Path folder) throws IOException {
		// Copying lets a test rewrite folios.xml without touching the files under stubs. The copy
		// fails if the folder already holds them.
		for (String name : new String[] { "users.properties", "folios.xml" }) {
			Files.copy(Path.of("stubs", name), folder.resolve(name));
		}
		// The caller owns the returned server and must stop it to free the port.
		return StubServer.start(folder, StubServer.PORT);
	}

	public static LibraryModel libraryModel() {
		// Returns the singleton from the application's graph, the same instance the activity uses.
		return MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
	}

	/**
	 * Starts the launcher activity, waits for the library update that it starts to end, and returns its web
	 * view.
	 */
	public static WebView startLibraryPage() throws InterruptedException {
		// setup takes the activity through create, start and resume, which begins the library
		// update.
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		await(() -> libraryModel().getCurrentStateChangingOperation() == null);
		// The web view is expected to be the first child of the content frame.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 10 seconds and then fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Runs the main looper's tasks and returns each url that they loaded into the web view.
	 */
	public static List<String> sentMessages(WebView webView) {
		List<String> messages = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String last = shadowOf(webView).getLastLoadedUrl();
		// Stops when the looper has no more queued tasks, including any that the run tasks posted.
		while (!looper.isIdle()) {
			looper.runOneTask();
			String url = shadowOf(webView).getLastLoadedUrl();
			// Compares references, so each newly loaded string counts even when its text equals
			// the previous one.
			if (url != last) {
				messages.add(url);
				last = url;
			}
		}
		return messages;
	}
}
