/*
 * Downloads and parses an XML branch list off the UI thread. doInBackground takes the feed URL as
 * its first parameter, and fetchBranches streams it through a SAX reader into a BranchXmlHandler.
 * onPostExecute then posts a message with what = 1 to the handler given at construction.
 */
package nl.obbetix.custom.branch;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class BranchDownloadTask extends AsyncTask {
	private Handler handler;

	public BranchDownloadTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns the handler that holds the parsed ReportData, or null. Null comes back when the URL
	 * is malformed, the stream fails to open or the XML fails to parse, since every exception ends
	 * in the catch.
	 */
	private static BranchXmlHandler fetchBranches(String... params) {
		String feedUrl = params[0];

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read localName, which only a namespace-aware parser fills.
		factory.setNamespaceAware(true);
		SAXParser parser;
		URL url;
		BranchXmlHandler branchHandler = null;

		try {
			url = new URL(feedUrl);
			parser = factory.newSAXParser();

			branchHandler = new BranchXmlHandler();

			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(branchHandler);
			
			InputSource inputSource = new InputSource(url.openStream());
			
			// parse returns only after the whole feed has been pushed through the content handler.
			xmlReader.parse(inputSource);

			Log.d("Diction difference", "sto try");
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.d("Diction difference", "sto catch");
			branchHandler = null;
		}

		return branchHandler;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchBranches((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {

		if (handler != null) {
			// The message carries only the code 1, so the receiver learns only that the task has
			// finished.
			Message message = new Message();
			message.what = 1;
			message.setTarget(handler);
			message.sendToTarget();
		}

	}

}
