/*
 * Unit tests for RSSHandler2.getLatestArticles reading file: URLs. The inputs are an RSS file
 * built by Host.feed, a handwritten Atom file, a twenty-item feed with non-ASCII titles, and a
 * Latin-1 file. Items come back in document order as RSSItem objects, and their title, link,
 * description, pubDate and author fields are compared directly.
 */
package com.torrorio.ESPNWidget;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed reader behind the widgets' refresh: RSS items and Atom entries, at most 15 of them. */
@RunWith(RobolectricTestRunner.class)
public class RSSHandler2Test {

	@Test
	public void readsRssItems() throws Exception {
		List<RSSItem> items = new RSSHandler2().getLatestArticles(Host.feed("Newest", "Older"));

		assertEquals(2, items.size());
		RSSItem first = items.get(0);
		assertEquals("Newest", first.title);
		assertEquals("http://example.org/0", first.link);
		assertEquals("About Newest", first.description);
		// The pubDate string is kept whole; item 0 has day 01 and creator "Writer 0".
		assertEquals("Mon, 01 Nov 2026 10:00:00 GMT", first.pubDate);
		assertEquals("Writer 0", first.author);
		assertEquals("Older", items.get(1).title);
	}

	@Test
	public void readsAtomEntries() throws Exception {
		File file = File.createTempFile("atom", ".xml");
		file.deleteOnExit();
		// The first entry has a link with no rel, a summary and updated; the second has an
		// alternate link, content and published.
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<title>Atom feed</title><link rel=\"self\" type=\"application/atom+xml\" href=\"http://example.org/feed\"/>"
				+ "<entry><title>Entry one</title><link href=\"http://example.org/one\"/><summary>First summary</summary>"
				+ "<updated>2026-11-01T10:00:00Z</updated></entry>"
				+ "<entry><title>Entry two</title><link rel=\"alternate\" type=\"text/html\" href=\"http://example.org/two\"/>"
				+ "<content>Second content</content><published>2026-11-02T10:00:00Z</published></entry></feed>").getBytes("UTF-8"));

		List<RSSItem> items = new RSSHandler2().getLatestArticles(file.toURI().toString());

		assertEquals(2, items.size());
		assertEquals("Entry one", items.get(0).title);
		assertEquals("http://example.org/one", items.get(0).link);
		assertEquals("First summary", items.get(0).description);
		assertEquals("2026-11-01T10:00:00Z", items.get(0).pubDate);
		// The alternate link becomes the entry's link, content fills the description when there is
		// no summary, and published fills pubDate.
		assertEquals("http://example.org/two", items.get(1).link);
		assertEquals("Second content", items.get(1).description);
		assertEquals("2026-11-02T10:00:00Z", items.get(1).pubDate);
	}

	@Test
	public void readsNoMoreThanFifteenArticles() throws Exception {
		String[] titles = new String[20];
		// The titles are written as UTF-8 and must come back intact; only the first 15, in order,
		// are kept.
		for (int i = 0; i < 20; i++) titles[i] = "Crème brûlée " + i;

		List<RSSItem> items = new RSSHandler2().getLatestArticles(Host.feed(titles));

		assertEquals(15, items.size());
		for (int i = 0; i < 15; i++) assertEquals("Crème brûlée " + i, items.get(i).title);
	}

	@Test
	public void readsALatin1FeedOnceWhenTheFirstParseFailsPartway() throws Exception {
		StringBuilder summary = new StringBuilder();
		// A 10000-character description puts the é far into the stream, after a UTF-8 parse has
		// already produced the first item.
		for (int i = 0; i < 10000; i++) summary.append('a');
		File file = File.createTempFile("latin1", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>"
				+ "<item><title>Long</title><description>" + summary + "</description></item>"
				+ "<item><title>Caf\u00e9</title><description>Short</description></item></channel></rss>").getBytes("ISO-8859-1"));

		List<RSSItem> items = new RSSHandler2().getLatestArticles(file.toURI().toString());

		assertEquals(2, items.size());
		assertEquals("Long", items.get(0).title);
		assertEquals("Caf\u00e9", items.get(1).title);
	}
}
