/*
 * Supplies PreviewCachingStrategyFactory instances to the Dagger 1 object graph. attach looks up
 * the FolioPreviewProvider binding. get builds the factory with its no-argument constructor and
 * then fills its one field through injectMembers. attach must run before get or injectMembers,
 * because both read the binding that attach stores.
 */
package ee.dratera.digi.android.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.library.preview.FolioPreviewProvider;

import java.util.Set;

import javax.inject.Provider;

public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory> implements MembersInjector<PreviewCachingStrategyFactory>, Provider<PreviewCachingStrategyFactory> {
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    // The first key serves get requests and the members/ key serves field-only injection. The true
    // flag marks the binding as a singleton.
    super("ee.dratera.digi.android.library.PreviewCachingStrategyFactory", "members/ee.dratera.digi.android.library.PreviewCachingStrategyFactory", true, PreviewCachingStrategyFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding("ee.dratera.digi.android.library.preview.FolioPreviewProvider", PreviewCachingStrategyFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The provider is listed only as a members dependency because the constructor takes no
    // arguments.
    injectMembersBindings.add(_folioPreviewProvider);
  }

  @Override
  public PreviewCachingStrategyFactory get() {
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreviewCachingStrategyFactory object) {
    // This assigns the package-private field directly, so that field must stay non-private and in
    // this package.
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }
}
