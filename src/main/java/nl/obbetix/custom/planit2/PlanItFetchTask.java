/*
 * Fetches plan XML from a URL on a background thread and parses it with PlanItHandler.
 * doInBackground returns the handler, or null when opening, reading or parsing throws.
 * onPostExecute then sends a message with what 2 to the handler given at construction; the message
 * carries no result and is sent whether or not parsing succeeded.
 */
package nl.obbetix.custom.planit2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class PlanItFetchTask extends AsyncTask {

    private Handler handler;

    public PlanItFetchTask(final Handler handler) {
        super();
        this.handler = handler;
    }

    private static PlanItHandler fetchPlan(final String... planUrl) {
        final String planitUrl = planUrl[0];
        PlanItHandler planItHandler = null;
        Log.d("PlanItCalendarHandle: ", planitUrl);
        final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // The handler reads localName, which only a namespace-aware parser fills.
        saxParserFactory.setNamespaceAware(true);
        try {
            final URL url = new URL(planitUrl);
            final SAXParser saxParser = saxParserFactory.newSAXParser();
            planItHandler = new PlanItHandler();
            final XMLReader xmlReader = saxParser.getXMLReader();
            // External entities resolve to empty content
            xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            xmlReader.setContentHandler(planItHandler);
            final InputSource inputSource = new InputSource(url.openStream());
            // parse runs synchronously, so the handler holds the whole plan once it returns.
            xmlReader.parse(inputSource);
            Log.d("Diction difference", "sto try");
        } catch (final Exception e) {
            e.printStackTrace();
            Log.d("Diction difference", "sto catch");
            planItHandler = null;
        }
        return planItHandler;
    }

    @Override
    protected final Object doInBackground(final Object... urls) {
        // Only urls[0] is used, and it must be a String or the cast throws.
        return PlanItFetchTask.fetchPlan((String) urls[0]);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // Without a handler no message is sent.
        if (handler != null) {
            final Message message = new Message();
            message.what = 2;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
