/*
 * Checks that the factory from the application graph binds each PreviewCachingStrategy to the
 * CoverGridView it was made for, while every strategy it makes holds the same folio preview
 * provider.
 */
package ee.dratera.digi.android.library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import ee.dratera.digi.android.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewCachingStrategyFactoryTest
{
	@Test
	public void strategiesAreBoundToTheirViewAndShareOneProvider() {
		PreviewCachingStrategyFactory factory = MainApplication.getApplication().getApplicationGraph().get(PreviewCachingStrategyFactory.class);
		CoverGridView view = new CoverGridView(RuntimeEnvironment.getApplication());

		PreviewCachingStrategy strategy = factory.create(view);
		assertSame(view, strategy._coverGridView);
		assertNotNull(strategy._folioPreviewProvider);
		// A strategy for a second view must hold the very same provider object, not an equal one.
		assertSame(strategy._folioPreviewProvider, factory.create(new CoverGridView(RuntimeEnvironment.getApplication()))._folioPreviewProvider);
	}
}
