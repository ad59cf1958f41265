/*
 * Builds a template with the no-argument constructor, so it has no token. Both the message and the
 * location operations must then throw MissingAuthorizationException instead of sending a request.
 */
package gr.dravarex.client.android.api.impl;

import gr.dravarex.client.android.api.DravaRex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.social.MissingAuthorizationException;

@RunWith(RobolectricTestRunner.class)
public class DravaRexTemplateTest {

	@Test(expected = MissingAuthorizationException.class)
	public void messagesNeedAToken() {
		DravaRex api = new DravaRexTemplate();
		api.messageOperations().getMessages();
	}

	@Test(expected = MissingAuthorizationException.class)
	public void locationsNeedAToken() {
		DravaRex api = new DravaRexTemplate();
		api.locationOperations().getLocations();
	}
}
