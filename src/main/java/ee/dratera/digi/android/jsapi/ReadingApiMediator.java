/*
 * Mediator for the reading page; it adds the reading service to the inherited service map under
 * its own name and uses reading-specific event types for readiness and batched actions.
 */
package ee.dratera.digi.android.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The bridge of the reading view.
 */
public class ReadingApiMediator extends JsApiMediator
{
	@Inject
	ReadingApi			_readingApi;

	public ReadingApiMediator(WebView view) {
		super(view);
		_services.put(_readingApi.getName(), _readingApi);
	}

	@Override
	protected String getJsApiReadyEventType() {
		return "ReadingAPIReady";
	}

	@Override
	protected String getJsApiActionsEventType() {
		return "ReadingAPIActions";
	}
}
