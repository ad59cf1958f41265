/*
 * Adds alias, email and telephone to the common entity fields. The profile screen shows these
 * three values exactly as the profile endpoint returns them.
 */
package gr.dravarex.client.android.api;

/**
 * The signed-in user's profile.
 */
public class WzProfile extends WzEntity {

	private String alias;
	private String email;
	private String telephone;

	public WzProfile() {
		super();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
