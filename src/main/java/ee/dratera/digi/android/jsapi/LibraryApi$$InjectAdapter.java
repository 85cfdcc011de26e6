/*
 * Creates and injects the singleton LibraryApi for the dependency graph. attach resolves the
 * LibraryModel binding needed by the constructor and the members binding of FolioApiService. get
 * builds the instance with the model and then injects the inherited fields.
 */
package ee.dratera.digi.android.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import ee.dratera.digi.android.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} for {@code ee.dratera.digi.android.jsapi.LibraryApi}.
 */
@SuppressWarnings("all")
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>,
		MembersInjector<LibraryApi> {
	private Binding<LibraryModel> libraryModel;
	private Binding<FolioApiService> supertype;

	public LibraryApi$$InjectAdapter() {
		// Provides LibraryApi under its class key as a singleton, matching its @Singleton
		// annotation.
		super("ee.dratera.digi.android.jsapi.LibraryApi", "members/ee.dratera.digi.android.jsapi.LibraryApi",
		      true, LibraryApi.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		libraryModel = (Binding<LibraryModel>)linker.requestBinding("ee.dratera.digi.android.library.model.LibraryModel", LibraryApi.class);
		supertype = (Binding<FolioApiService>)linker.requestBinding("members/ee.dratera.digi.android.jsapi.FolioApiService", LibraryApi.class, false, true);
	}

	/**
	 * Adds the bindings this binding depends on.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// The model is needed to construct the object, so it is a get dependency. The supertype
		// only contributes members injection.
		getBindings.add(libraryModel);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-initialized instance of {@code ee.dratera.digi.android.jsapi.LibraryApi}.
	 */
	@Override public LibraryApi get() {
		LibraryApi result = new LibraryApi(libraryModel.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying their dependencies.
	 */
	@Override
	public void injectMembers(LibraryApi object) {
		// LibraryApi declares no injected fields of its own, so member injection is delegated
		// entirely to the FolioApiService binding.
		supertype.injectMembers(object);
	}
}
