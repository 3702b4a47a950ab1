/*
 * SAX content handler that builds a ReportData of ItemEntry branches. A planitplan start creates
 * the list and a filiaal start creates an entry bound to it. Child elements fill that entry from
 * the text collected since the last end tag, and the filiaal end adds the entry to the list.
 */
package nl.obbetix.custom.branch;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import nl.obbetix.custom.listeners.ItemEntry;
import nl.obbetix.custom.listeners.ReportData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class BranchXmlHandler extends DefaultHandler {
	private ReportData branches;
	private ItemEntry currentBranch;
	private String text = "";

	public final ReportData getBranches() {
		return branches;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text can arrive in several chunks for one element, so it is appended.
		text = text + new String(ch, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		text = text.trim();

		try {
			// Re-decodes text whose UTF-8 bytes were read as Latin-1: "Ã©" gives the bytes C3 A9,
			// which decode as UTF-8 to "é".
			text = new String(text.getBytes("8859_1"), "utf-8");
		} catch (UnsupportedEncodingException exception) {
		}

		if (localName.equals("filiaal")) {
			branches.getItems().add(currentBranch);
		} else if (localName.equals("id")) {
			currentBranch.setId(text);
		} else if (localName.equals("email")) {
			currentBranch.setEmail(text);
		} else if (localName.equals("name")) {
			currentBranch.setName(text);
		} else if (localName.equals("url")) {
			currentBranch.setUrl(text);
		}
		text = "";

	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("planitplan")) {
			branches = new ReportData();
		} else if (localName.equals("filiaal")) {
			// requireNonNull throws if no planitplan element has opened before this filiaal.
			currentBranch = new ItemEntry(Objects.requireNonNull(branches));
		}
	}
}
