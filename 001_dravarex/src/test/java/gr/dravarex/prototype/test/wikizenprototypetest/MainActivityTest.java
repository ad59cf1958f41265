/*
 * Drives MainActivity and the screens next to it end to end on Robolectric, against the
 * DravaRexServer that AndroidHost starts. The tests cover signing in, storing and reusing the
 * connection, drawing search results on the map tab, the list tab, the menu and the action
 * handlers. Each test installs the host in setUp, simulates a GPS fix before the screen is built,
 * signs in, and seeds the server through the REST API with the screen's own token. Because
 * AsyncTasks run inline, every action is followed by AndroidHost.idle before its toast, markers or
 * rows are read.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import gr.dravarex.client.android.DravaRexOAuthActivity;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzCheckIn;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.api.impl.DravaRexTemplate;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.springframework.social.oauth2.AccessGrant;

/** A screen tall enough to show every row of the map tab's type list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MainActivityTest {

	/**
	 * Base URL of the server's REST API; post and the checks append resource paths to it.
	 */
	static final String API = "https://dravarex.example/dravarex/api/v1";

	@Before
	public void setUp() {
		AndroidHost.install();
	}

	/** The device's GPS fix. */
	static void fix(double latitude, double longitude) {
		// Must run before the activity is built, because GPSTracker reads the last known fix in
		// its constructor and in canGetLocation.
		Context app = RuntimeEnvironment.getApplication();
		// Without this permission GPSTracker's provider reads throw SecurityException, and it
		// finds no fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// Makes this location the GPS provider's last known fix, which is what GPSTracker reads.
		locations.simulateLocation(location);
	}

	static MainActivity signedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidHost.signIn(main);
		return main;
	}

	static DravaRex api(MainActivity main) {
		// A client holding the screen's own access token, so data the test posts goes in as the
		// signed-in user.
		return new DravaRexTemplate(main.getDravaRexConnection().createData().getAccessToken());
	}

	static int post(DravaRex api, String title, String type, double latitude, double longitude) {
		WzLocation location = new WzLocation();
		location.setTitle(title);
		location.setType(type);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Returns the id the server assigned, which later checks compare with the id extra a
		// screen passes on.
		return api.restOperations().postForObject(API + "/location", location, WzResponse.class).getId();
	}

	static void tickRow(ListView list, int position) {
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one. The tall h900dp screen keeps every row laid out, so the child exists.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		// Lets whatever the tick started finish before the caller checks.
		AndroidHost.idle();
	}

	static Map<String, Float> hues(GoogleMap map) {
		Map<String, Float> hues = new HashMap<String, Float>();
		for (Marker marker : map.getMarkers()) {
			// Keyed by title, so two markers with one title would keep only the last hue; each
			// location here has its own title.
			hues.put(marker.getTitle(), marker.getHue());
		}
		return hues;
	}

	@Test
	public void signInStoresTheConnectionThatTheNextStartReads() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// peek leaves the request queued, so AndroidHost.signIn can still pop it.
		Intent authorize = shadowOf(main).peekNextStartedActivityForResult().intent;
		// response_type=token asks for the OAuth 2 implicit flow, in which the token comes back in
		// the redirect URL.
		assertTrue(authorize.getStringExtra(DravaRexOAuthActivity.AUTHORIZE_URL_EXTRA).contains("response_type=token"));
		assertTrue(AndroidHost.signIn(main).isFinishing());
		String token = main.getDravaRexConnection().createData().getAccessToken();
		assertNotNull(token);

		// A second MainActivity reads the connection the first one stored, so it holds the same
		// token and starts no sign-in.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(token, next.getDravaRexConnection().createData().getAccessToken());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void aSignInErrorShowsItsReason() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent authorize = shadowOf(main).getNextStartedActivity();
		DravaRexOAuthActivity oauth = Robolectric.buildActivity(DravaRexOAuthActivity.class, authorize).setup().get();
		// Changing the response type makes the server redirect with an error instead of a token;
		// follow returns that error redirect.
		String refused = AndroidHost.follow(authorize.getStringExtra(DravaRexOAuthActivity.AUTHORIZE_URL_EXTRA)
				.replace("response_type=token", "response_type=none"));
		shadowOf(oauth.getWebView()).getWebViewClient().onPageStarted(oauth.getWebView(), refused, null);
		AndroidHost.idle();
		// The toast shows the error description decoded, so no form-encoded plus signs remain, and
		// the sign-in screen stays open.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		assertFalse(ShadowToast.getTextOfLatestToast().contains("+"));
		assertFalse(oauth.isFinishing());

		// without the optional description the error code is shown
		shadowOf(oauth.getWebView()).getWebViewClient().onPageStarted(oauth.getWebView(), DravaRex.LOGIN_SUCCESSFULL_URL + "?error=access_denied", null);
		AndroidHost.idle();
		assertEquals("access_denied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherScreensOpenedBeforeSignInStartItAndSearchWorksOnceSignedIn() throws Exception {
		// Both screens, opened with no stored connection, must start the sign-in screen first.
		for (Class<? extends Activity> screen : Arrays.asList(PoiActivity.class, ProfileActivity.class)) {
			Activity opened = Robolectric.buildActivity(screen).setup().get();
			assertEquals(DravaRexOAuthActivity.class.getName(),
					shadowOf(opened).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		AndroidHost.signIn(search);
		// nanoTime makes the keyword unique, so rows other tests left on the shared server do not
		// match and exactly one result comes back.
		String keyword = "Early" + System.nanoTime();
		post(new DravaRexTemplate(search.getDravaRexConnection().createData().getAccessToken()), keyword + " cafe", "poi.cafe", 37.9, 23.7);
		search.eText.setText(keyword);
		// Called directly with a null view, the way the search button would call it.
		search.DoSearch(null);
		AndroidHost.idle();
		assertEquals("Request succeeded. Returned 1 Locations.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) search.findViewById(R.id.SearchListView)).getAdapter().getCount());
	}

	@Test
	public void tickingTypesDrawsAMarkerPerResultColouredByTypeAndAMarkerOpensItsPoi() throws Exception {
		// The fix sits among the five nearby points posted below. "Far cafe" lies one degree of
		// latitude, about 111 km, north of it, and must stay off the map.
		fix(40.6401, 22.9444);
		MainActivity main = signedIn();
		DravaRex api = api(main);
		int cafe = post(api, "Map cafe", "poi.cafe", 40.6405, 22.9440);
		post(api, "Map food", "poi.food", 40.6398, 22.9450);
		post(api, "Map bar", "poi.nightlife", 40.6402, 22.9447);
		post(api, "Map park", "poi.outdoors", 40.6396, 22.9441);
		post(api, "Map church", "poi.church", 40.6403, 22.9437);
		post(api, "Far cafe", "poi.cafe", 41.6401, 22.9444);

		ListView types = (ListView) main.findViewById(R.id.listView2);
		// Row 0 is the cafe type: joined then holds just its key, and only the nearby cafe is
		// found.
		tickRow(types, 0);
		assertEquals("poi.cafe", main.fragmentTab1.joined);
		assertEquals(1, main.fragmentTab1.googleMap.getMarkers().size());
		((CheckBox) main.findViewById(R.id.chkAll)).performClick();
		AndroidHost.idle();

		GoogleMap map = main.fragmentTab1.googleMap;
		// Each type is drawn with its own marker hue, so this map pairs each title with the hue of
		// its type.
		Map<String, Float> expected = new HashMap<String, Float>();
		expected.put("Map cafe", 300f);
		expected.put("Map food", 30f);
		expected.put("Map church", 240f);
		expected.put("Map park", 120f);
		expected.put("Map bar", 180f);
		assertEquals(expected, hues(map));
		assertEquals("Request succeeded. Returned 5 Locations.", ShadowToast.getTextOfLatestToast());

		Marker marker = null;
		for (Marker drawn : map.getMarkers()) {
			marker = "Map cafe".equals(drawn.getTitle()) ? drawn : marker;
		}
		MapView view = (MapView) main.findViewById(R.id.mapview);
		// The projection turns the marker's position into screen pixels, so the touch lands on the
		// marker and its click opens PoiActivity for that location.
		Point point = map.getProjection().toScreenLocation(marker.getPosition());
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
		Intent poi = shadowOf(main).getNextStartedActivity();
		assertEquals(PoiActivity.class.getName(), poi.getComponent().getClassName());
		// The id travels as a string extra.
		assertEquals(String.valueOf(cafe), poi.getStringExtra("id"));
	}

	@Test
	public void theAllBoxFollowsTheRowsAndNoTypeFindsNothing() throws Exception {
		fix(38.2466, 21.7346);
		MainActivity main = signedIn();
		post(api(main), "Patras cafe", "poi.cafe", 38.2467, 21.7345);
		ListView types = (ListView) main.findViewById(R.id.listView2);
		CheckBox all = (CheckBox) main.findViewById(R.id.chkAll);
		// The all box must stay unticked until the last row is ticked, and each tick runs a
		// search.
		for (int row = 0; row < types.getCount(); row++) {
			assertFalse(all.isChecked());
			tickRow(types, row);
		}
		assertTrue(all.isChecked());
		// Ticked type keys are joined by commas in row order.
		assertEquals("poi.cafe,poi.food,poi.nightlife,poi.outdoors,poi.church", main.fragmentTab1.joined);
		// Only the one cafe posted here is in range, so all five types together still draw one
		// marker.
		assertEquals(1, main.fragmentTab1.googleMap.getMarkers().size());

		// Unticking a single row must untick the all box.
		tickRow(types, 2);
		assertFalse(all.isChecked());
		// The first click ticks every row and the second unticks them all. An empty type list
		// still searches and finds nothing.
		all.performClick();
		all.performClick();
		AndroidHost.idle();
		assertFalse(all.isChecked());
		assertEquals(0, types.getCheckedItemCount());
		assertEquals("", main.fragmentTab1.joined);
		assertEquals("Request succeeded. Returned 0 Locations.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.fragmentTab1.googleMap.getMarkers().size());
	}

	@Test
	public void withoutAFixTheMapCentresOnAthensAfterTheSettingsAlert() throws Exception {
		// No fix was simulated, so GPSTracker finds none. The settings alert shows and the camera
		// falls back to fixed coordinates.
		MainActivity main = signedIn();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		LatLng centre = main.fragmentTab1.googleMap.getCameraPosition().target;
		assertEquals(37.9837155, centre.latitude, 1e-9);
		assertEquals(23.72930969999993, centre.longitude, 1e-9);
		// The positive button is wired by GPSTracker.showSettingsAlert to open the location
		// settings.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidHost.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void theCameraIsRestoredWhenTheMapTabIsMadeAgain() throws Exception {
		fix(35.3387, 25.1442);
		MainActivity main = signedIn();
		assertEquals(35.3387, main.fragmentTab1.googleMap.getCameraPosition().target.latitude, 1e-9);
		// Moving the camera away from the fix lets the test tell a restored camera from one
		// centred again on the fix.
		main.fragmentTab1.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.5, 24.0), 12));
		AndroidHost.idle();

		// Leaving tab1 removes the map fragment through MyTabListener, and selecting it again puts
		// it back, so its view is built again.
		main.getActionBar().selectTab(main.tab2);
		AndroidHost.idle();
		main.getActionBar().selectTab(main.tab1);
		AndroidHost.idle();
		LatLng restored = main.fragmentTab1.googleMap.getCameraPosition().target;
		assertEquals(35.5, restored.latitude, 1e-9);
		assertEquals(24.0, restored.longitude, 1e-9);
	}

	@Test
	public void theListTabShowsTheLastResultsAndARowOpensItsPoi() throws Exception {
		fix(39.6650, 20.8537);
		MainActivity main = signedIn();
		DravaRex api = api(main);
		post(api, "Lake cafe", "poi.cafe", 39.6651, 20.8536);
		int second = post(api, "Castle cafe", "poi.cafe", 39.6649, 20.8538);
		// Ticking the cafe row runs the search whose results the list on tab2 then shows.
		tickRow((ListView) main.findViewById(R.id.listView2), 0);

		main.getActionBar().selectTab(main.tab2);
		AndroidHost.idle();
		ListView rows = (ListView) main.findViewById(R.id.listView1);
		assertEquals(2, rows.getCount());
		// The row is built straight from the adapter, so the check does not depend on layout.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Lake cafe", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
		// A location posted without an address shows this placeholder as its second line.
		assertEquals("(No Address)", ((TextView) row.findViewById(R.id.txt2)).getText().toString());
		// Row 1 holds the second location posted, so the rows keep the order in which the
		// locations were posted.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(String.valueOf(second), shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void theHandlersPostSearchAndCheckIn() throws Exception {
		fix(37.977842, 23.770564);
		MainActivity main = signedIn();
		DravaRex api = api(main);
		// Seeded for the keyword search checked below.
		post(api, "ΣΗΜΜΥ lab cafe", "poi.cafe", 37.5, 23.5);

		main.postLocation(null);
		AndroidHost.idle();
		String posted = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(posted, posted.startsWith("POST request succeeded; response id: "));
		// The new location's id is the last space-separated word of the toast.
		String id = posted.substring(posted.lastIndexOf(' ') + 1);
		// postLocation posts fixed data, and the server's record holds that title and the type's
		// label.
		WzLocation everest = api.restOperations().getForObject(API + "/location/" + id, WzLocation.class);
		assertEquals("Everest", everest.getTitle());
		assertEquals("Cafe", everest.getTypeLabel());

		tickRow((ListView) main.findViewById(R.id.listView2), 0);
		// With the cafe type ticked, the rectangle search must draw the location postLocation just
		// created.
		main.searchLocationsByTypeRect(null);
		AndroidHost.idle();
		assertTrue(hues(main.fragmentTab1.googleMap).containsKey("Everest"));

		// The keyword search replaces the markers: the seeded cafe appears and the rectangle
		// result is gone.
		main.searchLocationsByTypeKeywords(null);
		AndroidHost.idle();
		assertTrue(hues(main.fragmentTab1.googleMap).containsKey("ΣΗΜΜΥ lab cafe"));
		assertFalse(hues(main.fragmentTab1.googleMap).containsKey("Everest"));

		main.checkIn(null);
		AndroidHost.idle();
		String checkedIn = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(checkedIn, checkedIn.startsWith("POST request succeeded; response id: "));
		boolean held = false;
		// held becomes true only if one check-in has both the toast's id and the expected location
		// title.
		for (WzCheckIn checkIn : api.restOperations().getForObject(API + "/location/checkin", WzCheckIn[].class)) {
			held |= String.valueOf(checkIn.getId()).equals(checkedIn.substring(checkedIn.lastIndexOf(' ') + 1))
					&& "AEK stadium".equals(checkIn.getLocationTitle());
		}
		assertTrue(held);
	}

	@Test
	public void theMenuShowsSettingsAndOpensSearchAndProfile() throws Exception {
		MainActivity main = signedIn();
		assertTrue(shadowOf(main).clickMenuItem(R.id.settings));
		assertEquals("settings", ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(R.id.search);
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.profile);
		assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedTokenStartsTheSignInAgainAndTheNewConnectionReplacesTheOld() throws Exception {
		fix(37.0, 22.0);
		MainActivity main = signedIn();
		String old = main.getDravaRexConnection().createData().getAccessToken();
		// A connection on a token the server refuses replaces the stored one, so the next request
		// fails.
		main.setDravaRexConnection(new DravaRexConnectionFactory("a", "b").createConnection(new AccessGrant("refused")));
		main.postLocation(null);
		AndroidHost.idle();
		assertEquals("POST request failed", ShadowToast.getTextOfLatestToast());

		// The failed request must have started a new sign-in, which signIn now plays through.
		AndroidHost.signIn(main);
		String renewed = main.getDravaRexConnection().createData().getAccessToken();
		assertNotEquals(old, renewed);
		// A fresh screen reads the renewed token, showing that the old connection was replaced in
		// storage.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(renewed, next.getDravaRexConnection().createData().getAccessToken());
	}
}
