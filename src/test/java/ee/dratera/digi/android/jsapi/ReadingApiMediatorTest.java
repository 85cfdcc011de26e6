/*
 * Checks that ReadingApiMediator pushes the current folio of the application's FolioViewModel into
 * a WebView as javascript: calls to reader.input. The test first feeds the mediator the page's
 * JSON events through out, then changes the folio and reads the URLs back with
 * TestSupport.sentMessages. Later asserts never see earlier messages, so each read yields only
 * what was sent since the one before.
 */
package ee.dratera.digi.android.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import ee.dratera.digi.android.MainApplication;
import ee.dratera.digi.android.TestSupport;
import ee.dratera.digi.android.folioview.model.FolioViewModel;
import ee.dratera.digi.android.model.Folio;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingApiMediatorTest
{
	@Test
	public void readingViewFollowsTheCurrentFolio() {
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		ReadingApiMediator bridge = new ReadingApiMediator(webView);
		// The shared instance from the application graph; the mediator is built without it, so it
		// must reach this same instance for the updates below to arrive.
		FolioViewModel folioViewModel = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class);

		// The expected result of both events is one empty _initialize update for readingService.
		bridge.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"reader\"}}");
		bridge.out("{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"reading\"}}");
		assertEquals(List.of("javascript:reader.input([{\"path\":\"readingService\",\"update\":{}}],'_initialize')"), TestSupport.sentMessages(webView));

		Folio folio = new Folio("issue-1", "Issue 1");
		folioViewModel.setCurrentFolio(folio);
		// The title change after setCurrentFolio arrives as a second, smaller update whose path is
		// readingService.currentFolio and which carries only the changed title.
		folio.setTitle("Issue 1, revised");
		assertEquals(List.of(
				"javascript:reader.input([{\"path\":\"readingService\",\"update\":{\"currentFolio\":{\"id\":\"issue-1\",\"title\":\"Issue 1\",\"installedVersion\":-1}}}],'_update')",
				"javascript:reader.input([{\"update\":{\"title\":\"Issue 1, revised\"},\"path\":\"readingService.currentFolio\"}],'_update')"),
				TestSupport.sentMessages(webView));

		// Neither clearing the current folio nor changing the old one afterwards may send
		// anything, so the mediator must stop following the folio it dropped.
		folioViewModel.setCurrentFolio(null);
		folio.setTitle("Issue 1, final");
		assertTrue(TestSupport.sentMessages(webView).isEmpty());
	}
}
