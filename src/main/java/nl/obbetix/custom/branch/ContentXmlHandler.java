/*
 * Collects the character data found inside content elements into one string, which getContent
 * returns. The inContent flag, set by the start tag and cleared by the end tag, decides which
 * characters count.
 */
package nl.obbetix.custom.branch;

import nl.obbetix.base.XmlElementHandler;

import org.xml.sax.Attributes;

public final class ContentXmlHandler extends XmlElementHandler {
	private String content = "";
	private boolean inContent = false;

	public ContentXmlHandler(int stateEvent, int depth, String state) {
		super(stateEvent, depth, state, "planitplan");
	}

	@Override
	public final void handleEndTag(String localName) {
		if (localName.equals("content")) {
			inContent = false;
		}
	}

	@Override
	public final void handleStartTag(String localName, Attributes attributes) {
		if (localName.equals("content")) {
			inContent = true;
		}
	}

	@Override
	public final void handleCharacters(char[] ch, int start, int length) {
		if (inContent) {
			// Several content elements are joined with no separator.
			content = content + new String(ch, start, length);
		}
	}

	public final String getContent() {
		return content;
	}

}
