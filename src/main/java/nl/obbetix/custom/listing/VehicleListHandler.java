/*
 * SAX handler that turns the list XML into Vehicle objects. Each voertuig element opens fresh spec
 * and photo lists. Inside it, afbeelding elements become PhotoEntry objects numbered by their nr
 * attribute, and the detail and title texts are kept. Any other non-container element becomes a
 * VehicleSpec named after the element, with its text passed through the Dictionary. Closing
 * voertuig packs all this into a Vehicle and resets the per-vehicle state.
 */
package nl.obbetix.custom.listing;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class VehicleListHandler extends DefaultHandler {

	private ArrayList vehicles = new ArrayList();
	private ArrayList specs;
	private ArrayList photos;
	private PhotoEntry photo;
	private VehicleSpec spec;
	private String detailText = "";
	private String titleText = "";
	/**
	 * Accumulates character chunks, since SAX may split one text node over several calls; it is
	 * cleared at the end of every element.
	 */
	private String text = "";
	private boolean inValue = false;
	private boolean inPhoto = false;
	private boolean inDetail = false;
	private boolean inTitle = false;
	private Dictionary dictionary;

	public VehicleListHandler(Dictionary dictionary) {
		super();
		this.dictionary = dictionary;
	}

	public final ArrayList getVehicles() {
		return vehicles;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text is collected only inside a tracked element, so whitespace between container tags is
		// dropped.
		if (inPhoto || inDetail || inValue || inTitle) {
			text += new String(ch, start, length);
			Log.d("PlanItHandler", "String: " + text);
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (localName.equals("afbeelding")) {
			inPhoto = false;
			photo.setUrl(text);
			photos.add(photo);
			photo = null;
		}
		if (localName.equals("detail")) {
			inDetail = false;
			detailText = text;
		}
		if (localName.equals("title")) {
			inTitle = false;
			titleText = text;
		}
		if (localName.equals("voertuig")) {
			Vehicle vehicle = new Vehicle(specs, photos, detailText, titleText);
			vehicles.add(vehicle);
			specs = null;
			photos = null;
			detailText = "";
			titleText = "";
		}

		// spec is replaced on every start tag and nulled after use, so this matches only when the
		// element closing is the value element opened last.
		if (spec != null && localName.equals(spec.getElementName())) {
			inValue = false;

			Log.d("He", "end of:" + localName + ": " + text);
			spec.setText(text);

			// The list stores whatever translate returns for the spec.
			specs.add(dictionary.translate(spec));

			spec = null;
		}
		if (inPhoto && localName.equals("afbeelding")) {
			photo.setUrl(text);
		}

		text = "";
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		// A new spec for every start tag; it gets an element name only in the final else branch.
		spec = new VehicleSpec();
		if (localName.equals("afbeelding")) {
			inPhoto = true;
			// A missing or non-numeric nr attribute makes parseInt throw NumberFormatException,
			// which ends the parse.
			photo = new PhotoEntry(Integer.parseInt(attributes.getValue("nr")));
		} else if (localName.equals("detail")) {
			inDetail = true;
		} else if (localName.equals("title")) {
			inTitle = true;
		} else if (localName.equals("voertuig")) {
			specs = new ArrayList();
			photos = new ArrayList();
		} else if (localName.equals("voorraad") || localName.equals("voertuig") || localName.equals("afbeelding")
				|| localName.equals("afbeeldingen") || localName.equals("detail") || localName.equals("title")) {
			// container elements carry no value of their own
		} else {
			// Any element not named above counts as a spec value, keyed by its element name.
			spec.setElementName(localName);
			inValue = true;
		}
	}
}
