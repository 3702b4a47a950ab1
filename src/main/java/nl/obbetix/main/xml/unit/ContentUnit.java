/*
 * Parses a content unit by collecting the text of its mode, bgcolor and content elements into
 * three separate strings, each gated by a flag that the matching start and end tags switch on and
 * off.
 */
package nl.obbetix.main.xml.unit;

import nl.obbetix.base.XmlElementHandler;

import org.xml.sax.Attributes;

public final class ContentUnit extends XmlElementHandler {
    /**
     * The buffers are never cleared, so a second element of the same name appends: two mode
     * elements holding a and b give ab.
     */
    private String mode = "";
    private String bgColor = "";
    private String content = "";
    private boolean inMode = false;
    private boolean inBgColor = false;
    private boolean inContent = false;

    public ContentUnit(int id, int menuID, String name) {
        super(id, menuID, name, "content");
    }

    @Override
    public final void handleEndTag(String localName) {
        if (localName.equals("mode")) {
            this.inMode = false;
        }
        if (localName.equals("bgcolor")) {
            this.inBgColor = false;
        }
        if (localName.equals("content")) {
            this.inContent = false;
        }
    }

    @Override
    public final void handleStartTag(String localName, Attributes atts) {
        if (localName.equals("mode")) {
            this.inMode = true;
        }
        if (localName.equals("bgcolor")) {
            this.inBgColor = true;
        }
        if (localName.equals("content")) {
            this.inContent = true;
        }
    }

    @Override
    public final void handleCharacters(char[] ch, int start, int length) {
        if (this.inMode) {
            this.mode = this.mode + new String(ch, start, length);
        }
        if (this.inBgColor) {
            this.bgColor = this.bgColor + new String(ch, start, length);
        }
        // Text of elements nested inside content is kept while their tags are dropped: content
        // holding a, then a child holding x, then c, yields axc.
        if (this.inContent) {
            this.content = this.content + new String(ch, start, length);
        }
    }

    public final String getMode() {
        return this.mode;
    }

    public final String getBgColor() {
        return this.bgColor;
    }

    public final String getContent() {
        return this.content;
    }
}
