/*
 * A single shared preview provider with only an injectable constructor.
 */
package ee.dratera.digi.android.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider
{
	@Inject
	public FolioPreviewProvider() {
	}
}
