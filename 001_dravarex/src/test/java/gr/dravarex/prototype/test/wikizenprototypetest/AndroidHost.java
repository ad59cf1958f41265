/*
 * Prepares the Robolectric JVM so the app's screens can run end to end. It registers the security
 * providers the app looks up, makes AsyncTasks run inline and starts DravaRexServer. Tests call
 * install in their setup, call idle after each action to drain the main looper, and call signIn
 * once a screen has asked for sign-in. follow reads a single redirect without following it.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import gr.dravarex.client.android.DravaRexOAuthActivity;
import gr.dravarex.stubs.DravaRexServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of running the app under Robolectric: what a device gives it (the security
 * providers Android has, AsyncTask's executor, the sign-in page a WebView would load) and the
 * stand-in DravaRex server.
 */
public class AndroidHost {

	/**
	 * Android's "Crypto" provider, whose SHA1PRNG the connection repository's encryptor asks for.
	 */
	public static final class CryptoProvider extends Provider {
		public CryptoProvider() {
			// put names Sha1Prng as the class that serves SecureRandom.SHA1PRNG lookups made
			// against this provider.
			super("Crypto", "1.0", "SHA1PRNG");
			put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
		}
	}

	public static final class Sha1Prng extends SecureRandomSpi {
		private final SecureRandom random;

		public Sha1Prng() throws NoSuchAlgorithmException {
			// getInstance takes the first provider in preference order that offers SHA1PRNG.
			// install appends this provider after the existing ones, so the lookup resolves to an
			// earlier provider's generator whenever one offers it.
			random = SecureRandom.getInstance("SHA1PRNG");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			random.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			random.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return random.generateSeed(numBytes);
		}
	}

	/**
	 * Call before starting any screen: providers, the server, and AsyncTasks run in order on the
	 * calling thread so that a test sees each task's result once the main looper is idle.
	 */
	public static void install() {
		// Security providers are JVM-wide and outlive each test, so each is added only when
		// absent.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		if (Security.getProvider("Crypto") == null) {
			Security.addProvider(new CryptoProvider());
		}
		// An executor that runs each task in the calling thread makes doInBackground finish inside
		// execute, while posts to the main looper still wait for idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DravaRexServer.ensureStarted();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Plays the sign-in that the caller started: opens DravaRexOAuthActivity on its intent, loads
	 * the authorize URL from the server as its WebView would, gives the redirect to the page client
	 * and hands the activity's result back to the caller.
	 *
	 * @return the sign-in activity, finished
	 */
	public static DravaRexOAuthActivity signIn(Activity caller) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// startActivityForResult also records the intent among the plain started activities;
		// popping it here keeps later getNextStartedActivity checks from seeing it.
		shadowOf(caller).getNextStartedActivity();
		DravaRexOAuthActivity oauth = Robolectric.buildActivity(DravaRexOAuthActivity.class, started.intent).setup().get();
		WebView webView = oauth.getWebView();
		// The client reacts to a page URL starting, so only the redirect's target is needed, not
		// any page content.
		String redirect = follow(shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
		idle();
		// An activity that did not finish, for example after an error redirect, has no result to
		// deliver, so the caller receives nothing.
		if (oauth.isFinishing()) {
			ShadowActivity result = shadowOf(oauth);
			shadowOf(caller).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
			idle();
		}
		return oauth;
	}

	/**
	 * The Location a URL redirects to.
	 */
	public static String follow(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Without this the connection would follow the redirect and the first response's Location
		// header would be lost; asking for a header field is what sends the request.
		connection.setInstanceFollowRedirects(false);
		connection.setReadTimeout(10000);
		String location = connection.getHeaderField("Location");
		connection.disconnect();
		// Null when the response had no Location header.
		return location;
	}
}
