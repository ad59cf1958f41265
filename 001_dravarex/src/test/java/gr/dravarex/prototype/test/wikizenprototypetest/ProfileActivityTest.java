/*
 * Robolectric tests of the profile screen against the server the app is set up to reach. setUp
 * installs AndroidHost, signs in through a freshly built MainActivity and builds a RestOperations
 * from that connection's access token, so tests can post check-ins and read the profile directly,
 * bypassing the screens. The first test posts two check-ins, opens ProfileActivity and compares
 * the shown user fields and history rows with what it posted. The second test holds back the
 * screen's background loads and checks that tearing the activity down dismisses the progress
 * dialogs they opened.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gr.dravarex.client.android.api.WzCheckIn;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzProfile;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.api.impl.DravaRexTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.springframework.web.client.RestOperations;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	/**
	 * Base of the REST paths; "location", "location/checkin" and "profile" are appended to it.
	 */
	private static final String API = "https://dravarex.example/dravarex/api/v1/";

	/**
	 * Carries the signed-in user's token, so what it posts lands in the same user's history that
	 * ProfileActivity loads.
	 */
	private RestOperations api;

	@Before
	public void setUp() throws Exception {
		// The host must be installed before any activity is built.
		AndroidHost.install();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The connection read on the next line comes from this sign-in.
		AndroidHost.signIn(main);
		api = new DravaRexTemplate(main.getDravaRexConnection().createData().getAccessToken()).restOperations();
	}

	/** Posts a location and a check-in there; returns the location's id. */
	private int checkIn(String title, Date time) {
		WzLocation location = new WzLocation();
		location.setTitle(title);
		location.setType("poi.food");
		// The id the server answers with for the new location is what links the check-in to it and
		// what a tapped history row must pass on.
		int id = api.postForObject(API + "location", location, WzResponse.class).getId();
		WzCheckIn checkIn = new WzCheckIn();
		checkIn.setLocationID(id);
		checkIn.setLocationTitle(title);
		checkIn.setCheckinTime(time);
		// The check-in's own response is not needed; only the location id is returned.
		api.postForObject(API + "location/checkin", checkIn, WzResponse.class);
		return id;
	}

	/** The row of the list whose title is {@code title}. */
	private static int row(ListView list, String title) {
		// Compares each adapter item itself with the title, so it relies on the history adapter's
		// items being the title strings; a missing title fails the test with an AssertionError
		// naming it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsUserAndCheckInHistoryWhoseRowsOpenTheirPoi() {
		// The nanoTime suffix makes the titles unlikely to clash with locations left by earlier
		// tests on the same server, and row() matches titles exactly, so "b" tells the two apart.
		String first = "Hist" + System.nanoTime();
		String second = first + "b";
		// The first check-in is 60 s old and the second 30 s old, so the a < b check below expects
		// the older one listed above the newer.
		Date firstTime = new Date(System.currentTimeMillis() - 60000);
		Date secondTime = new Date(System.currentTimeMillis() - 30000);
		checkIn(first, firstTime);
		int secondId = checkIn(second, secondTime);
		WzProfile user = api.getForObject(API + "profile", WzProfile.class);

		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// Lets the screen's background loads finish and fill the views before they are read.
		AndroidHost.idle();
		assertEquals(user.getAlias(), text(profile.getWindow().getDecorView(), R.id.username2));
		assertEquals(user.getEmail(), text(profile.getWindow().getDecorView(), R.id.email2));
		assertEquals(user.getTelephone(), text(profile.getWindow().getDecorView(), R.id.telephone2));

		ListView history = (ListView) profile.findViewById(R.id.listViewHistory);
		// At least two, because this user's check-ins from other tests may be listed too.
		assertTrue(history.getAdapter().getCount() >= 2);
		int a = row(history, first);
		int b = row(history, second);
		assertTrue(a < b);
		// The time column is compared with Date.toString, so it must come back as the same instant
		// and be formatted the same way.
		assertEquals(firstTime.toString(), text(history.getAdapter().getView(a, null, history), R.id.txt2));
		View secondRow = history.getAdapter().getView(b, null, history);
		assertEquals(second, text(secondRow, R.id.txt1));
		assertEquals(secondTime.toString(), text(secondRow, R.id.txt2));

		// Passes the row's position as both position and id, as a real tap would for this adapter.
		history.performItemClick(secondRow, b, b);
		Intent opened = shadowOf(profile).getNextStartedActivity();
		assertEquals(PoiActivity.class.getName(), opened.getComponent().getClassName());
		// The location id travels as a String extra named "id".
		assertEquals(String.valueOf(secondId), opened.getStringExtra("id"));
	}

	@Test
	public void leavingTheScreenWhileItLoadsDismissesItsDialogs() {
		List<Runnable> loading = new ArrayList<Runnable>();
		// Each AsyncTask's runnable is only queued, never run, so both loads stay unfinished and
		// their progress dialogs stay up.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
		// Setup starts exactly two background loads.
		assertEquals(2, loading.size());
		List<Dialog> progress = new ArrayList<Dialog>();
		// Keeps only the progress dialogs among all the dialogs shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				progress.add(dialog);
			}
		}
		assertEquals(2, progress.size());
		// Proves at least one dialog is really up, so the checks after teardown show dismissal
		// rather than a dialog that never appeared.
		assertTrue(progress.get(0).isShowing());
		// Runs the lifecycle to the end while both loads are still pending.
		profile.pause().stop().destroy();
		for (Dialog dialog : progress) {
			assertFalse(dialog.isShowing());
		}
	}
}
