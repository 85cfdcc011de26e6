/*
 * Base class for a named service exposed through one or more JsApiMediators. activate registers a
 * mediator and returns the init package, running onActivate only for the first mediator so that
 * subclass setup happens once. sendUpdate then sends each update to every registered mediator.
 * Incoming actions are routed by their action string to add or call, which do nothing by default.
 */
package ee.dratera.digi.android.jsapi;

import com.google.common.base.Strings;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService
{
    public abstract String getName();
    protected abstract JSONObject getInitJson();

    protected boolean _active = false;
    /**
     * Being a set, a mediator that activates twice does not receive duplicate updates.
     * Copy-on-write lets sendUpdate iterate while another mediator is being added.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<>();

    public JsApiService() {
    }

    /**
     * Can be overriden in order to execute additional non-standard activation logic and modify the
     * final initialization data before it's passed to the bridge.
     */
    public JSONObject onActivate() {
        return getInitJson();
    }

    /**
     * Activates the service for a given mediator and returns the initialization package for the
     * bridge.
     *
     * @return JSONObject containing the initialization data for the bridge, or null if it could
     * not be created.
     */
    public JSONObject activate(JsApiMediator mediator) {
        JSONObject result = null;
        _mediators.add(mediator);
        if (!_active) {
            _active = true;
            result = onActivate();
        } else {
            result = getInitJson();
        }
        return result;
    }

    public void processAction(JsApiAction action) {
        if (action.action.equals("add")) {
            this.add(action);
        } else if (action.action.equals("call")) {
            this.call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void sendUpdate(JSONObject update) {
        sendUpdate(update, null);
    }

    protected void sendUpdate(JSONObject update, String subjectName) {
        if (_active) {
            String path = getName();
            // For example, name "libraryService" and subject "folioMap" give path
            // "libraryService.folioMap", while a null or empty subject leaves just the name.
            // Nothing is sent before the first activation.
            if (!Strings.isNullOrEmpty(subjectName)) {
                path += "." + subjectName;
            }
            for (JsApiMediator mediator : _mediators) {
                mediator.sendJsonUpdate(update, path);
            }
        }
    }

    protected void add(JsApiAction action) {
    }

    protected void call(JsApiAction action) {
    }
}
