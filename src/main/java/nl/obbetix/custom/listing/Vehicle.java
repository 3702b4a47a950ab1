/*
 * Value holder for one listed vehicle. It is either built empty or given its lists and strings at
 * once, and it has no setters.
 */
package nl.obbetix.custom.listing;

import java.util.ArrayList;

/**
 * One vehicle of the listing: its specs, its photos, the URL of its details and its title.
 */
public final class Vehicle {
	private ArrayList<VehicleSpec> specs;
	private ArrayList photos;
	private String detailUrl;
	private String title;

	public Vehicle() {
		// Gives empty lists and empty strings, never null, so callers can iterate and compare
		// without null checks.
		this(new ArrayList<VehicleSpec>(), new ArrayList(), "", "");
	}

	/**
	 * Stores the given lists as they are, so the getters hand out those same live lists.
	 */
	public Vehicle(ArrayList specs, ArrayList photos, String detailUrl, String title) {
		this.specs = specs;
		this.photos = photos;
		this.detailUrl = detailUrl;
		this.title = title;
	}

	public final ArrayList<VehicleSpec> getSpecs() {
		return specs;
	}

	public final ArrayList getPhotos() {
		return photos;
	}

	public final String getDetailUrl() {
		return detailUrl;
	}

	public final String getTitle() {
		return title;
	}
}
