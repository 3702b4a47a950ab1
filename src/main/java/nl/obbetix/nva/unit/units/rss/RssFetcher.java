/*
 * Downloads a feed from a URL string and parses it with a namespace-aware SAX reader driven by
 * RssHandler, returning the feed that the handler built.
 */
package nl.obbetix.nva.unit.units.rss;

import android.util.Log;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class RssFetcher {
	public static RssFeed fetch(String url) {
		// Stays null when anything below throws, from a malformed URL to network or parse errors,
		// so callers must check for null.
		RssFeed feed = null;

		try {
			URL u = new URL(url);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handlers read localName, which only a namespace-aware parser fills.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			try {
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the reader keeps its defaults when it does not know these features
			}
			RssHandler rssHandler = new RssHandler();
			xmlreader.setContentHandler(rssHandler);
			InputSource is = new InputSource(u.openStream());
			xmlreader.parse(is);
			// Read only after parse returns, once the handler has seen the whole document.
			feed = rssHandler.getFeed();

		} catch (Exception e) {
			Log.e("ObbeTix", "ContentRssXmlController parse " + e, e);
		}

		return feed;
	}
}
