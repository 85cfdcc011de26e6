/*
 * Supplies the application context to the dependency graph; the classes listed in the annotation
 * are the entry points the graph can build and inject, and what they need is found through their
 * own injectable constructors.
 */
package ee.dratera.digi.android;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import ee.dratera.digi.android.folioview.model.FolioViewModel;
import ee.dratera.digi.android.jsapi.LibraryApiMediator;
import ee.dratera.digi.android.jsapi.ReadingApiMediator;
import ee.dratera.digi.android.library.PreviewCachingStrategyFactory;
import ee.dratera.digi.android.library.model.LibraryModel;
import ee.dratera.digi.android.persistence.PersistenceManager;

@Module(injects = { LibraryApiMediator.class, ReadingApiMediator.class, LibraryModel.class, PersistenceManager.class, FolioViewModel.class,
		PreviewCachingStrategyFactory.class })
public class ApplicationModule
{
	private final Context _context;

	public ApplicationModule(Context context) {
		_context = context;
	}

	// Every injected Context is this one instance, held for the life of the module.
	@Provides
	Context provideContext() {
		return _context;
	}
}
