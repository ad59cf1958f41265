/*
 * Tests the library against the server started once for the class, covering both sign-in flows,
 * the connection and the API. signIn opens the authorize URL the factory builds, without following
 * the redirect, and returns the redirect target. The implicit grant puts the token in that
 * target's fragment; the authorization-code grant puts a code in its query, which exchangeCode
 * trades for an AccessGrant. The tests cover a working token, a refused token, an unreachable
 * server, a failed array fetch, and the fields of the exchanged grant.
 */
package gr.dravarex.client.android.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzAddress;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.stubs.DravaRexServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.social.connect.Connection;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.GrantType;
import org.springframework.social.oauth2.OAuth2Parameters;
import org.springframework.web.client.RestTemplate;

/**
 * The library against the DravaRex stand-in (stubs): signing in, the connection and the API.
 */
@RunWith(RobolectricTestRunner.class)
public class DravaRexConnectionTest {

	private static final String API = "https://dravarex.example/dravarex/api/v1/";

	/**
	 * Client id and secret for the authorize and token requests; each test instance gets its own
	 * factory.
	 */
	private final DravaRexConnectionFactory factory = new DravaRexConnectionFactory("id", "secret");

	@BeforeClass
	public static void startServer() {
		// Runs once before the tests of this class, so every request below has a server to reach.
		DravaRexServer.ensureStarted();
	}

	@Test
	public void aTokenFromTheAuthorizePageReachesTheApi() throws Exception {
		String fragment = URI.create(signIn(GrantType.IMPLICIT_GRANT)).getFragment();
		assertTrue(fragment, fragment.startsWith("access_token="));
		// Takes the first fragment parameter's value: "access_token=abc&token_type=bearer" gives
		// "abc".
		String token = fragment.substring("access_token=".length()).split("&")[0];
		Connection<DravaRex> connection = factory.createConnection(new AccessGrant(token));
		DravaRex api = connection.getApi();

		WzLocation location = new WzLocation();
		location.setTitle("Test cafe " + System.nanoTime());
		location.setType("poi.cafe");
		location.setLatitude(37.9837);
		location.setLongitude(23.7293);
		location.setAddress(new WzAddress());
		// Posted through the raw RestOperations; the list call below must then contain this id.
		int id = api.restOperations().postForObject(API + "location", location, WzResponse.class).getId();
		WzLocation found = null;
		// Scans the whole list for the new id, which is unique.
		for (WzLocation each : api.locationOperations().getLocations()) {
			if (each.getId() == id) {
				found = each;
			}
		}
		assertNotNull("the posted location is listed", found);
		assertEquals(location.getTitle(), found.getTitle());
		// The label was never set on the posted location, so the server must have derived it from
		// "poi.cafe".
		assertEquals("Cafe", found.getTypeLabel());
		assertNotNull(api.messageOperations().getMessages());
		// With a valid token, the connection test succeeds.
		assertTrue(connection.test());
	}

	@Test
	public void aRefusedTokenExpiresTheAuthorization() {
		Connection<DravaRex> connection = factory.createConnection(new AccessGrant("not-a-token"));
		try {
			// The server answers the made-up token with 401, which DravaRexErrorHandler turns into
			// the expected exception.
			connection.getApi().messageOperations().getMessages();
			fail("a refused token must fail");
		} catch (ExpiredAuthorizationException expected) {
		}
		assertFalse(connection.test());
	}

	@Test
	public void anUnreachableServerFailsTheConnectionTest() throws Exception {
		Connection<DravaRex> connection = factory.createConnection(exchangeCode());
		assertTrue(connection.test());
		int closedPort;
		// Binds port 0 to get a free port, then closes the socket so nothing listens there and the
		// proxy connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		SimpleClientHttpRequestFactory unreachable = new SimpleClientHttpRequestFactory();
		unreachable.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
		((RestTemplate) connection.getApi().restOperations()).setRequestFactory(unreachable);
		// A connection failure makes getMessages return null rather than throw.
		assertNull(connection.getApi().messageOperations().getMessages());
		assertFalse(connection.test());
	}

	@Test
	public void fetchObjectArrayGivesNullAfterARestError() throws Exception {
		DravaRex api = factory.createConnection(exchangeCode()).getApi();
		assertNotNull(api.fetchObjectArray(URI.create(API + "location"), WzLocation[].class));
		// An error answer for an unknown path gives null, not an exception.
		assertNull(api.fetchObjectArray(URI.create(API + "no-such-thing"), WzLocation[].class));
	}

	@Test
	public void anAuthorizationCodeIsExchangedForAGrant() throws Exception {
		AccessGrant grant = exchangeCode();
		assertNotNull(grant.getAccessToken());
		// The grant keeps the scope asked for in signIn.
		assertEquals("read,write", grant.getScope());
		assertNotNull(grant.getRefreshToken());
		// The expire time is in epoch milliseconds and must lie in the future.
		assertTrue(grant.getExpireTime() > System.currentTimeMillis());
	}

	/** Signs in with an authorization code, as a web app would. */
	private AccessGrant exchangeCode() throws Exception {
		// Expects the code as the only query parameter, so everything after "code=" is taken as
		// the code.
		String query = URI.create(signIn(GrantType.AUTHORIZATION_CODE)).getQuery();
		assertTrue(query, query.startsWith("code="));
		// The redirect URI must be the one the authorize request used.
		return factory.getOAuthOperations().exchangeForAccess(query.substring("code=".length()), DravaRex.LOGIN_SUCCESSFULL_URL, null);
	}

	/** Opens the authorize URL the library builds and gives where it redirects to. */
	private String signIn(GrantType grantType) throws Exception {
		OAuth2Parameters parameters = new OAuth2Parameters();
		parameters.setRedirectUri(DravaRex.LOGIN_SUCCESSFULL_URL);
		parameters.setScope("read,write");
		String authorizeUrl = factory.getOAuthOperations().buildAuthorizeUrl(grantType, parameters);
		HttpURLConnection http = (HttpURLConnection) new URL(authorizeUrl).openConnection();
		// Not following the redirect lets the test read the 302 and its Location header without
		// loading the success page.
		http.setInstanceFollowRedirects(false);
		try {
			assertEquals(302, http.getResponseCode());
			String location = http.getHeaderField("Location");
			// The redirect goes to the success URL, carrying the token in its fragment or the code
			// in its query.
			assertTrue(location, location.startsWith(DravaRex.LOGIN_SUCCESSFULL_URL));
			return location;
		} finally {
			// Disconnects even when an assertion fails.
			http.disconnect();
		}
	}
}
