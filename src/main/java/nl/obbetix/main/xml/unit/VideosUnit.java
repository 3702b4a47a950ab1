/*
 * Parses a videos unit into VideoEntry objects, one per video element, in document order. The
 * start tag supplies id, duration and title attributes, and the element's character data, gathered
 * across runs, becomes the entry's URL when the end tag adds it to the list.
 */
package nl.obbetix.main.xml.unit;

import java.util.LinkedList;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.nva.xml.unit.item.VideoEntry;

import org.xml.sax.Attributes;

public final class VideosUnit extends XmlElementHandler {
    private LinkedList videos = new LinkedList();
    private VideoEntry currentVideo;
    private boolean inVideo;
    private String text = "";

    public VideosUnit(int id, int menuID, String name) {
        super(id, menuID, name, "video");
    }


    @Override
    public final void handleEndTag(String localName) {
        if (localName.equals("video")) {
            this.inVideo = false;
            // The URL is not trimmed, so whitespace around it in the document stays in the stored
            // value.
            this.currentVideo.setUrl(this.text);
            this.text = "";
            this.videos.add(this.currentVideo);
            this.currentVideo = null;
        }
    }

    @Override
    public final void handleStartTag(String localName, Attributes atts) {
        if (localName.equals("video")) {
            this.inVideo = true;
            // Only id is parsed as a number; duration and title pass through as raw attribute
            // strings.
            this.currentVideo = new VideoEntry(Integer.parseInt(atts.getValue("id")), atts.getValue("duration"), atts.getValue("title"));
        }
    }

    @Override
    public final void handleCharacters(char[] ch, int start, int length) {
        if (this.inVideo) {
            this.text = this.text + new String(ch, start, length);
        }
    }

    public final LinkedList getVideos() {
        return this.videos;
    }
}
