/*
 * Pairs one cover grid with the preview provider; both references are fixed at construction and
 * visible to the rest of the package.
 */
package ee.dratera.digi.android.library;

import ee.dratera.digi.android.library.preview.FolioPreviewProvider;

/**
 * Caches the previews of one cover grid from the shared preview provider.
 */
public class PreviewCachingStrategy
{
	final CoverGridView _coverGridView;
	final FolioPreviewProvider _folioPreviewProvider;

	public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider folioPreviewProvider) {
		_coverGridView = coverGridView;
		_folioPreviewProvider = folioPreviewProvider;
	}
}
