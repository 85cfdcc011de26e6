/*
 * Builds the library screen in code: a web view with scripts enabled loads the bundled page, while
 * the library model starts its refresh from the server.
 */
package ee.dratera.digi.android.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import ee.dratera.digi.android.MainApplication;
import ee.dratera.digi.android.jsapi.LibraryApiMediator;
import ee.dratera.digi.android.library.model.LibraryModel;

/**
 * The library page: a web view whose script talks to the app through the "bridge" interface.
 */
public class LibraryActivity extends Activity
{
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Needed for the page's script and for the bridge calls it makes.
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl so the page's script can find the interface from its first
		// run.
		webView.addJavascriptInterface(new LibraryApiMediator(webView), "bridge");
		setContentView(webView);
		webView.loadUrl("file:///android_asset/library.html");
		MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).update();
	}
}
