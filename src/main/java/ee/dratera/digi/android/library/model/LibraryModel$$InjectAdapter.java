/*
 * Builds and injects LibraryModel for the Dagger 1 graph. attach looks up nine bindings by key:
 * two feed the constructor and seven fill fields. get calls the two-argument constructor first and
 * injectMembers after it, so the field values arrive only once the constructor has finished, and
 * the constructor cannot use them. getDependencies reports the same split, so the Linker knows
 * which bindings each path needs. attach must run before get, getDependencies or injectMembers,
 * since all of them read the bindings it stores.
 */
package ee.dratera.digi.android.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.auth.AuthenticationProvider;
import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.library.operation.OperationFactory;
import ee.dratera.digi.android.model.FolioFactory;
import ee.dratera.digi.android.persistence.PersistenceManager;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.utils.AssetUtils;
import ee.dratera.digi.android.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements MembersInjector<LibraryModel>, Provider<LibraryModel> {
  private Binding<PersistenceManager> persistenceManagerBinding;
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<FolioFactory> folioFactoryBinding;
  private Binding<AssetUtils> assetUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;
  /**
   * A second binding for the SignalFactory key, kept apart from signalFactoryBinding because this
   * one feeds the constructor argument and the other fills the field.
   */
  private Binding<SignalFactory> signalFactoryParamBinding;
  private Binding<AuthenticationProvider> authenticationProviderParamBinding;

  public LibraryModel$$InjectAdapter() {
    super("ee.dratera.digi.android.library.model.LibraryModel", "members/ee.dratera.digi.android.library.model.LibraryModel", true, LibraryModel.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names LibraryModel as the class that needs the key, so a failed lookup can be
    // traced back to it.
    persistenceManagerBinding = (Binding<PersistenceManager>) linker.requestBinding("ee.dratera.digi.android.persistence.PersistenceManager", LibraryModel.class);
    operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding("ee.dratera.digi.android.library.operation.OperationFactory", LibraryModel.class);
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("ee.dratera.digi.android.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("ee.dratera.digi.android.signal.SignalFactory", LibraryModel.class);
    folioFactoryBinding = (Binding<FolioFactory>) linker.requestBinding("ee.dratera.digi.android.model.FolioFactory", LibraryModel.class);
    assetUtilsBinding = (Binding<AssetUtils>) linker.requestBinding("ee.dratera.digi.android.utils.AssetUtils", LibraryModel.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("ee.dratera.digi.android.configuration.SettingsService", LibraryModel.class);
    signalFactoryParamBinding = (Binding<SignalFactory>) linker.requestBinding("ee.dratera.digi.android.signal.SignalFactory", LibraryModel.class);
    authenticationProviderParamBinding = (Binding<AuthenticationProvider>) linker.requestBinding("ee.dratera.digi.android.auth.AuthenticationProvider", LibraryModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings and field dependencies go into
    // injectMembersBindings. This mirrors how get and injectMembers use them.
    getBindings.add(signalFactoryParamBinding);
    getBindings.add(authenticationProviderParamBinding);
    injectMembersBindings.add(persistenceManagerBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(signalFactoryBinding);
    injectMembersBindings.add(folioFactoryBinding);
    injectMembersBindings.add(assetUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
  }

  @Override
  public LibraryModel get() {
    // The constructor arguments resolve first. The model therefore registers its authentication
    // handler before any injected field is set.
    LibraryModel result = new LibraryModel(signalFactoryParamBinding.get(), authenticationProviderParamBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryModel object) {
    // These lines assign package-private fields of LibraryModel directly. Making those fields
    // private or renaming them breaks this adapter. None of these assignments calls back into the
    // model, so their order has no effect.
    object._persistenceManager = persistenceManagerBinding.get();
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    object._signalFactory = signalFactoryBinding.get();
    object._folioFactory = folioFactoryBinding.get();
    object._assetUtils = assetUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
