/*
 * Signs a user in against the direct entitlement endpoint and returns either the parsed token or
 * the failure status. getToken reads the call version and endpoint from SettingsService, adds app
 * and device identifiers from DeviceUtils to the query, opens the request through HttpUtils, and
 * hands a successful body to DirectEntitlementParser. Problems found before the request, such as
 * blank credentials or a blank endpoint, are logged and produce an unfilled response rather than
 * an exception.
 */
package ee.dratera.digi.android.entitlement;

import com.google.common.base.Strings;

import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.utils.DeviceUtils;
import ee.dratera.digi.android.utils.HttpUtils;
import ee.dratera.digi.android.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService
{
	// Members --------------------------------------------------------------------------------------------------------------------------------
	private HttpUtils _httpUtils;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils;
	private DirectEntitlementParser _xmlParser;

	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	@Inject
	public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils, SettingsService settingsService, DeviceUtils deviceUtils, DirectEntitlementParser xmlParser)
	{
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	// Methods --------------------------------------------------------------------------------------------------------------------------------
	public DirectEntitlementResponse getToken(String username, String password) throws Exception
	{
		HttpURLConnection connection = null;

		DirectEntitlementResponse response = new DirectEntitlementResponse();

		// Blank credentials stop the call before any settings lookup or network call, so the
		// caller gets httpResponseCode -1 and a null token.
		if(Strings.isNullOrEmpty(username) || Strings.isNullOrEmpty(password))
		{
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
			
			return response;
		}

		List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		int callVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
		String method = "GET";
		String inputPayload = null;

		// Version 1 sends the credentials as query parameters on a GET, version 2 sends them as an
		// escaped XML body on a POST, and any other version sends a GET that carries only the app
		// parameters.
		if (callVersion == 1)
		{
			queryParams.add(new BasicNameValuePair("emailAddress", username));
			queryParams.add(new BasicNameValuePair("password", password));
		}
		else if (callVersion == 2)
		{
			method = "POST";
			inputPayload = _xmlParser.createCredentialsPayload(username, password);
		}

		// These three parameters are added for every version.
		queryParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
		queryParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
		queryParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

		try
		{
			// Parse the endpoint directly from the settings
			String endPoint = _settingsService.getString("Endpoints/DirectEntitlement");

			if (!Strings.isNullOrEmpty(endPoint))
			{
				List<Header> headers = new ArrayList<Header>();
				headers.add(new BasicHeader("Accept", "application/xml"));
				connection = _httpUtils.createConnection(UriUtils.combinePathParts(endPoint, "/SignInWithCredentials"), queryParams, inputPayload, headers, "application/xml", method, 0L);

				if (connection != null)
				{
					connection.connect();

					int responseCode = connection.getResponseCode();

					if (HttpUtils.isHttpSuccessful(responseCode))
					{
						response = _xmlParser.parseSignInResponse(connection.getInputStream());
					}
					else
					{
						// Only the status is kept for a rejected reply; the body is not read, so
						// token and errorCode stay null.
						response.httpResponseCode = responseCode;

						DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
					}
				}
				else
				{
					DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endPoint);
				}
			}
			else
			{
				DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
			}
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}

		// This guard makes sure callers always receive an object, never null.
		if(response == null)
			response = new DirectEntitlementResponse();

		return response;
	}
}
