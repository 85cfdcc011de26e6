/*
 * Base for bridge services that watch folios. A subclass calls init, then attaches the one shared
 * handler to each folio it follows. Every property change then reaches sendFolioUpdate as a
 * one-property update, together with its folio. getFolioJson gives the fixed shape the page sees
 * for a folio.
 */
package ee.dratera.digi.android.jsapi;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.model.PropertyChange;
import ee.dratera.digi.android.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that sends folios, and each change of a folio it follows as an update of the changed
 * properties.
 */
public abstract class FolioApiService extends JsApiService
{
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;

    /**
     * Must run before addFolioSignals, because the handler is null until then.
     */
    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                // A JSON failure part way through a batch skips the rest of that batch, and the
                // failure is only logged.
                try {
                    for (PropertyChange<Folio> change : changes) {
                        // A fresh object for each change, so each update holds exactly one
                        // property; a title change gives {"title": newTitle}.
                        JSONObject update = new JSONObject();
                        update.put(change.getPropertyName(), change.getNewValue());
                        sendFolioUpdate(update, change.getSource());
                    }
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
    }

    protected void addFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            // Removal needs the same handler instance that init created.
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * Null for no folio.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("installedVersion", folio.getInstalledVersion());
        return json;
    }
}
