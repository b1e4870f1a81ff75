/*
 * Tests the older RSSHandler, which createFeed reads from an http URL. read serves a fixed UTF-8
 * body from a JDK HttpServer on a free loopback port and returns the handler's rssItems. stop
 * shuts the server down after each test; every test calls read once, so server is always set by
 * then.
 */
package com.torrorio.ESPNWidget;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older parser, which reads a feed from an http server through a temporary file. */
@RunWith(RobolectricTestRunner.class)
public class RSSHandlerTest {

	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	/** Serves the body as a UTF-8 feed on this machine and returns the items that createFeed reads from it. */
	private List<RSSItem> read(String body) throws Exception {
		final byte[] bytes = body.getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed.xml", exchange -> {
			// The exact byte length is sent as the content length, so the body is not chunked.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		RSSHandler handler = new RSSHandler();
		handler.createFeed(Host.app(), new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml"));
		return handler.rssItems;
	}

	@Test
	public void keepsTheFieldsThatFollowTheDate() throws Exception {
		List<RSSItem> items = read("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
				+ " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Feed</title>"
				+ "<item><title>One</title><description>First</description><link>http://example.org/1</link>"
				+ "<pubDate>Mon, 02 Nov 2026 10:00:00 GMT</pubDate><dc:creator>Writer</dc:creator><content:encoded>Body</content:encoded></item>"
				+ "<item><title>Two</title><description>Second</description><link>http://example.org/2</link>"
				+ "<pubDate>Sun, 01 Nov 2026 10:00:00 GMT</pubDate></item></channel></rss>");

		assertEquals(2, items.size());
		assertEquals("One", items.get(0).title);
		// An RSS pubDate keeps only its weekday, day, month and year; the time and zone are
		// dropped.
		assertEquals("Mon, 02 Nov 2026", items.get(0).pubDate);
		// dc:creator and content:encoded come after the pubDate and are still captured; the second
		// item has no creator, so its author stays null.
		assertEquals("Writer", items.get(0).author);
		assertEquals("Body", items.get(0).content_encoded);
		assertEquals("Two", items.get(1).title);
		assertEquals(null, items.get(1).author);
	}

	@Test
	public void keepsAnAtomDateWhole() throws Exception {
		List<RSSItem> items = read("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Feed</title>"
				+ "<entry><title>Entry</title><link href=\"http://example.org/e\"/><summary>Sum</summary>"
				+ "<published>2026-11-01T10:00:00Z</published></entry></feed>");

		assertEquals(1, items.size());
		assertEquals("Entry", items.get(0).title);
		assertEquals("http://example.org/e", items.get(0).link);
		// An Atom date is not cut and is kept as written.
		assertEquals("2026-11-01T10:00:00Z", items.get(0).pubDate);
	}

	@Test
	public void keepsCharactersThatCrossTheReadBoundaries() throws Exception {
		StringBuilder title = new StringBuilder("x");
		// 3000 euro signs at 3 bytes each in UTF-8 make the title 9001 bytes. Any read boundary
		// inside it can split a multibyte sequence, and a badly joined split would show up as
		// U+FFFD.
		for (int i = 0; i < 3000; i++) title.append('€');
		List<RSSItem> items = read("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Feed</title>"
				+ "<item><title>" + title + "</title><description>Crème brûlée</description><link>http://example.org/1</link>"
				+ "<pubDate>Sun, 01 Nov 2026 10:00:00 GMT</pubDate></item></channel></rss>");

		assertEquals(1, items.size());
		assertEquals(-1, items.get(0).title.indexOf('\uFFFD'));
		assertEquals(title.toString(), items.get(0).title);
		assertEquals("Crème brûlée", items.get(0).description);
	}
}
