/*
 * Pull-parses the folio list into new folios, one for each folio start tag at any depth; other
 * elements and text are skipped.
 */
package ee.dratera.digi.android.model;

import ee.dratera.digi.android.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Makes folios from the library server's folio list: {@code <folios><folio id="…" title="…"/>…</folios>}.
 */
@Singleton
public class FolioFactory extends BaseXmlParser
{
	@Inject
	public FolioFactory() {
	}

	public List<Folio> createFolios(InputStream xmlStream) throws XmlPullParserException, IOException {
		List<Folio> folios = new ArrayList<Folio>();
		XmlPullParser parser = createParser(xmlStream);
		// next moves past the start-of-document event, so the loop sees each later event once.
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("folio")) {
				// An absent id or title attribute gives null for that field.
				folios.add(new Folio(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "title")));
			}
		}
		return folios;
	}
}
