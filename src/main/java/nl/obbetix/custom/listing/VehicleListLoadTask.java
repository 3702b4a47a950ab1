/*
 * Background loader for the vehicle feed. doInBackground parses the feed on a worker thread with a
 * VehicleListHandler that receives the dictionary. onPostExecute then runs on the UI thread and
 * signals the handler with what = 1. The parsed handler becomes the task result, but the message
 * carries nothing. The receiver therefore learns only that loading ended, not whether it
 * succeeded.
 */
package nl.obbetix.custom.listing;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Parses the vehicle list feed at the URL given as the first parameter. When done it sends what =
 * 1 to the handler, with no result attached.
 */
public final class VehicleListLoadTask extends AsyncTask {

	private Handler handler;
	private Dictionary dictionary;

	public VehicleListLoadTask(Handler handler, Dictionary dictionary) {
		this.handler = handler;
		this.dictionary = dictionary;

	}

	/**
	 * Returns null after any failure, logging "sto catch". "sto try" is logged only when the parse
	 * completed.
	 */
	private VehicleListHandler parseVehicleList(String... params) {
		// Only the first parameter is read, and it must be the feed's address.
		String uri = params[0];
		VehicleListHandler handler = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read localName, which only a namespace-aware parser fills.
		factory.setNamespaceAware(true);
		try {
			URL url = new URL(uri);
			SAXParser saxParser = factory.newSAXParser();
			handler = new VehicleListHandler(this.dictionary);
			XMLReader xmlReader = saxParser.getXMLReader();
			// the feed is fetched over the network, so external entities are not resolved
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(url.openStream()));

			Log.d("Diction difference", "sto try");
		}
		catch (Exception e) {

			// Any exception, whether a bad URL, a network error or malformed XML, ends up here, so
			// the returned result is null.
			e.printStackTrace();
			Log.d("Diction difference", "sto catch");
			handler = null;
		}
		return handler;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		// The first parameter must be a String. Another type throws ClassCastException outside
		// parseVehicleList's try, which fails the task.
		return parseVehicleList((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is not checked, so the same message follows success and failure alike.
		if (this.handler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.setTarget(this.handler);
			msg.sendToTarget();
		}
	}
}
