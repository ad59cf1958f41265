package gr.dravarex.client.android.oauth;

import gr.dravarex.client.android.api.DravaRex;

import org.springframework.social.ApiException;
import org.springframework.social.connect.ApiAdapter;
import org.springframework.social.connect.ConnectionValues;
import org.springframework.social.connect.UserProfile;
import org.springframework.social.connect.UserProfileBuilder;

/**
 * Adapts the DravaRex API to Spring Social's {@link ApiAdapter} interface.
 * Connection values and the user profile are fixed, and status updates are not supported.
 * @see ApiAdapter
 */
public class DravaRexAdapter implements ApiAdapter<DravaRex> {
	
	/**
	 * Tests if the DravaRex APIs are available
	 */
	@Override
	public boolean test(DravaRex api) {
		try {
			// Fetching messages serves as the availability probe; an ApiException, or the null that
			// fetchObjectArray gives after any other REST error, reports false.
			return api.messageOperations().getMessages() != null;
		} catch(ApiException e) {
			return false;
		}
	}

	/**
	 * Sets fixed connection values for the DravaRex connection
	 */
	@Override
	public void setConnectionValues(DravaRex api, ConnectionValues values) {
		// Every connection gets the same provider user id, whatever the api returns.
		values.setProviderUserId("admin");
		values.setDisplayName("DravaRex");
		values.setProfileUrl("");
		values.setImageUrl("");
	}

	/**
	 * Returns a fixed user profile for the DravaRex connection
	 */
	@Override
	public UserProfile fetchUserProfile(DravaRex api) {
		
		// The profile ignores the api and is identical for every connection.
		return new UserProfileBuilder()
						.setName("DravaRex")
						.setFirstName("DravaRex")
						.setLastName("")
						.setEmail("")
						.setUsername("admin")
						.build();
	}

	/**
	 * Status updates are not supported; this is a no-op.
	 */
	@Override
	public void updateStatus(DravaRex api, String message) {
	}	
}
