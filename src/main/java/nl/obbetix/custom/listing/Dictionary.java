/*
 * Downloads a word list as XML and applies it to vehicle specs. load must succeed before translate
 * is called, because it parses the list with a DictionaryHandler whose entries translate reads.
 * translate finds entries whose word equals the spec's element name. It copies their translation,
 * postfix and prefix into the spec's label, dictionary text and unit. It also replaces the spec's
 * translation with the second half of any conversion whose first half matches the prefixed raw
 * value.
 */
package nl.obbetix.custom.listing;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import nl.obbetix.custom.listing.dictionary.DictionaryHandler;

public final class Dictionary {
	private DictionaryHandler handler;

	public final VehicleSpec translate(VehicleSpec spec) {
		// Conversion keys carry a "v_" prefix before the raw value; for example, a spec with text
		// "5" matches a conversion whose first half is "v_5".
		String text = "v_" + spec.getText();

		// The scan does not stop at the first match, so when several entries share a word, the
		// values of the last one win.
		for (int i = 0; i < this.handler.getEntries().size(); i++) {
			if (spec.getElementName().equals(this.handler.getEntries().get(i)
					.getWord())) {

				if (this.handler.getEntries().get(i).getTranslation() != "") {
					spec.setLabel(this.handler.getEntries().get(i)
							.getTranslation());
				}
				if (this.handler.getEntries().get(i).getPostfix() != "") {
					spec.setDictionaryText(this.handler.getEntries().get(i)
							.getPostfix());
				}
				if (this.handler.getEntries().get(i).getPrefix() != "") {
					spec.setUnit(this.handler.getEntries().get(i).getPrefix());
				}
				// Entries without a conversion list leave the spec's translation as it was, which
				// VehicleAdapter reads as null to fall back to the raw text.
				if (this.handler.getEntries().get(i).getConversions() != null) {
					Log.d("print4", "dbsfgfbdfsgb");
					for (int ii = 0; ii < this.handler.getEntries().get(i)
							.getConversions().size(); ii++) {
						if (text.equals(this.handler.getEntries().get(i)
								.getConversions().get(ii).getFirst())) {
							Log.d("print4",
									"element:"
											+ this.handler.getEntries().get(i)
													.getConversions().get(ii)
													.getFirst());
							Log.d("print4", "temp:" + text);
							Log.d("print4", this.handler.getEntries().get(i)
									.getConversions().get(ii).getSecond());
							// Only the translation changes; the raw text is kept, and a later
							// matching conversion overrides an earlier one.
							spec.setTranslation(this.handler.getEntries()
									.get(i).getConversions().get(ii).getSecond());
						}
					}
				}
			}
		}

		return spec;
	}

	/**
	 * Returns true only after the whole document has been parsed. A configuration, parse or I/O
	 * failure is logged and returns false, and handler may then hold a partly filled
	 * DictionaryHandler.
	 */
	public final boolean load() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read localName, which only a namespace-aware parser fills.
		factory.setNamespaceAware(true);
		try {
			URL dictUrl = new URL(
					"http://partner.example/feed/?dictionary=nl");
			try {
				SAXParser dictParser = factory.newSAXParser();
				// A new handler on each load, so reloading replaces the previous entries instead
				// of adding to them.
				this.handler = new DictionaryHandler();
				XMLReader dictReader = dictParser.getXMLReader();
				// the dictionary is fetched over the network, so external entities are not resolved
				dictReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dictReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dictReader.setContentHandler(this.handler);
				dictReader.parse(new InputSource(dictUrl.openStream()));
				Log.d("Diction", "finished");
				return true;

			}
			catch (ParserConfigurationException e) {
				e.printStackTrace();
				Log.d("Diction", "don't finished " + e.getMessage());
			}
			catch (SAXException e) {
				e.printStackTrace();
				Log.d("Diction", "don't finished " + e.getMessage());
			}
			catch (IOException e) {
				e.printStackTrace();
				Log.d("Diction", "don't finished " + e.getMessage());
			}
		}
		catch (MalformedURLException e) {
			Log.d("Diction", "don't finished " + e.getMessage());

			e.printStackTrace();
		}

		return false;
	}
}
