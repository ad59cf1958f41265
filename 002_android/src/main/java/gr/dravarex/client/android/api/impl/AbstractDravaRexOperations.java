/*
 * Records once, at construction, whether the template has a user token. requireAuthorization
 * throws when it has not, so a call that starts with it fails before any request is sent.
 * DravaRexTemplateTest relies on this for messages and locations on a template built without a
 * token.
 */
package gr.dravarex.client.android.api.impl;

import org.springframework.social.MissingAuthorizationException;

/**
 * Base of the DravaRex sub-APIs: knows whether the template was given an access token.
 */
class AbstractDravaRexOperations {

	private final boolean isAuthorizedForUser;

	public AbstractDravaRexOperations(boolean isAuthorizedForUser) {
		this.isAuthorizedForUser = isAuthorizedForUser;
	}

	/**
	 * @throws MissingAuthorizationException when the template was built without an access token
	 */
	protected void requireAuthorization() {
		if (!isAuthorizedForUser) {
			throw new MissingAuthorizationException();
		}
	}
}
