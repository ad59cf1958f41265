package gr.dravarex.client.android.oauth;

import gr.dravarex.client.android.api.DravaRex;

import org.springframework.social.ApiException;
import org.springframework.social.connect.ApiAdapter;
import org.springframework.social.connect.ConnectionValues;
import org.springframework.social.connect.UserProfile;
import org.springframework.social.connect.UserProfileBuilder;

public class DravaRexAdapter implements ApiAdapter<DravaRex> {

    @Override
    public boolean test(DravaRex api) {
        // The connection counts as valid when fetching messages throws no ApiException; any other
        // exception propagates to the caller.
        try {
            api.messageOperations().getMessages();
            return true;
        } catch (ApiException e) {
            return false;
        }
    }

    @Override
    public void setConnectionValues(DravaRex api, ConnectionValues values) {
        // Every connection reports the same fixed user id and display name, whoever authorized it.
        values.setProviderUserId("admin");
        values.setDisplayName("DravaRex");
        values.setProfileUrl("");
        values.setImageUrl("");
    }

    @Override
    public UserProfile fetchUserProfile(DravaRex api) {
        return new UserProfileBuilder().setName("DravaRex").setFirstName("DravaRex").setLastName("").setEmail("").setUsername("admin").build();
    }

    @Override
    public void updateStatus(DravaRex api, String status) {
    }
}
