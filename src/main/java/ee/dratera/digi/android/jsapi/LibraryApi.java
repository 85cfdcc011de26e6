/*
 * Exposes the library's folio map to the page as the "libraryService" service. On first activation
 * it subscribes to the map's add and remove signals and to the signals of every folio already
 * present, then returns a list of all folios as the init package. Later changes are sent as
 * updates: whole-map add and remove lists under "folioMap", and per-folio updates under
 * "folioMap['<id>']".
 */
package ee.dratera.digi.android.jsapi;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.library.model.LibraryModel;
import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService
{
    private LibraryModel _libraryModel = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;

    @Inject
    LibraryApi(LibraryModel libraryModel) {
        // Built through the adapter's get(), which passes in the LibraryModel from the graph.
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate() {
        // init must run first because it creates the handlers registered just below, which would
        // otherwise still be null.
        init();
        SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
        // The map is read only once here, so if there is no folio map yet, no signals are hooked
        // and later map changes are not reported.
        if (folioMap != null) {
            folioMap.getAddSignal().add(_folioAddedHandler);
            folioMap.getRemoveSignal().add(_folioRemovedHandler);
            for (Folio folio : folioMap.values()) {
                addFolioSignals(folio);
            }
        }
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        // Returns {"path":"libraryService","update":{"folioMap":[...]}}. A missing map gives an
        // empty array, and a JSON error returns null, so the mediator leaves this service out of
        // the init batch.
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("path", getName());
            JSONObject update = new JSONObject();
            JSONArray folioJsonArray = new JSONArray();
            SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
            Map<String, Folio> folioMapClone = folioMap != null ? folioMap.clone() : null;
            if (folioMapClone != null) {
                for (Folio folio : folioMapClone.values()) {
                    folioJsonArray.put(getFolioJson(folio));
                }
            }
            update.put("folioMap", folioJsonArray);
            result.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            result = null;
        }
        return result;
    }

    @Override
    protected void init() {
        super.init();
        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> item) {
                onFolioAdded(item);
            }
        };
        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> item) {
                onFolioRemoved(item);
            }
        };
    }

    @Override
    protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException {
        JSONObject folioUpdate = new JSONObject();
        folioUpdate.put("update", update);
        // For example, a folio with id "42" sends {"update": update} to path
        // "libraryService.folioMap['42']".
        sendUpdate(folioUpdate, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject update) throws JSONException {
        sendUpdate(update, "folioMap");
    }

    /**
     * Each new folio has its signals hooked before its JSON is added. The list is then sent as
     * {"add":[...]} under "libraryService.folioMap".
     */
    private void onFolioAdded(List<Folio> folios) {
        try {
            JSONObject result = new JSONObject();
            JSONArray folioJsonArray = new JSONArray();
            for (Folio folio : folios) {
                addFolioSignals(folio);
                folioJsonArray.put(getFolioJson(folio));
            }
            result.put("add", folioJsonArray);
            sendFolioMapUpdate(result);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * Unhooks each folio's signals and sends only the ids, as {"remove":[ids]}.
     */
    private void onFolioRemoved(List<Folio> folios) {
        try {
            JSONObject result = new JSONObject();
            JSONArray folioJsonArray = new JSONArray();
            for (Folio folio : folios) {
                removeFolioSignals(folio);
                folioJsonArray.put(folio.getId());
            }
            result.put("remove", folioJsonArray);
            sendFolioMapUpdate(result);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
