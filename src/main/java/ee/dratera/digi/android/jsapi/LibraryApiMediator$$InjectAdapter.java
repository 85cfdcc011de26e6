/*
 * Fills the eight service fields of a LibraryApiMediator and, through the supertype binding, the
 * fields it inherits from JsApiMediator. attach resolves one binding per service type plus the
 * JsApiMediator members binding. getDependencies reports all of them as members-injection
 * dependencies. injectMembers assigns each field from its binding's get() and then delegates to
 * the supertype.
 */
package ee.dratera.digi.android.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} for {@code ee.dratera.digi.android.jsapi.LibraryApiMediator}.
 */
@SuppressWarnings("all")
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements
MembersInjector<LibraryApiMediator> {
  /**
   * One binding per injected service field of the mediator, in the same order that injectMembers
   * assigns them.
   */
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // There is no provide key because the mediator's only constructor takes a WebView, so the
    // graph only injects instances built by that constructor.
    super(null, "members/ee.dratera.digi.android.jsapi.LibraryApiMediator", false,
        LibraryApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.AuthenticationApi", LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding(
        "ee.dratera.digi.android.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // Resolves the members-only binding of the base class, which sets _threadUtils.
    supertype = (Binding<JsApiMediator>) linker.requestBinding(
        "members/ee.dratera.digi.android.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All of these go to the members set because none is needed to construct the mediator.
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(LibraryApiMediator object) {
    // These are the values that LibraryApiMediator's constructor registers right after super(view)
    // returns, so injection has to be complete by then.
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // Base-class fields are filled last, after the subclass's own. The two sets of fields do not
    // overlap, so this order changes no values.
    supertype.injectMembers(object);
  }
}
