/*
 * Parses a pdfs unit into PdfDocumentItem objects, one per pdf element, in document order. Each
 * start tag builds the item from its attributes, the element's characters collect in a buffer, and
 * the end tag sets that text on the item, clears the buffer and adds the item.
 */
package nl.obbetix.main.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.nva.xml.unit.item.PdfDocumentItem;

import org.xml.sax.Attributes;

public final class PdfsUnit extends XmlElementHandler {
    private ArrayList pdfs = new ArrayList();
    private PdfDocumentItem currentPdf;
    private boolean inPdf;
    private String text = "";

    public PdfsUnit(int id, int menuID, String name) {
        super(id, menuID, name, "pdfs");
    }

    @Override
    public final void handleEndTag(String localName) {
        if (localName.equals("pdf")) {
            this.inPdf = false;
            this.currentPdf.setText(this.text);
            this.text = "";
            this.pdfs.add(this.currentPdf);
            this.currentPdf = null;
        }
    }

    @Override
    public final void handleStartTag(String localName, Attributes atts) {
        if (localName.equals("pdf")) {
            this.inPdf = true;
            // Both id and contentlength must be integer attributes; a missing or malformed one
            // throws and ends the whole parse.
            this.currentPdf = new PdfDocumentItem(Integer.parseInt(atts.getValue("id")), atts.getValue("subtitle"), Integer.parseInt(atts.getValue("contentlength")));
        }
    }

    @Override
    public final void handleCharacters(char[] ch, int start, int length) {
        if (this.inPdf) {
            this.text = this.text + new String(ch, start, length);
        }
    }

    public final ArrayList getPdfs() {
        return this.pdfs;
    }
}
