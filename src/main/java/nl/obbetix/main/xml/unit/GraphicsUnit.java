/*
 * Parses a graphics unit into GraphicItem objects, one per image element, kept in document order.
 * The image start tag builds the item from its id and subtitle attributes, its character data is
 * accumulated, and the end tag stores that text on the item and adds it to the list.
 */
package nl.obbetix.main.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.nva.xml.unit.item.GraphicItem;

import org.xml.sax.Attributes;

public final class GraphicsUnit extends XmlElementHandler {
    private ArrayList images = new ArrayList();
    private GraphicItem currentImage;
    private boolean inImage;
    private String text = "";

    public GraphicsUnit(int id, int menuID, String name) {
        super(id, menuID, name, "graphics");
    }

    @Override
    public final void handleEndTag(String localName) {
        if (localName.equals("image")) {
            this.inImage = false;
            this.currentImage.setText(this.text);
            this.text = "";
            this.images.add(this.currentImage);
            this.currentImage = null;
        }
    }

    @Override
    public final void handleStartTag(String localName, Attributes atts) {
        if (localName.equals("image")) {
            this.inImage = true;
            // A missing or non-numeric id attribute throws NumberFormatException, ending the whole
            // parse.
            this.currentImage = new GraphicItem(Integer.parseInt(atts.getValue("id")), atts.getValue("subtitle"));
        }
    }

    @Override
    public final void handleCharacters(char[] ch, int start, int length) {
        if (this.inImage) {
            this.text = this.text + new String(ch, start, length);
        }
    }

    public final ArrayList getImages() {
        return this.images;
    }
}
