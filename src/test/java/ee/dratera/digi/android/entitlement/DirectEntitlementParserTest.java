/*
 * Checks DirectEntitlementParser on its own, with no network. It covers escaping in the
 * credentials payload, reading the token or error code from sign-in responses, and wrapping of
 * malformed XML.
 */
package ee.dratera.digi.android.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementParserTest
{
	/**
	 * Robolectric supplies android.util.Xml, which the parser's pull parser comes from.
	 */
	private final DirectEntitlementParser _parser = new DirectEntitlementParser();

	private DirectEntitlementResponse parse(String xml) throws DirectEntitlementParserException {
		// Wraps the string as a UTF-8 stream, the form the service gets from a connection.
		return _parser.parseSignInResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void payloadEscapesCredentialsAndSendsNullAsEmpty() throws Exception {
		// &, < and > come out escaped, and a null password becomes an empty element.
		assertEquals("<credentials><emailAddress>a&amp;b&lt;c&gt;@example.com</emailAddress><password></password></credentials>",
				_parser.createCredentialsPayload("a&b<c>@example.com", null));
	}

	@Test
	public void responseGivesTokenOrErrorCode() throws Exception {
		// The other element and its child, plus the whitespace between tags, must be skipped for
		// the token to be read.
		DirectEntitlementResponse signedIn = parse("<result httpResponseCode=\"200\">\n <other><x/></other>\n <authToken>T-1</authToken>\n</result>");
		assertEquals(200, signedIn.httpResponseCode);
		assertEquals("T-1", signedIn.token);

		// A self-closing result with an error code yields no token.
		DirectEntitlementResponse refused = parse("<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>");
		assertEquals(401, refused.httpResponseCode);
		assertEquals("InvalidCredentials", refused.errorCode);
		assertNull(refused.token);
	}

	@Test
	public void malformedResponsesAreWrapped() {
		// In order: a non-numeric code, an empty document, a truncated token and unclosed
		// elements. Each must raise DirectEntitlementParserException rather than any other
		// exception.
		for (String xml : new String[] { "<result httpResponseCode=\"OK\"/>", "", "<result httpResponseCode=\"200\"><authToken>T", "<result><other>" }) {
			try {
				parse(xml);
				fail(xml);
			} catch (DirectEntitlementParserException e) {
				// expected
			}
		}
	}
}
