/*
 * Fetches and parses the vehicle XML feed off the UI thread. execute takes the feed URL as its
 * first parameter. doInBackground streams the feed through a namespace-aware SAX parser into a
 * VehicleXmlHandler, which runs every spec through the given Dictionary. onPostExecute then sends
 * message 1 to the handler. The parsed handler becomes the task result, or null on any failure,
 * and the message itself carries no data.
 */
package nl.obbetix.custom.listing;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class VehicleLoadTask extends AsyncTask {
	private Handler handler;
	/**
	 * Must already be loaded, because the XML handler calls its translate method for every spec.
	 */
	private Dictionary dictionary;

	public VehicleLoadTask(Handler handler, Dictionary dictionary) {
		this.handler = handler;
		this.dictionary = dictionary;
	}

	private VehicleXmlHandler parseVehicles(String... params) {
		String uri = params[0];
		VehicleXmlHandler handler = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read localName, which only a namespace-aware parser fills.
		factory.setNamespaceAware(true);
		try {
			URL url = new URL(uri);
			SAXParser saxParser = factory.newSAXParser();
			handler = new VehicleXmlHandler(this.dictionary);
			XMLReader xmlReader = saxParser.getXMLReader();
			// the feed is fetched over the network, so external entities are not resolved
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(url.openStream()));

		}
		catch (Exception e) {
			// Any failure, including a bad URL or a parse error partway through, discards the
			// handler, so partly parsed data is never returned.
			e.printStackTrace();
			handler = null;
		}
		return handler;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return parseVehicles((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The message is sent whether parsing succeeded or failed.
		if (this.handler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.setTarget(this.handler);
			msg.sendToTarget();
		}
	}
}
