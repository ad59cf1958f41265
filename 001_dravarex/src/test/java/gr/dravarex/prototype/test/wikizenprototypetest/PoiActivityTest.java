/*
 * Exercises PoiActivity on Robolectric against the server: the details it shows (location,
 * check-in total, average score, comment list and picture gallery), the check-in and check-out
 * buttons, the comment dialog with and without a chosen picture, and a new sign-in when the stored
 * token is refused. setUp installs the host and writes a small PNG to a temporary folder. Most
 * tests then sign in through MainActivity, post a location with a unique title and open
 * PoiActivity on its id, then read the server back with the same token.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import gr.dravarex.client.android.DravaRexOAuthActivity;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzAddress;
import gr.dravarex.client.android.api.WzCheckIn;
import gr.dravarex.client.android.api.WzContent;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzMessage;
import gr.dravarex.client.android.api.WzProfile;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.api.impl.DravaRexTemplate;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestOperations;

@RunWith(RobolectricTestRunner.class)
public class PoiActivityTest {

	/**
	 * Ends with a slash so ids and sub-paths append directly; the plain collection URL is this
	 * string without the slash.
	 */
	private static final String API = "https://dravarex.example/dravarex/api/v1/location/";
	private static final String MESSAGE = "https://dravarex.example/dravarex/api/v1/message/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * nanoTime keeps each test's location title distinct on the shared server.
	 */
	private final String title = "Poi" + System.nanoTime();
	private RestOperations api;
	private int id;
	private File png;

	@Before
	public void setUp() throws Exception {
		AndroidHost.install();
		png = folder.newFile("picture.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 4x4 bitmap compressed to PNG gives real image bytes to upload and for the gallery
			// to decode.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Signs in through MainActivity and posts this test's location. */
	private void signInAndCreateLocation() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidHost.signIn(main);
		api = new DravaRexTemplate(main.getDravaRexConnection().createData().getAccessToken()).restOperations();
		WzAddress address = new WzAddress();
		address.setStreet("Mitropoleos");
		address.setNumber("1");
		address.setCity("Athens");
		address.setPostCode("10556");
		address.setCountry("Greece");
		WzLocation location = new WzLocation();
		location.setTitle(title);
		location.setType("poi.church");
		location.setLatitude(37.9752);
		location.setLongitude(23.7303);
		location.setAddress(address);
		// Posted to the collection URL without its trailing slash. The returned id drives every
		// later URL and the activity's id extra.
		id = api.postForObject(API.substring(0, API.length() - 1), location, WzResponse.class).getId();
	}

	private PoiActivity openPoi() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiActivity.class).putExtra("id", String.valueOf(id));
		PoiActivity poi = Robolectric.buildActivity(PoiActivity.class, intent).setup().get();
		// Idle lets the activity's loads finish before the test reads its views.
		AndroidHost.idle();
		return poi;
	}

	private static Button button(View view, String text) {
		// Depth-first search of the view tree by label; returns the first match, or null.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		// The loop runs only for ViewGroups, so a leaf that is not the wanted button ends the
		// search of its branch.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int row, int id) {
		// Builds the row from the adapter rather than reading laid-out children, so rows off
		// screen can be checked too.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private WzMessage[] messages() {
		return api.getForObject(API + id + "/message", WzMessage[].class);
	}

	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Opens the comment dialog and fills it in; the file, when given, goes through the chooser. */
	private void comment(PoiActivity poi, String title, String content, int stars, File file) {
		// The dialog is taken as the latest AlertDialog shown, so nothing else may open one
		// between these steps.
		button(poi.getWindow().getDecorView(), "Comment").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Make a Comment", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.title)).setText(title);
		((EditText) dialog.findViewById(R.id.comment)).setText(content);
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
		Button choose = (Button) dialog.findViewById(R.id.selectbutton);
		assertEquals("Choose file", choose.getText().toString());
		if (file != null) {
			choose.performClick();
			ShadowActivity.IntentForResult chooser = shadowOf(poi).getNextStartedActivityForResult();
			assertEquals(FileChooserExampleActivity.class.getName(), chooser.intent.getComponent().getClassName());
			// Returns the path the way FileChooserExampleActivity does, in the "path" extra, after
			// which the button shows the file name.
			shadowOf(poi).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			assertEquals(file.getName(), choose.getText().toString());
		}
		// The positive button sends the comment; idle lets the post or upload finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidHost.idle();
	}

	@Test
	public void poiScreenShowsLocationCheckInsScoreCommentsAndGallery() throws Exception {
		signInAndCreateLocation();
		for (int i = 0; i < 2; i++) {
			WzCheckIn checkIn = new WzCheckIn();
			checkIn.setLocationID(id);
			// Two check-ins, so the total shown is 2.
			api.postForObject(API + "checkin", checkIn, WzResponse.class);
		}
		// Both comments carry the picture, so the gallery gets two images.
		pictureComment("Nice", "Quiet place", "0.5");
		pictureComment("Photo", "Front door", "1.0");

		PoiActivity poi = openPoi();
		assertEquals(title, text(poi, R.id.textViewTitle));
		assertEquals("Church", text(poi, R.id.textViewType));
		assertEquals("Mitropoleos 1 Athens, 10556, Greece", text(poi, R.id.textViewAddress));
		assertNotNull(((BitmapDrawable) ((ImageView) poi.findViewById(R.id.pic)).getDrawable()).getBitmap());
		assertEquals(1, poi.googleMap.getMarkers().size());
		Marker marker = poi.googleMap.getMarkers().get(0);
		assertEquals(37.9752, marker.getPosition().latitude, 1e-9);
		assertEquals(23.7303, marker.getPosition().longitude, 1e-9);
		assertEquals("2", text(poi, R.id.TotalCheckIns));
		// The score is the mean of the two rates: (0.5 + 1.0) / 2 = 0.75.
		assertEquals("0.75", text(poi, R.id.TotalScore));
		assertEquals("2", text(poi, R.id.TotalMessages));

		ListView comments = (ListView) poi.findViewById(R.id.MessagesListView);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("Nice", row(comments, 0, R.id.txt1));
		assertEquals("Quiet place", row(comments, 0, R.id.txt2));
		assertEquals("0.5", row(comments, 0, R.id.txt3));
		assertEquals("Photo", row(comments, 1, R.id.txt1));
		assertEquals("Front door", row(comments, 1, R.id.txt2));
		assertEquals("1.0", row(comments, 1, R.id.txt3));

		Gallery gallery = (Gallery) poi.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// assertSame below needs the gallery adapter to return the same Bitmap object each time it
		// builds item 1, and the popup to show that object.
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) shadowOf(popup).getView()).getDrawable()).getBitmap();
		assertNotNull(shown);
		assertSame(((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable()).getBitmap(), shown);
	}

	/** Posts a rated comment with the picture as the stand-in takes an upload: a "json" and a "file" part. */
	private void pictureComment(String title, String content, String rate) {
		LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		// The JSON is built by concatenation, so titles and contents passed here must not contain
		// quotes or backslashes.
		parts.add("json", new HttpEntity<String>("{\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"rating\":true,\"rate\":" + rate + "}", json));
		// A FileSystemResource value makes Spring's form converter write the whole body as
		// multipart/form-data.
		parts.add("file", new FileSystemResource(png));
		api.postForObject(API + id + "/message", parts, WzResponse.class);
	}

	@Test
	public void checkInThenCheckOutIsHeldByServer() throws Exception {
		signInAndCreateLocation();
		PoiActivity poi = openPoi();
		button(poi.getWindow().getDecorView(), "Check in").performClick();
		AndroidHost.idle();
		WzCheckIn[] held = api.getForObject(API + id + "/checkins", WzCheckIn[].class);
		assertEquals(1, held.length);
		// The toast reports the id the server gave the check-in.
		assertEquals("POST request succeeded; response id: " + held[0].getId(), ShadowToast.getTextOfLatestToast());
		assertEquals(title, held[0].getLocationTitle());
		// An open check-in has no checkout time until Check out is pressed.
		assertEquals(null, held[0].getCheckoutTime());

		button(poi.getWindow().getDecorView(), "Check out").performClick();
		AndroidHost.idle();
		held = api.getForObject(API + id + "/checkins", WzCheckIn[].class);
		assertNotNull(held[0].getCheckoutTime());
		// The checkout time may equal the check-in time but not come before it.
		assertTrue(!held[0].getCheckoutTime().before(held[0].getCheckinTime()));
	}

	@Test
	public void commentWithPictureIsUploadedAndWithoutIsSentAsJson() throws Exception {
		signInAndCreateLocation();
		PoiActivity poi = openPoi();
		// Four stars with a picture go up as a multipart upload. Zero stars without a file go as
		// plain JSON and, as checked below, count as no rating.
		comment(poi, "Seen", "Old frescoes", 4, png);
		comment(poi, "Plain", "No picture", 0, null);

		WzMessage[] held = messages();
		assertEquals(2, held.length);
		assertEquals("Seen", held[0].getTitle());
		assertEquals("Old frescoes", held[0].getContent());
		assertTrue(held[0].isRating());
		assertEquals(0.8, held[0].getRate().doubleValue(), 1e-3); // 4 of 5 stars
		WzContent[] files = api.getForObject(MESSAGE + held[0].getId() + "/attachment", WzContent[].class);
		assertEquals(1, files.length);
		// The attachment's bytes, downloaded from its URL, equal the PNG written in setUp.
		assertArrayEquals(Files.readAllBytes(png.toPath()), download(files[0].getUrl()));

		assertEquals("Plain", held[1].getTitle());
		assertEquals("No picture", held[1].getContent());
		assertTrue(!held[1].isRating());
		// No file was chosen, so the message has no attachment.
		assertEquals(0, api.getForObject(MESSAGE + held[1].getId() + "/attachment", WzContent[].class).length);
	}

	@Test
	public void fileWithoutTitleIsRefused() throws Exception {
		signInAndCreateLocation();
		PoiActivity poi = openPoi();
		// An empty title with a chosen file is refused before anything is sent.
		comment(poi, "", "Untitled picture", 3, png);
		assertEquals("File needs title in order to upload", ShadowToast.getTextOfLatestToast());
		assertEquals(0, messages().length);
	}

	@Test
	public void refusedTokenStartsSignInAgainAndNewConnectionReplacesOld() throws Exception {
		ConnectionFactoryRegistry registry = new ConnectionFactoryRegistry();
		DravaRexConnectionFactory factory = new DravaRexConnectionFactory("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		registry.addConnectionFactory(factory);
		// The connection is stored directly in the SQLite repository the app reads, so PoiActivity
		// starts already connected.
		ConnectionRepository repository = new SQLiteConnectionRepository(new SQLiteConnectionRepositoryHelper(RuntimeEnvironment.getApplication()),
				registry, AndroidEncryptors.text("password", "5cc900baeccabbbd"));
		repository.addConnection(factory.createConnection(new AccessGrant("refused-token")));

		// Location id 1 need not be this test's; what matters is that the screen's request carries
		// the refused token.
		PoiActivity poi = Robolectric.buildActivity(PoiActivity.class, new Intent().putExtra("id", "1")).setup().get();
		AndroidHost.idle();
		assertEquals("refused-token", poi.getDravaRexConnection().createData().getAccessToken());
		assertNotNull(poi.findViewById(R.id.textViewTitle)); // the screen was built on the stored connection
		// peek leaves the sign-in request queued for AndroidHost.signIn.
		Intent signIn = shadowOf(poi).peekNextStartedActivityForResult().intent;
		assertEquals(DravaRexOAuthActivity.class.getName(), signIn.getComponent().getClassName());
		AndroidHost.signIn(poi);

		// Exactly one DravaRex connection is left, so the renewed one replaced the refused one
		// rather than being added beside it.
		assertEquals(1, repository.findConnections(DravaRex.class).size());
		Connection<DravaRex> stored = repository.findPrimaryConnection(DravaRex.class);
		String token = stored.createData().getAccessToken();
		assertNotEquals("refused-token", token);
		assertEquals(token, poi.getDravaRexConnection().createData().getAccessToken());
		// The renewed token is accepted by the server's profile endpoint.
		assertNotNull(new DravaRexTemplate(token).restOperations().getForObject("https://dravarex.example/dravarex/api/v1/profile", WzProfile.class));
	}
}
