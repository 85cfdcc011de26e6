/*
 * Builds the XML body that carries sign-in credentials and reads the sign-in reply into a
 * DirectEntitlementResponse, using pull-parser helpers inherited from BaseXmlParser. Every parse
 * failure, whether I/O, XML or a bad number, is rethrown as DirectEntitlementParserException, and
 * the input stream is closed whatever the outcome.
 */
package ee.dratera.digi.android.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import ee.dratera.digi.android.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
	// Constructors --------------------------------------------------------------------------------------------------------------------------
	@Inject
	DirectEntitlementParser() {
		super();
	}

	// Implementation ----------------------------------------------------------------------------------------------------------------------------
    public String createCredentialsPayload(String emailAddress, String password) throws DirectEntitlementParserException
    {
    	Escaper escaper = XmlEscapers.xmlContentEscaper();
    	
    	// Null becomes an empty string, so the escaper always gets a value and the element is
    	// written empty.
    	if(emailAddress == null)
    		emailAddress = "";
    	
    	if(password == null)
    		password = "";
    	
    	// Content escaping turns &, < and > into entities, so a password of a<b is sent as a&lt;b
    	// and cannot break the element structure.
    	emailAddress = escaper.escape(emailAddress);
    	password = escaper.escape(password);
    	
    	return String.format("<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>", emailAddress, password);
    }

    public DirectEntitlementResponse parseSignInResponse(InputStream xmlStream) throws DirectEntitlementParserException
	{
		DirectEntitlementResponse entitlementResponse = new DirectEntitlementResponse();

		// A null stream yields the default response, httpResponseCode -1 and a null token, without
		// throwing.
		if (xmlStream == null)
			return entitlementResponse;

		try {
			XmlPullParser parser = createParser(xmlStream);

			// The loop ends at the first END_TAG that next() returns itself, so nested elements
			// must be consumed by the helper calls below. A document that ends before it is malformed.
			do {
				// For <result httpResponseCode="200"><authToken>abc</authToken></result>, the
				// result tag sets 200, the helper reads abc, and the next event, the end of
				// result, stops the loop.
				int eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT)
					throw new XmlPullParserException("Unexpected end of document");
				if (eventType == XmlPullParser.END_TAG)
					break;
				
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equals("result")) {
						// A missing or non-numeric httpResponseCode attribute makes parseInt throw
						// NumberFormatException, which is caught below.
						entitlementResponse.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
						entitlementResponse.errorCode = parser.getAttributeValue(null, "errorCode");
					} else if (name.equals("authToken")) {
						entitlementResponse.token = readXmlTextNoFail(parser);
					} else
						skipTag(parser);
				}
			} while (true);
		} catch (IOException e) {
			throw new DirectEntitlementParserException(e);
		} catch (XmlPullParserException e) {
			throw new DirectEntitlementParserException(e);
		} catch (NumberFormatException e) {
			throw new DirectEntitlementParserException(e);
		} finally {
			// Close errors are swallowed so they do not replace the result or an exception already
			// being thrown.
			if (xmlStream != null)
				try {
					xmlStream.close();
				} catch (Exception e) {
				}
		}

		return entitlementResponse;
	}
}
