/*
 * Holds one contact in a mutable form: the unit list parser fills it through setters and screens
 * read it through getters. Text fields start as "" so that a missing value reads as empty, and lat
 * and lng default to 0.0. Composite getters join two fields with a newline and trim the result,
 * and several getter names (getPhone, getInfo, getTitle, getSnippet) differ from the fields behind
 * them.
 */
package nl.obbetix.nva.xml.unit.item;

/**
 * One contact of a contacts unit. Each text getter gives "" for a value the unit list left out.
 */
public final class Contact {
	private final int id;
	private String name = "";
	private String address1 = "";
	private String address2 = "";
	private String line1 = "";
	private String line2 = "";
	private String telephone = "";
	private String email = "";
	private double lat;
	private double lng;

	/**
	 * Only the id is set here; every other field keeps its default until its setter runs.
	 */
	public Contact(int id) {
		this.id = id;
	}

	/**
	 * Setters store the value as given, so the "" defaults hold only for fields that are never
	 * set.
	 */
	public final void setName(String name) {
		this.name = name;
	}

	public final void setAddress1(String address1) {
		this.address1 = address1;
	}

	public final void setAddress2(String address2) {
		this.address2 = address2;
	}

	public final void setLine1(String line1) {
		this.line1 = line1;
	}

	public final void setLine2(String line2) {
		this.line2 = line2;
	}

	public final void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setLat(double lat) {
		this.lat = lat;
	}

	public final void setLng(double lng) {
		this.lng = lng;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Both address lines, one under the other.
	 */
	public final String getAddress() {
		// Each line is trimmed and then the whole is trimmed, so an empty line leaves no stray
		// newline. Example: "a " and "" give "a\n", then "a". "" and "b" give "\nb", then "b". Two
		// blanks give "".
		return (address1.trim() + "\n" + address2.trim()).trim();
	}

	public final String getPhone() {
		return telephone;
	}

	/**
	 * The unit list has no fax number.
	 */
	public final String getFax() {
		return "";
	}

	public final String getEmail() {
		return email;
	}

	/**
	 * The unit list has no website.
	 */
	public final String getWebsite() {
		return "";
	}

	/**
	 * The two free text lines, one under the other.
	 */
	public final String getInfo() {
		// Same joining as getAddress, applied to the two free text lines.
		return (line1.trim() + "\n" + line2.trim()).trim();
	}

	public final double getLatitude() {
		return lat;
	}

	public final double getLongitude() {
		return lng;
	}

	/**
	 * Marker title on the map screen.
	 */
	public final String getTitle() {
		// Trimmed, unlike getName, which returns the name unchanged.
		return name.trim();
	}

	/**
	 * Marker text on the map screen.
	 */
	public final String getSnippet() {
		// The same text as getAddress, including the newline between the two lines.
		return getAddress();
	}
}
