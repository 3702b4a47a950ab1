/*
 * Downloads the unit list from a URL built from string resources and parses it with UnitXmlHandler
 * into a list of unit handlers. parseUnits does the network read on the calling thread and reports
 * failure by returning null and storing the exception instead of throwing.
 */
package nl.obbetix.main.xml;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import nl.obbetix.main.R;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlController {
    /**
     * Set when parseUnits fails; a later successful parse does not clear it.
     */
    private Exception error = null;
    private Activity activity;

    public XmlController(Activity context) {
        this.activity = context;
        PreferenceManager.getDefaultSharedPreferences(this.activity);
    }

    public final ArrayList parseUnits() {
        ArrayList allParsedUnits;
        try {
            // The base URL, XML path and application name resources are joined with no separator
            // added, so each must carry its own slashes.
            URL url = new URL(this.activity.getString(R.string.base_url) + this.activity.getString(R.string.application_url_xml)
                    + this.activity.getString(R.string.application_url_name));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handlers read localName, which only a namespace-aware parser fills.
            factory.setNamespaceAware(true);
            XMLReader xr = factory.newSAXParser().getXMLReader();
            // External entities are never resolved.
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Each entity reference resolves to empty input, so DTD or entity text adds
                    // nothing to the parse.
                    return new InputSource(new StringReader(""));
                }
            });
            UnitXmlHandler xmlHandler = new UnitXmlHandler();
            xr.setContentHandler(xmlHandler);
            xr.parse(new InputSource(url.openStream()));
            allParsedUnits = xmlHandler.getUnits();
        } catch (Exception e) {
            // Any failure, whether network, XML or a bad unit attribute, yields null, so callers
            // must check before use.
            allParsedUnits = null;
            this.error = e;
            Log.d("ObbeTix", "XmlController XmlController " + e, e);
        }
        return allParsedUnits;
    }
}
