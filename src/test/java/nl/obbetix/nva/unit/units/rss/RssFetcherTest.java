package nl.obbetix.nva.unit.units.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class RssFetcherTest extends StandInTest {
	@Test
	public void readsAnRssFeed() {
		RssFeed feed = RssFetcher.fetch("http://cms.example/cms/feeds/news.xml");
		assertEquals("ObbeTix nieuws", feed.getTitle());
		assertEquals(2, feed.getItems().size());
		RssItem item = (RssItem) feed.getItems().get(0);
		assertEquals("Nieuwe showroom geopend", item.getTitle().trim());
		assertEquals("Kom langs in onze vernieuwde showroom.", item.getDescription().trim());
		assertEquals("http://www.obbetix.example/nieuws/showroom", item.getLink().trim());
		assertEquals("Mon, 07 Dec 2026 10:00:00 +0100", item.getDate().trim());
	}

	@Test
	public void readsAnAtomFeed() {
		RssFeed feed = RssFetcher.fetch("http://cms.example/cms/feeds/facebook.xml");
		assertEquals("ObbeTix op Facebook", feed.getTitle());
		assertEquals("", feed.getLogo());
		RssItem entry = (RssItem) feed.getItems().get(0);
		assertEquals("Open dag", entry.getTitle().trim());
		assertEquals("Zaterdag is het open dag bij ObbeTix!", entry.getDescription().trim());
		assertEquals("2026-12-05T14:30:00+0100", entry.getDate().trim());
		assertEquals("ObbeTix 2026-12-05T14:30:00+0100", entry.getAuthor().trim());
	}

	@Test
	public void aMissingFeedGivesNoFeed() {
		assertNull(RssFetcher.fetch("http://cms.example/cms/feeds/missing.xml"));
	}
}
