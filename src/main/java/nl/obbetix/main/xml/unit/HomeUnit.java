/*
 * Parses a home unit, keeping only the character data inside image elements as one string that
 * getImageText returns.
 */
package nl.obbetix.main.xml.unit;

import nl.obbetix.base.XmlElementHandler;

import org.xml.sax.Attributes;

public final class HomeUnit extends XmlElementHandler {
    /**
     * Never cleared, so several image elements are concatenated, e.g. two holding x and y give xy.
     */
    private String text = "";
    private boolean inImage = false;

    public HomeUnit(int id, int menuID, String name) {
        super(id, menuID, name, "home");
    }

    @Override
    public final void handleEndTag(String localName) {
        if (localName.equals("image")) {
            this.inImage = false;
        }
    }

    @Override
    public final void handleStartTag(String localName, Attributes atts) {
        if (localName.equals("image")) {
            this.inImage = true;
        }
    }

    @Override
    public final void handleCharacters(char[] ch, int start, int length) {
        if (this.inImage) {
            this.text = this.text + new String(ch, start, length);
        }
    }

    public final String getImageText() {
        return this.text;
    }
}
