/*
 * Parses one action from the page: action and path are required, while name and data are optional.
 */
package ee.dratera.digi.android.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action of the page: {@code {"action": "call", "path": service, "name": call, "data": {…}}}.
 */
public class JsApiAction
{
    public String action;
    public String name;
    public JSONObject data;

    private String _destination;

    public JsApiAction(JSONObject json) throws JSONException {
        // getString throws JSONException when the key is missing, which fails the whole action.
        action = json.getString("action");
        _destination = json.getString("path");
        name = json.optString("name");
        data = json.optJSONObject("data");
    }

    public String getDestination() {
        return _destination;
    }
}
