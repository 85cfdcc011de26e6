/*
 * Base for bridge services with a fixed name; subclasses override getUpdateJson to put their state
 * into the init message under "update", next to "path".
 */
package ee.dratera.digi.android.jsapi;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that the page knows by its name; its init message carries its update, by default empty.
 */
abstract class BasicJsApiService extends JsApiService
{
    private final String _name;

    BasicJsApiService(String name) {
        _name = name;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    protected JSONObject getInitJson() {
        try {
            return new JSONObject().put("path", getName()).put("update", getUpdateJson());
        } catch (JSONException e) {
            // A JSON failure is logged, and the init message becomes null.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }

    /**
     * Empty by default, so services that override nothing still send an object.
     */
    protected JSONObject getUpdateJson() throws JSONException {
        return new JSONObject();
    }
}
