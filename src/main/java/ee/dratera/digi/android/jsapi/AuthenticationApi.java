/*
 * Once activated, listens to the library model's change signal and resends its whole init message,
 * with the current isSignedIn value, whenever a change names that property. Calls from the page go
 * straight to the model.
 */
package ee.dratera.digi.android.jsapi;

import ee.dratera.digi.android.library.model.LibraryModel;
import ee.dratera.digi.android.model.PropertyChange;
import ee.dratera.digi.android.signal.Signal;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page whether the user is signed in, and signs in ({@code signIn} with username and password)
 * or out ({@code signOut}) on its calls.
 */
@Singleton
public class AuthenticationApi extends BasicJsApiService
{
    private LibraryModel _libraryModel = null;

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _modelChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            // Sends one message for each matching change in the batch and ignores changes to other
            // properties.
            for (PropertyChange<LibraryModel> change : changes) {
                if (change.getPropertyName().equals("isSignedIn")) {
                    sendUpdate(getInitJson());
                }
            }
        }
    };

    @Inject
    AuthenticationApi(LibraryModel libraryModel) {
        super("authenticationService");
        _libraryModel = libraryModel;
    }

    @Override
    public JSONObject onActivate() {
        // The handler is only added here, so the page gets no updates before activation.
        _libraryModel.getChangedSignal().add(_modelChangedHandler);
        return super.onActivate();
    }

    @Override
    protected JSONObject getUpdateJson() throws JSONException {
        return new JSONObject().put("isSignedIn", _libraryModel.isSignedIn());
    }

    @Override
    protected void call(JsApiAction action) {
        // Actions are matched by name, and any other name does nothing.
        if (action.name.equals("signIn")) {
            // optString returns a default instead of throwing when a field is absent.
            _libraryModel.signIn(action.data.optString("username"), action.data.optString("password"));
        } else if (action.name.equals("signOut")) {
            _libraryModel.signOut();
        }
    }
}
