/*
 * Relays JSON messages between a WebView-hosted JavaScript bridge and a set of JsApiService
 * objects. The page calls out() with one event object or an array of them. processJson records the
 * bridge location, activates all services on the subclass's ready event and routes actions to
 * services by destination. All outgoing traffic goes through sendToBridge, which embeds the bridge
 * location and reads the API version, so both events must have arrived before anything is sent.
 */
package ee.dratera.digi.android.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ee.dratera.digi.android.MainApplication;
import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.utils.Version;
import ee.dratera.digi.android.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JsApiMediator bridges JsApiServices to JavaScript (via a supplied webview). It is responsible for
 * the JS bridge initialization and passing the JSON serialized JS API related messages to and from
 * the Bridge via the given webview.
 *
 * Derived classes can use the existing JsApiServices or add custom ones.
 */
public class JsApiMediator
{
    /**
     * Message length above which a bridge message would be split into chunks (1MB, aka 1048576).
     */
    public static int MESSAGE_CHUNK_SIZE = 1048576;

    /**
     * Keyed by service name. Insertion order decides the order of entries in the _initialize
     * batch.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<>();

    @Inject
    ThreadUtils _threadUtils;

    private WebView _webView = null;
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;

    public JsApiMediator(WebView view) {
        _webView = view;
        // Injection runs here, before any subclass constructor body, so subclasses can use their
        // injected fields right after super(view).
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Called from JavaScript on a thread other than the UI thread. Any JSONException, including a
     * missing field inside processJson, aborts the remaining array elements and is logged with the
     * raw data. Input that is neither an object nor an array is ignored.
     */
    @JavascriptInterface
    public void out(String data) {
        try {
            Object json = new JSONTokener(data).nextValue();
            if (json instanceof JSONArray) {
                JSONArray a = (JSONArray) json;
                int n = a.length();
                for (int i = 0; i < n; i++) {
                    processJson(a.getJSONObject(i));
                }
            } else if (json instanceof JSONObject) {
                processJson((JSONObject) json);
            }
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    /**
     * Stamps the path into the caller's object itself and wraps it in a one-element array. For
     * example, path "libraryService.folioMap" is sent as [{...,"path":"libraryService.folioMap"}]
     * with expression '_update'.
     */
    public void sendJsonUpdate(JSONObject json, String path) {
        try {
            json.put("path", path);
            JSONArray jsonUpdateArray = new JSONArray();
            jsonUpdateArray.put(json);
            sendToBridge(jsonUpdateArray, "_update");
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    protected String getJsApiReadyEventType() {
        return "";
    }

    protected String getJsApiActionsEventType() {
        return "";
    }

    /**
     * Sends all active services initialization data to the bridge
     */
    private void initializeServices() {
        // Services whose activate returns null are left out, but the batch is sent even when it
        // ends up empty.
        JSONArray jsonInitArray = new JSONArray();
        for (JsApiService service : _services.values()) {
            JSONObject json = service.activate(this);
            if (json != null) {
                jsonInitArray.put(json);
            }
        }
        sendToBridge(jsonInitArray, "_initialize");
    }

    private void processJson(JSONObject json) throws JSONException {
        JSONObject eventJson = json.getJSONObject("event");
        String type = eventJson.getString("type");
        if (type.equals("BridgeInitialized")) {
            _bridgeLocation = eventJson.getString("bridgeLocation");
        } else if (type.equals(getJsApiReadyEventType())) {
            // Every ready event reactivates all services and resends the init batch. The version
            // is stored first because sendToBridge compares against it.
            _apiVersion = Version.fromString(eventJson.getString("version"));
            _apiId = eventJson.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s",
                    getJsApiReadyEventType(), _apiVersion, _apiId);
            initializeServices();
        } else if (type.equals(getJsApiActionsEventType())) {
            JSONArray actionsArray = eventJson.getJSONArray("actions");
            int n = actionsArray.length();
            for (int i = 0; i < n; i++) {
                JsApiAction action = new JsApiAction(actionsArray.getJSONObject(i));
                // Actions addressed to an unregistered destination are dropped silently.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {
            // The result is computed once and cached. It is true only for versions above 1.0, such
            // as 1.1, and false for exactly 1.0.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }
        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray array, String expression) {
        final String messageString = array.toString();
        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
            // Splitting large messages into chunks is not implemented; the whole message is sent.
        }

        // The WebView is touched only on the UI thread, while out() and its callers run on the
        // bridge thread. For example, location "bridge", message [{}] and expression "_update"
        // become javascript:bridge.input([{}],'_update').
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')",
                        _bridgeLocation, messageString, expression));
            }
        });
    }

    /**
     * Holds the id from the last ready event, or null until one arrives.
     */
    public String getId() {
        return _apiId;
    }
}
