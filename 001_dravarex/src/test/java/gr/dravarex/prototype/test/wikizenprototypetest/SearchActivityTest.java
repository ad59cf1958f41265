/*
 * Robolectric tests of the search screen. setUp signs in and posts two locations whose titles
 * share a per-test keyword: a cafe with a full address and a food place without one. It then opens
 * SearchActivity. The helpers press buttons found by their label in the input's bar, untick rows
 * in the "Select Poi Types" dialog, and type the keyword and tap Search, calling AndroidHost.idle
 * after each press so the request finishes. Tests check the result rows, the count toast, that a
 * row opens PoiActivity with its location id, that unticked types are left out, and the menu
 * actions.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gr.dravarex.client.android.api.WzAddress;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.api.impl.DravaRexTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * JUnit builds a new instance for each test, so each test posts and searches its own pair of
	 * locations and no other test's rows match.
	 */
	private final String keyword = "Srch" + System.nanoTime();
	private SearchActivity search;
	/**
	 * Kept so the test can check the id a tapped cafe row passes on.
	 */
	private int cafeId;

	@Before
	public void setUp() throws Exception {
		AndroidHost.install();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidHost.signIn(main);
		DravaRexTemplate api = new DravaRexTemplate(main.getDravaRexConnection().createData().getAccessToken());
		WzAddress address = new WzAddress();
		address.setStreet("Ermou");
		address.setNumber("10");
		address.setCity("Athens");
		address.setPostCode("10563");
		address.setCountry("Greece");
		// The cafe carries a full address and the food place a null one, which the row shows as
		// "(No Address)".
		cafeId = location(api, keyword + " cafe", "poi.cafe", address);
		location(api, keyword + " food", "poi.food", null);
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private static int location(DravaRexTemplate api, String title, String type, WzAddress address) {
		WzLocation location = new WzLocation();
		location.setTitle(title);
		location.setType(type);
		// Both locations get the same coordinates.
		location.setLatitude(37.97);
		location.setLongitude(23.73);
		location.setAddress(address);
		return api.restOperations().postForObject("https://dravarex.example/dravarex/api/v1/location", location, WzResponse.class).getId();
	}

	private Button button(String text) {
		// The buttons are siblings of the input field in one parent, so they are found by label
		// among its children.
		ViewGroup bar = (ViewGroup) search.findViewById(R.id.input).getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return (Button) child;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Opens "Select Poi Types", unticks the given rows and saves. */
	private void untick(int... rows) {
		button("Types").performClick();
		AndroidHost.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the dialog that opened is the type picker before its rows are touched.
		assertEquals("Select Poi Types", shadowOf(dialog).getTitle().toString());
		ListView types = (ListView) dialog.findViewById(R.id.listViewTypes);
		// The picker always has five type rows, so the callers' row indexes 0 to 4 cover them all.
		assertEquals(5, types.getCount());
		for (int row : rows) {
			// Every row must start ticked, so a row passed twice fails here rather than being
			// ticked back on.
			assertTrue(types.isItemChecked(row));
			types.performItemClick(types.getChildAt(row), row, row);
		}
		// The positive button saves the new selection; the search after it uses only the ticked
		// types.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidHost.idle();
	}

	/** Types the keyword, taps Search and gives the rows shown. */
	private ListView doSearch() {
		((EditText) search.findViewById(R.id.input)).setText(keyword);
		button("Search").performClick();
		AndroidHost.idle();
		return (ListView) search.findViewById(R.id.SearchListView);
	}

	private static String text(ListView list, int row, int id) {
		// Builds a fresh row view (null convertView) for that position and reads one of its text
		// fields.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void searchListsMatchesOfTickedTypesAndOpensRow() {
		ListView rows = doSearch();
		// The toast reports how many locations the request returned.
		assertEquals("Request succeeded. Returned 2 Locations.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(keyword + " cafe", text(rows, 0, R.id.txt1));
		// Second line is the type label, then street, number and city, a comma, a newline, then
		// postcode, comma and country; for this cafe that gives "Cafe", "Ermou 10 Athens, " and
		// "10563, Greece".
		assertEquals("Cafe\nErmou 10 Athens, \n10563, Greece", text(rows, 0, R.id.txt2));
		assertEquals(keyword + " food", text(rows, 1, R.id.txt1));
		assertEquals("Food\n(No Address)", text(rows, 1, R.id.txt2));

		// A null view is enough; the click handler needs only the position.
		rows.performItemClick(null, 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(PoiActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(String.valueOf(cafeId), opened.getStringExtra("id"));

		untick(1); // food
		rows = doSearch();
		// With food unticked, only the cafe is left.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(keyword + " cafe", text(rows, 0, R.id.txt1));
	}

	@Test
	public void searchWithNoTypeTickedFindsNothing() {
		// Unticking all five rows sends a search with no types, which the server answers with zero
		// locations.
		untick(0, 1, 2, 3, 4);
		ListView rows = doSearch();
		assertEquals("Request succeeded. Returned 0 Locations.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void menuShowsSettingsOpensProfileAndHomeFinishes() {
		// Settings only shows a toast with the text "settings".
		shadowOf(search).clickMenuItem(R.id.settings);
		assertEquals("settings", ShadowToast.getTextOfLatestToast());
		shadowOf(search).clickMenuItem(R.id.profile);
		assertEquals(ProfileActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// The home (up) item finishes the activity instead of opening another one.
		shadowOf(search).clickMenuItem(android.R.id.home);
		assertTrue(search.isFinishing());
	}
}
