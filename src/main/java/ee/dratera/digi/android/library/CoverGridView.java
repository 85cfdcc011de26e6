/*
 * A plain GridView subclass with only the constructor used from code.
 */
package ee.dratera.digi.android.library;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of folio covers.
 */
public class CoverGridView extends GridView
{
	public CoverGridView(Context context) {
		super(context);
	}
}
