/*
 * Supplies the singleton DirectEntitlementService to Dagger through constructor injection.
 * attach() looks up bindings for the five constructor arguments, getDependencies() reports them as
 * needed by get(), and get() asks each binding for an instance and passes them in. There is no
 * members-injection side, so the adapter implements Provider only.
 */
package ee.dratera.digi.android.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.utils.DeviceUtils;
import ee.dratera.digi.android.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService> {
  private Binding<SignalFactory> signalFactory;
  private Binding<HttpUtils> httpUtils;
  private Binding<SettingsService> settingsService;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    super("ee.dratera.digi.android.entitlement.DirectEntitlementService", "members/ee.dratera.digi.android.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // These keys lack the members/ prefix, so they ask for provided instances rather than member
    // injection.
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("ee.dratera.digi.android.signal.SignalFactory", DirectEntitlementService.class);
    httpUtils = (Binding<HttpUtils>) linker.requestBinding("ee.dratera.digi.android.utils.HttpUtils", DirectEntitlementService.class);
    settingsService = (Binding<SettingsService>) linker.requestBinding("ee.dratera.digi.android.configuration.SettingsService", DirectEntitlementService.class);
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("ee.dratera.digi.android.utils.DeviceUtils", DirectEntitlementService.class);
    xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("ee.dratera.digi.android.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  @Override
  public DirectEntitlementService get() {
    // The arguments must stay in the constructor's order, signalFactory first and xmlParser last;
    // attach() must already have run, or these fields are null.
    return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }

}
