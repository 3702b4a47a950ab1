/*
 * Checks that XmlController, given a plain activity, turns the server's unit list into one
 * XmlElementHandler per unit, in document order. It also checks that each unit class picks up its
 * own fields: the home image, content mode, colour and HTML or feed URL, gallery images, videos,
 * contacts with coordinates, PDFs, and the URLs of the last two units. Fields are read through
 * casts to the concrete unit and item classes, so a unit parsed as the wrong class fails with a
 * ClassCastException rather than an assertion.
 */
package nl.obbetix.main.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import nl.obbetix.nva.xml.unit.item.Contact;
import nl.obbetix.nva.xml.unit.item.GraphicItem;
import nl.obbetix.nva.xml.unit.item.PdfDocumentItem;
import nl.obbetix.nva.xml.unit.item.VideoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class XmlControllerTest extends StandInTest {
	@Test
	public void parsesOneHandlerPerUnitFromTheServer() {
		// The activity only supplies a context; the units themselves come from the server.
		ArrayList units = new XmlController(Robolectric.setupActivity(Activity.class)).parseUnits();
		// Twelve types, the same count the main activity shows. Of the content units, index 1
		// holds HTML and index 3 a feed URL.
		String[] types = { "home", "content", "content", "content", "content", "content", "graphics", "video", "contacts", "pdfs", "hexon", "planitplan" };
		assertEquals(types.length, units.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], ((XmlElementHandler) units.get(i)).getType());
		}
		assertEquals("Welkom", ((XmlElementHandler) units.get(0)).getName());
		// Keys are integers, and the first unit's key is 1.
		assertEquals(1, ((XmlElementHandler) units.get(0)).getKey());

		assertEquals("welkom.png", ((HomeUnit) units.get(0)).getImageText());
		ContentUnit html = (ContentUnit) units.get(1);
		assertEquals("html", html.getMode());
		assertEquals("ffffff", html.getBgColor());
		assertTrue(html.getContent().startsWith("<h1>Over ons</h1>"));
		assertEquals("http://cms.example/cms/feeds/news.xml", ((ContentUnit) units.get(3)).getContent());

		GraphicItem image = (GraphicItem) ((GraphicsUnit) units.get(6)).getImages().get(1);
		assertEquals("Werkplaats", image.getTitle());
		assertEquals("werkplaats.png", image.getFileName());

		VideoEntry video = (VideoEntry) ((VideosUnit) units.get(7)).getVideos().get(0);
		assertEquals("Rondleiding", video.getTitle());
		assertEquals("http://cms.example/cms/applications/obbetix/videos/rondleiding.mp4", video.getUrl());

		ContactsUnit contacts = (ContactsUnit) units.get(8);
		assertTrue(contacts.isCommentAllowed());
		Contact contact = (Contact) contacts.getContacts().get(0);
		assertEquals("ObbeTix Amsterdam", contact.getName());
		// Multi-line fields keep their line breaks as \n.
		assertEquals("Hoofdweg 1\n1000 AA Amsterdam", contact.getAddress());
		assertEquals("020 123 4567", contact.getPhone());
		assertEquals("amsterdam@obbetix.example", contact.getEmail());
		assertEquals("Ma-vr 8:00-17:30\nZa 9:00-16:00", contact.getInfo());
		// Coordinates are parsed as doubles and compared to within 1e-9.
		assertEquals(52.370216, contact.getLatitude(), 1e-9);
		assertEquals(4.895168, contact.getLongitude(), 1e-9);
		assertEquals("", contact.getFax());
		// the second contact's fields stand on indented lines
		assertEquals("ObbeTix Utrecht", ((Contact) contacts.getContacts().get(1)).getName());
		assertEquals("030 765 4321", ((Contact) contacts.getContacts().get(1)).getPhone());

		PdfDocumentItem pdf = (PdfDocumentItem) ((PdfsUnit) units.get(9)).getPdfs().get(0);
		assertEquals("Prijslijst", pdf.getTitle());
		// The file name is expected without an extension, and the description as plain text.
		assertEquals("prijslijst", pdf.getFileName());
		assertEquals("200 kB", pdf.getDescription());

		assertEquals("http://partner.example/feed/", ((HexonHandler) units.get(10)).getContent());
		assertEquals("http://cms.example/planit/branches.xml", ((ContentXmlHandler) units.get(11)).getContent());
	}
}
