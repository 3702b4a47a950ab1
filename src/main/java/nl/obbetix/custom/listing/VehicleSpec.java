/*
 * Holds one vehicle detail read from the feed. VehicleXmlHandler sets the XML element name and the
 * raw text, and Dictionary.translate fills in the label, dictionary text, unit and translation.
 * Label and translation stay null until set, and VehicleAdapter treats a null translation as
 * meaning no conversion applied.
 */
package nl.obbetix.custom.listing;

public final class VehicleSpec {
	private String dictionaryText;
	private String elementName;
	private String text;
	private String label;
	private String translation;
	private String unit;

	public VehicleSpec() {

		// Starting these as empty strings keeps VehicleAdapter's concatenations from printing
		// "null" when no dictionary entry set them.
		this.unit = "";
		this.dictionaryText = "";
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getTranslation() {
		return translation;
	}

	public final void setTranslation(String translation) {
		this.translation = translation;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getDictionaryText() {
		return dictionaryText;
	}

	public final void setDictionaryText(String dictionaryText) {
		this.dictionaryText = dictionaryText;
	}

	public final String getElementName() {
		return elementName;
	}

	public final void setElementName(String elementName) {
		this.elementName = elementName;

	}

	public final String getText() {
		return this.text;
	}

	public final void setText(String text) {
		this.text = text;

	}

}
