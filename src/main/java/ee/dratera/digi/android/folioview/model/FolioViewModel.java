/*
 * Holds the folio shown in the reading view, one per graph, and tells listeners about every
 * replacement with both the old and the new folio.
 */
package ee.dratera.digi.android.folioview.model;

import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.signal.ChangeSignalMessage;
import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio of the reading view.
 */
@Singleton
public class FolioViewModel
{
	private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio = null;

	@Inject
	public FolioViewModel(SignalFactory signalFactory) {
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio) {
		// Read before it is overwritten so the message can carry it.
		Folio oldFolio = _currentFolio;
		_currentFolio = folio;
		// Dispatched on every call, even when the same folio is set again.
		_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}
}
