/*
 * Robolectric test that the launcher activity sets up its web view as the library page needs.
 */
package ee.dratera.digi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ee.dratera.digi.android.jsapi.LibraryApiMediator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void launcherShowsTheLibraryPageWithItsBridge() throws Exception {
		// Returns only after the startup library update has ended.
		WebView webView = TestSupport.startLibraryPage();

		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// The page reaches the mediator through the JavaScript name "bridge".
		assertTrue(shadowOf(webView).getJavascriptInterface("bridge") instanceof LibraryApiMediator);
		assertEquals("file:///android_asset/library.html", shadowOf(webView).getLastLoadedUrl());
	}
}
