/*
 * Runs the app the way a person would see it and reports the result as text and a picture. The
 * test points the app at a locations file unless one is already set, builds MainActivity, and
 * signs in only if that produced no connection. It then ticks "All", waits for the resulting
 * search, and prints the tabs, the type list with its ticks and the map markers. Native graphics
 * mode makes the decor view draw real pixels into the PNG.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity under Robolectric, against the stand-in server with
 * the sample locations: signs in, ticks "All" on the map tab, prints what the screen shows and
 * writes a picture of it to target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Only sets the property when none was given on the command line; the path is resolved
		// from the working directory.
		if (System.getProperty("dravarex.locations") == null) {
			System.setProperty("dravarex.locations", new File("../stubs/locations.json").getAbsolutePath());
		}
		AndroidHost.install();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Signs in only when building the activity did not already give a connection.
		if (main.getDravaRexConnection() == null) {
			AndroidHost.signIn(main);
		}
		System.out.println("Signed in: " + (main.getDravaRexConnection() != null));
		View screen = main.getWindow().getDecorView();
		((CheckBox) screen.findViewById(R.id.chkAll)).performClick();
		// Lets the search started by ticking "All" finish, so the markers below exist.
		AndroidHost.idle();

		System.out.println("Tabs: " + main.getActionBar().getTabAt(0).getText() + ", " + main.getActionBar().getTabAt(1).getText()
				+ " (selected: " + main.getActionBar().getSelectedTab().getText() + ")");
		ListView types = (ListView) screen.findViewById(R.id.listView2);
		for (int i = 0; i < types.getCount(); i++) {
			// Prints "[x]" for ticked rows and "[ ]" for the rest, followed by the row's item.
			System.out.println("  [" + (types.isItemChecked(i) ? "x" : " ") + "] " + types.getItemAtPosition(i));
		}
		System.out.println("Markers of the first search (" + main.fragmentTab1.googleMap.getMarkers().size() + "):");
		for (Marker marker : main.fragmentTab1.googleMap.getMarkers()) {
			System.out.println("  " + marker.getTitle() + " at " + marker.getPosition() + " hue " + marker.getHue()
					+ ": " + marker.getSnippet().replace("\n", " / "));
		}

		// Sized from the laid-out decor view; before layout the size would be zero and
		// createBitmap would throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/main-screen.png");
		OutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of the main screen: " + file.getAbsolutePath());
	}
}
