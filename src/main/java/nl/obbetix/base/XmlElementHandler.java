/*
 * Base for the handlers of single units: it fixes the unit's id, menu id, name and type at
 * construction. Subclasses receive the SAX start tags, end tags and text that fall inside their
 * element.
 */
package nl.obbetix.base;

import org.xml.sax.Attributes;

/**
 * One unit of the unit list. UnitXmlHandler hands it the tags and text inside its unit element.
 */
public abstract class XmlElementHandler {
	private final int id;
	private final int menuID;
	private final String name;
	private final String type;

	protected XmlElementHandler(int id, int menuID, String name, String type) {
		this.id = id;
		this.menuID = menuID;
		this.name = name;
		this.type = type;
	}

	public final String getName() {
		return name;
	}

	public final String getType() {
		return type;
	}

	/**
	 * The unit's id from the unit list.
	 */
	public final int getKey() {
		return id;
	}

	public abstract void handleStartTag(String localName, Attributes atts);

	public abstract void handleEndTag(String localName);

	/**
	 * SAX may split one element's text over several calls, so subclasses must join the chunks
	 * themselves.
	 */
	public abstract void handleCharacters(char[] ch, int start, int length);
}
