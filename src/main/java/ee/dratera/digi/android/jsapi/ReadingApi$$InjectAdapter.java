/*
 * Creates and injects the singleton ReadingApi for the dependency graph. attach resolves the
 * FolioViewModel binding for the constructor and the FolioApiService members binding. get
 * constructs the instance with the view model and then injects the inherited fields.
 */
package ee.dratera.digi.android.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} for {@code ee.dratera.digi.android.jsapi.ReadingApi}.
 */
@SuppressWarnings("all")
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>,
		MembersInjector<ReadingApi> {
	private Binding<FolioViewModel> folioViewModel;
	private Binding<FolioApiService> supertype;

	public ReadingApi$$InjectAdapter() {
		// Provided under its class key as a singleton, matching @Singleton on ReadingApi.
		super("ee.dratera.digi.android.jsapi.ReadingApi", "members/ee.dratera.digi.android.jsapi.ReadingApi",
		      true, ReadingApi.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("ee.dratera.digi.android.folioview.model.FolioViewModel", ReadingApi.class);
		supertype = (Binding<FolioApiService>)linker.requestBinding("members/ee.dratera.digi.android.jsapi.FolioApiService", ReadingApi.class, false, true);
	}

	/**
	 * Adds the bindings this binding depends on.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// The view model feeds the constructor, so it is a get dependency. The supertype only adds
		// members injection.
		getBindings.add(folioViewModel);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-initialized instance of {@code ee.dratera.digi.android.jsapi.ReadingApi}.
	 */
	@Override public ReadingApi get() {
		// Construction comes before member injection, so the constructor cannot use inherited
		// injected fields.
		ReadingApi result = new ReadingApi(folioViewModel.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying their dependencies.
	 */
	@Override
	public void injectMembers(ReadingApi object) {
		// ReadingApi declares no injected fields of its own, so only the FolioApiService fields
		// are set.
		supertype.injectMembers(object);
	}
}
