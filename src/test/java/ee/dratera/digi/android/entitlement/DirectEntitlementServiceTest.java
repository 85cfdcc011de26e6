/*
 * Runs DirectEntitlementService against the stub HTTP server. A fresh server starts over a
 * temporary copy of its files before each test and stops after it. The service is assembled by
 * hand from real helpers. Its settings come from the app's asset except for the keys each test
 * overrides through the map. The tests cover a blank password, both request styles selected by the
 * version setting, and an unsuccessful HTTP status.
 */
package ee.dratera.digi.android.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import ee.dratera.digi.android.TestSupport;
import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.utils.DeviceUtils;
import ee.dratera.digi.android.utils.HttpUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementServiceTest
{
	/**
	 * JUnit creates and deletes the folder for each test, so every test starts from the original
	 * stub files.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private HttpServer _server;

	@Before
	public void startServer() throws Exception {
		// The server binds to a fixed port, so only one may run at a time.
		_server = TestSupport.startStub(_folder.getRoot().toPath());
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once and frees the port for the next test.
		_server.stop(0);
	}

	/**
	 * The service with the asset's settings, less those given here.
	 */
	private DirectEntitlementService service(Map<String, String> settings) {
		Context context = RuntimeEnvironment.getApplication();
		// Only getString is overridden, so the service sees the override map for the keys it reads
		// this way and the asset for everything else.
		SettingsService settingsService = new SettingsService(context) {
			@Override
			public String getString(String key) {
				// getOrDefault evaluates super.getString first, so the asset key is read even when
				// it is overridden.
				return settings.getOrDefault(key, super.getString(key));
			}
		};
		// The dependencies are built directly instead of taken from the application graph, so each
		// test gets its own instance.
		return new DirectEntitlementService(new SignalFactory(), new HttpUtils(), settingsService, new DeviceUtils(context), new DirectEntitlementParser());
	}

	@Test
	public void blankCredentialsSendNoRequest() throws Exception {
		// A response code of -1 shows that no HTTP request was made for an empty password.
		assertEquals(-1, service(Map.of()).getToken("reader@example.com", "").httpResponseCode);
	}

	@Test
	public void versionTwoPostsAndVersionOneQueriesTheCredentials() throws Exception {
		// "2" and then "1" are each put into the same endpoint setting, so both request styles
		// reach the stub.
		for (String version : new String[] { "2", "1" }) {
			DirectEntitlementService service = service(Map.of("Endpoints/DirectEntitlementVersion", version));
			assertNotNull(version, service.getToken("reader@example.com", "secret").token);

			// The stub refuses the wrong password with InvalidCredentials in either style.
			DirectEntitlementResponse refused = service.getToken("reader@example.com", "wrong");
			assertEquals(version, "InvalidCredentials", refused.errorCode);
			assertNull(refused.token);
		}
	}

	@Test
	public void unsuccessfulStatusKeepsItsCodeAndNoToken() throws Exception {
		// A URL the stub doesn't serve returns 404, and the service keeps that code without a
		// token.
		DirectEntitlementResponse response = service(Map.of("Endpoints/DirectEntitlement", "http://localhost:18089/missing")).getToken("reader@example.com", "secret");
		assertEquals(404, response.httpResponseCode);
		assertNull(response.token);
	}
}
