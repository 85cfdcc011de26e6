/*
 * Singleton factory that pairs a given CoverGridView with the injected FolioPreviewProvider to
 * build a PreviewCachingStrategy.
 */
package ee.dratera.digi.android.library;

import ee.dratera.digi.android.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {

	@Inject FolioPreviewProvider _folioPreviewProvider;

	@Inject
	public PreviewCachingStrategyFactory () {

	}

	/**
	 * The provider is set only when this instance came through injection, since the constructor
	 * assigns nothing.
	 */
	public PreviewCachingStrategy create (CoverGridView coverGridView) {
		return new PreviewCachingStrategy(coverGridView, _folioPreviewProvider);
	}

}
