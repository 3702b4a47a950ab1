/*
 * Turns the vehicle feed into Vehicle objects as a SAX content handler. Start tags set collection
 * flags and create containers, and characters appends text only while a flag is set. End tags move
 * the collected text into a photo URL, the detail or title text, or the current spec, which is
 * passed through Dictionary.translate before it is stored. Each closing "voertuig" element builds
 * a Vehicle from the collected parts and resets them, so getVehicle returns the last vehicle in
 * the document.
 */
package nl.obbetix.custom.listing;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class VehicleXmlHandler extends DefaultHandler {
	private ArrayList specs;

	private Dictionary dictionary;

	public VehicleXmlHandler(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	private ArrayList photos;
	private PhotoEntry photo;
	private String text = "";
	private VehicleSpec spec;
	private Vehicle vehicle;
	private boolean inValue = false;

	private boolean inPhoto = false;
	private boolean inDetail = false;
	private String detailText = "";
	private boolean inTitle = false;
	private String titleText = "";

	public final Vehicle getVehicle() {
		return vehicle;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		if (this.inPhoto || this.inDetail || this.inValue || this.inTitle) {
			// SAX may split one text node across several calls, so chunks are appended; endElement
			// clears the buffer after each element.
			this.text += new String(ch, start, length);
			Log.d("DetailsHandler", "String: " + this.text);
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (localName.equals("afbeelding")) {
			this.inPhoto = false;
			this.photo.setUrl(this.text);
			this.photos.add(this.photo);
			this.photo = null;
		}

		if (localName.equals("detail")) {
			this.inDetail = false;
			this.detailText = this.text;
		}

		if (localName.equals("title")) {
			this.inTitle = false;
			titleText = this.text;
		}

		if (localName.equals("voertuig")) {
			// The lists are handed over and then dropped, so the next vehicle starts from new
			// lists created by its own start tag.
			this.vehicle = new Vehicle(this.specs, this.photos,
					this.detailText, this.titleText);
			this.specs = null;
			this.photos = null;
			this.detailText = "";
			this.titleText = "";
		}

		// A spec closes only on an end tag matching its own name, and only the last branch of
		// startElement gives a spec a name.
		if (this.spec != null && localName.equals(this.spec.getElementName())) {
			this.inValue = false;
			Log.d("He", "end of:" + localName + ": " + this.text);
			this.spec.setText(this.text);
			// Spec elements must appear inside a "voertuig" element, whose start tag creates the
			// list they are added to.
			this.specs.add(this.dictionary.translate(this.spec));
			this.spec = null;
		}

		if (this.inPhoto) {
			if (localName.equals("afbeelding")) {
				this.photo.setUrl(this.text);
			}
		}

		// Clearing on every end tag means an element receives only the text collected since the
		// previous tag.
		this.text = "";

	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// A new spec is created for every start tag; tags handled by the earlier branches leave it
		// unnamed, and endElement ignores an unnamed spec.
		this.spec = new VehicleSpec();

		if (localName.equals("afbeelding")) {
			this.inPhoto = true;
			// The "nr" attribute must be present and numeric, or Integer.parseInt throws and the
			// parse stops.
			photo = new PhotoEntry(Integer.parseInt(attributes.getValue("nr")));
		}

		else if (localName.equals("detail")) {
			this.inDetail = true;
		}

		else if (localName.equals("title")) {
			this.inTitle = true;
		}

		else if (localName.equals("voertuig")) {
			this.specs = new ArrayList();
			this.photos = new ArrayList();
		}

		else if (!localName.equals("voorraad") && !localName.equals("voertuig")
				&& !localName.equals("afbeelding")
				&& !localName.equals("afbeeldingen")
				&& !localName.equals("detail") && !localName.equals("title")) {
			// Any element outside the structural set becomes a spec named by its local name; for
			// example, <prijs>100</prijs> yields a spec named "prijs" with text "100".
			this.spec.setElementName(localName);
			inValue = true;
		}

	}
}
