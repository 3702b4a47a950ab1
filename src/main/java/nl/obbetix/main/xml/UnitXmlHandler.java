/*
 * SAX handler that turns the unit list document into one handler object per unit element. Each
 * unit start tag picks a handler class from its type attribute; while inside that unit, every
 * nested start tag, end tag and character run is forwarded to that handler, which keeps its own
 * parse state. startDocument must run before any unit, since it creates the list the handlers are
 * collected into, and getUnits returns null until then.
 */
package nl.obbetix.main.xml;

import android.util.Log;

import java.util.ArrayList;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.custom.branch.ContentXmlHandler;
import nl.obbetix.custom.listing.contentparser.HexonHandler;
import nl.obbetix.main.xml.unit.ContactsUnit;
import nl.obbetix.main.xml.unit.ContentUnit;
import nl.obbetix.main.xml.unit.GraphicsUnit;
import nl.obbetix.main.xml.unit.HomeUnit;
import nl.obbetix.main.xml.unit.PdfsUnit;
import nl.obbetix.main.xml.unit.VideosUnit;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class UnitXmlHandler extends DefaultHandler {
    /**
     * Handlers for accepted units in document order; skipped and unknown units are absent.
     */
    private ArrayList units;
    /**
     * Handler for the unit being read, or null while that unit's events should be dropped.
     */
    private XmlElementHandler currentUnit;
    private boolean inUnit = false;

    public final ArrayList getUnits() {
        return this.units;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (this.inUnit && this.currentUnit != null) {
            this.currentUnit.handleCharacters(ch, start, length);
        }
    }

    @Override
    public final void endDocument() {
        int i = 0;
        while (i < this.units.size()) {
            // Logs each collected unit's name at debug level once parsing ends.
            Log.d("lol", " " + ((XmlElementHandler) this.units.get(i)).getName());
            i++;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // The unit end tag is handled here and never forwarded, so per-unit handlers see only
        // their inner elements.
        if (localName.equals("unit")) {
            this.inUnit = false;
            this.currentUnit = null;
        } else if (this.inUnit && this.currentUnit != null) {
            this.currentUnit.handleEndTag(localName);
        }
    }

    @Override
    public final void startDocument() {
        this.units = new ArrayList();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals("unit")) {
            this.inUnit = true;
            // A missing name, type, id or menu_id attribute throws here or below, and
            // XmlController then returns null for the whole parse.
            String name = attributes.getValue("name");
            // The "leden" unit is skipped entirely.
            if (!name.equalsIgnoreCase("leden")) {
                String unitType = attributes.getValue("type");
                int unitId = Integer.parseInt(attributes.getValue("id"));
                int menuId = Integer.parseInt(attributes.getValue("menu_id"));
                XmlElementHandler element = null;
                // Type matching is case-sensitive, unlike the name check above, so a type of
                // Content falls to the warning branch.
                if (unitType.equals("content")) {
                    element = new ContentUnit(unitId, menuId, name);
                } else if (unitType.equals("home")) {
                    element = new HomeUnit(unitId, menuId, name);
                } else if (unitType.equals("graphics")) {
                    element = new GraphicsUnit(unitId, menuId, name);
                } else if (unitType.equals("videos")) {
                    element = new VideosUnit(unitId, menuId, name);
                } else if (unitType.equals("contacts")) {
                    element = new ContactsUnit(unitId, menuId, name);
                } else if (unitType.equals("pdfs")) {
                    element = new PdfsUnit(unitId, menuId, name);
                } else if (unitType.equals("hexon")) {
                    element = new HexonHandler(unitId, menuId, name);
                } else if (unitType.equals("planitplan")) {
                    element = new ContentXmlHandler(unitId, menuId, name);
                } else {
                    Log.w("ObbeTix", "UnitParserFactory createUnitParser no unit found... Type: " + unitType + " Name: " + name
                            + " Is there a new unit that is not added to the UnitParserFactory?");
                }
                // With an unknown type this stays null, so the unit is neither listed nor given
                // its inner events.
                this.currentUnit = element;
                if (this.currentUnit != null) {
                    this.units.add(this.currentUnit);
                }
            }
        } else if (this.inUnit && this.currentUnit != null) {
            // Inner tags reach a handler only when one exists, which also drops the contents of
            // skipped units: the previous unit end tag left currentUnit null.
            this.currentUnit.handleStartTag(localName, attributes);
        }
    }
}
