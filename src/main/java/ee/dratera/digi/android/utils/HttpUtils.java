/*
 * Builds HttpURLConnections for the app's requests. createConnection appends the URL-encoded
 * query, sets the method and headers, optionally sets If-Modified-Since, and sends a UTF-8 body.
 * It returns the connection for the caller to read the response. Any IOException along the way is
 * logged and turned into null, so callers must check for null. queryParams and headers are
 * iterated directly and must not be null.
 */
package ee.dratera.digi.android.utils;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils
{
	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	@Inject
	public HttpUtils() {
	}

	// Methods --------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Opens a connection to the url with the encoded query and the headers, and writes the payload, if any,
	 * with its content type. An ifModifiedSince of 0 sends none. Null when no connection can be opened.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> queryParams, String payload, List<Header> headers, String contentType, String method, long ifModifiedSince) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : queryParams) {
				query.append(query.length() > 0 || url.contains("?") ? '&' : '?')
						.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}

			// openConnection doesn't contact the server yet, so the method and headers can still
			// be set.
			HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
			// An unsupported method name throws ProtocolException, an IOException, and the method
			// returns null.
			connection.setRequestMethod(method);
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			if (ifModifiedSince > 0) {
				connection.setIfModifiedSince(ifModifiedSince);
			}
			// With no payload, contentType is ignored and the request has no body.
			if (payload != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				// getOutputStream connects, so every header must already be set. Closing the
				// stream sends the body before the caller reads the response.
				try (OutputStream out = connection.getOutputStream()) {
					out.write(payload.getBytes(StandardCharsets.UTF_8));
				}
			}
			return connection;
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.NETWORK, e, "Can't open a connection to %s", url);
			return null;
		}
	}

	/**
	 * Only 200 through 299 count, so 304 Not Modified, a reply to If-Modified-Since, reads as
	 * unsuccessful.
	 */
	public static boolean isHttpSuccessful(int responseCode) {
		return responseCode >= 200 && responseCode < 300;
	}
}
