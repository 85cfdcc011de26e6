/*
 * Base class for pull parsers, with helpers that create a parser over a stream, read an element's
 * text and skip a subtree. Each helper expects the parser positioned on a start tag and leaves it
 * on the matching end tag.
 */
package ee.dratera.digi.android.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseXmlParser
{
	protected XmlPullParser createParser(InputStream xmlStream) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect it from the stream or the XML declaration.
		parser.setInput(xmlStream, null);
		return parser;
	}

	/**
	 * Reads the current element's text and leaves the parser on its end tag; null when the element holds
	 * no plain text.
	 */
	protected String readXmlTextNoFail(XmlPullParser parser) {
		try {
			// nextText requires the parser to be on a START_TAG and fails when the element
			// contains child elements.
			return parser.nextText();
		} catch (XmlPullParserException | IOException e) {
			return null;
		}
	}

	/**
	 * Skips the current element with its children and leaves the parser on its end tag.
	 */
	protected void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Starts at 1 because the parser is already on the start tag. For <a><b/></a>, the depth
		// goes 2, 1, 0 and the loop stops on a's end tag.
		int depth = 1;
		while (depth > 0) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				depth++;
			} else if (eventType == XmlPullParser.END_TAG) {
				depth--;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				// Truncated input would otherwise never reach depth 0.
				throw new XmlPullParserException("Unexpected end of document");
			}
		}
	}
}
