/*
 * SAX handler that builds an RssFeed from RSS or Atom-style markup: item and entry elements become
 * RssItems, while title and logo outside them fill the feed header. The characters callback
 * gathers text into one shared buffer. endElement copies that buffer into whichever field the
 * closing tag names and then clears it, so each field gets only the text seen since the previous
 * end tag. startDocument must run first, as it creates the feed.
 */
package nl.obbetix.nva.unit.units.rss;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class RssHandler extends DefaultHandler {
	private RssFeed feed;

	private RssItem currentItem;

	/**
	 * A single flag, so the first item or entry end tag clears it.
	 */
	private boolean inItem = false;

	private String buffer = "";

	/**
	 * Set when a feed-level title or logo opens. Text outside a header or an item is dropped.
	 */
	private boolean inHeader = false;

	public final RssFeed getFeed() {
		return feed;
	}

	public final void characters(char[] ch, int start, int length)
			throws SAXException {

		if (inHeader) {
			buffer += new String(ch, start, length);
		}

		if (inItem) {

			// Inside items, a chunk equal to the platform line separator (a lone "\n" on Android)
			// is skipped; other whitespace is kept.
			if ((new String(ch, start, length))
					.equals(System.getProperty("line.separator")) == false) {
				buffer += new String(ch, start, length);
			}
		}
	}

	public final void endDocument() throws SAXException {
	}

	public final void endElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equals("item") || localName.equals("entry")) {
			inItem = false;
			feed.addItem(currentItem);
		}

		// Any title outside an item lands here, and each one overwrites the previous feed title.
		if (localName.equals("title") && !inItem) {
			inHeader = false;
			feed.setTitle(buffer);
			buffer = "";
		}

		if (localName.equals("logo") && !inItem) {
			inHeader = false;
			feed.setLogo(buffer);
			buffer = "";
		}

		if (inItem) {
			if (localName.equals("title")) {
				currentItem.setTitle(buffer);
				buffer = "";
			}

			// RSS description and Atom content both fill the description, just as pubDate and
			// published both fill the date.
			if ((localName.equals("description"))
					|| (localName.equals("content"))) {
				currentItem.setDescription(buffer);
				buffer = "";
			}

			if ((localName.equals("pubDate"))
					|| (localName.equals("published"))) {
				currentItem.setDate(buffer);

				buffer = "";
			}

			// Only element text is stored, so a link element that keeps its target in an attribute
			// yields an empty string.
			if (localName.equals("link")) {
				currentItem.setLink(buffer);
				buffer = "";
			}

			if (localName.equals("author")) {
				currentItem.setAuthor(buffer);
				buffer = "";
			}

		}

		// Cleared on every end tag, so text from unhandled elements never leaks into the next
		// field.
		buffer = "";
	}

	public final void startDocument() throws SAXException {
		feed = new RssFeed();
	}

	public final void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {

		if (localName.equals("item") || localName.equals("entry")) {
			inItem = true;
			currentItem = new RssItem();
		}

		if (localName.equals("title") && !inItem) {
			inHeader = true;
		}

		if (localName.equals("logo") && !inItem) {
			inHeader = true;
		}

		if (inItem) {
			localName.equals("title");
			localName.equals("description");
			localName.equals("pubDate");
			localName.equals("link");
		}
	}
}
