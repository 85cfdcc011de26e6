/*
 * Fills the injected ThreadUtils field of a JsApiMediator for the dependency graph. attach looks
 * up the ThreadUtils binding, getDependencies reports it, and injectMembers copies its instance
 * into the mediator, so attach has to run before any injection.
 */
package ee.dratera.digi.android.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} for {@code ee.dratera.digi.android.jsapi.JsApiMediator}.
 */
@SuppressWarnings("all")
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements
MembersInjector<JsApiMediator> {
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    // The provide key is null and the binding is not a singleton, so this adapter only injects
    // members into a mediator that was constructed elsewhere.
    super(null, "members/ee.dratera.digi.android.jsapi.JsApiMediator", false,
        JsApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
        "ee.dratera.digi.android.utils.concurrent.ThreadUtils", JsApiMediator.class);
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(JsApiMediator object) {
    // Assigns the package-private field directly. _threadUtils stays null until attach has run.
    object._threadUtils = _threadUtils.get();
  }
}
