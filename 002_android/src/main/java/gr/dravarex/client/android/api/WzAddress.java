/*
 * Plain data bean for the seven text parts of an address. Each part is null until its setter is
 * called, and the no-argument constructor lets the address be filled field by field and nested in
 * a WzLocation. The search list shows street, number, city, postcode and country, and shows a
 * location with no address at all as "(No Address)".
 */
package gr.dravarex.client.android.api;

/**
 * Postal address of a location.
 */
public class WzAddress {

	private String street;
	private String number;
	private String area;
	private String city;
	private String county;
	private String postCode;
	private String country;

	public WzAddress() {
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
