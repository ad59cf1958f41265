/*
 * Checks FileChooserExampleActivity on Robolectric. On start it must fire a chooser wrapped around
 * a GET_CONTENT intent for any type, and the result it gets back decides how it finishes. A picked
 * file URI comes back as an absolute path in the "path" extra with RESULT_OK, and a cancelled
 * chooser ends the screen with RESULT_CANCELED.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileChooserExampleActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the chooser screen and checks the GET_CONTENT chooser it fires. */
	private static ShadowActivity.IntentForResult start(FileChooserExampleActivity activity) {
		// receiveResult matches the reply to this request by its intent, so the same chooser
		// intent is handed back in each test.
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("Choose a file", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent target = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
		assertEquals("*/*", target.getType());
		return chooser;
	}

	@Test
	public void chosenFileReturnsItsPath() throws Exception {
		// A real file gives an absolute path to compare with the activity's result; the folder
		// rule deletes it after the test.
		File file = folder.newFile("chosen.png");
		FileChooserExampleActivity activity = Robolectric.buildActivity(FileChooserExampleActivity.class).setup().get();
		ShadowActivity.IntentForResult chooser = start(activity);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(file.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
	}

	@Test
	public void cancelledChooserFinishesCancelled() {
		FileChooserExampleActivity activity = Robolectric.buildActivity(FileChooserExampleActivity.class).setup().get();
		ShadowActivity.IntentForResult chooser = start(activity);
		// A null data intent is what a cancelled chooser delivers.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
