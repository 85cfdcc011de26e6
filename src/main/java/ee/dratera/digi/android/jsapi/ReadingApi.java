/*
 * Exposes the folio currently open in the reader to the page as the "readingService" service.
 * First activation hooks the current folio's signals and the view model's current-folio-changed
 * signal. When the folio changes, signals move from the old folio to the new one and a full
 * currentFolio update is sent. Per-folio changes from the base class are sent under
 * "readingService.currentFolio".
 */
package ee.dratera.digi.android.jsapi;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.folioview.model.FolioViewModel;
import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.signal.ChangeSignalMessage;
import ee.dratera.digi.android.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService
{
    private FolioViewModel _folioViewModel;
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject result = null;
        try {
            result = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            result = null;
        }
        return result;
    }

    @Override
    public JSONObject onActivate() {
        // init creates _currentFolioChanged, so it has to run before that handler is registered
        // below.
        init();
        Folio currentFolio = getCurrentFolio();
        addFolioSignals(currentFolio);
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject folioUpdate = new JSONObject();
        folioUpdate.put("update", update);
        // The folio argument goes unused because there is only one current folio, so the path is
        // always "readingService.currentFolio".
        sendUpdate(folioUpdate, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> item) {
                onCurrentFolioChanged(item.getOldValue(), item.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        removeFolioSignals(oldFolio);
        // A change to no folio only unhooks the old one, and the page receives no update for it.
        if (newFolio != null) {
            addFolioSignals(newFolio);
            try {
                sendUpdate(getFolioUpdateJson(newFolio));
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    /**
     * Returns {"path":"readingService","update":{"currentFolio":...}}. It is used both as the init
     * package and as a change update, where the mediator stamps the same path again.
     */
    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("path", getName());
        JSONObject update = new JSONObject();
        update.put("currentFolio", getFolioJson(folio));
        result.put("update", update);
        return result;
    }
}
