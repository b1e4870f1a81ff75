/*
 * Checks DetailListing, the article list opened from a widget. The list is built either from the
 * intent the widget's background button starts, or directly from a VIEW intent whose data is a
 * widget uri, and it reads that widget's stored items through FeedProvider. store inserts item
 * rows straight into the provider, and clicked taps a row and returns the intent the tap started.
 */
package com.torrorio.ESPNWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article list that a tap on a widget opens. */
@RunWith(RobolectricTestRunner.class)
public class DetailListingTest {
	/**
	 * No widget row is stored for id 5; the listing here depends only on the items stored under
	 * it.
	 */
	private static final Uri WIDGET = Uri.parse("content://com.torrorio.ESPNWidget/appwidgets/5");

	private static void store(String link) {
		ContentValues values = new ContentValues();
		values.put("title", "Story");
		values.put("link", link);
		values.put("description", "About the story");
		// Inserted under the widget's feeds path, so the provider takes the widget id from the
		// uri.
		Host.app().getContentResolver().insert(Uri.withAppendedPath(WIDGET, "feeds"), values);
	}

	private static Intent clicked(DetailListing list, int position) {
		shadowOf(list.getListView()).performItemClick(position);
		// Each call pops one started intent, so the pops must follow the taps one for one.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void tapOnWidgetListsItsItemsAndOpensTheirLinks() throws Exception {
		Host.online(true);
		int id = Host.place(LargeAppWidget.class);
		// A two-item feed with theme 0, stored as configured before the service runs.
		Host.configure(id, "Widget title", Host.feed("First", "Second"), 0);
		Host.runStartedServices();

		Host.widget(id).findViewById(R.id.bgButton).performClick();
		// The button's intent is started on the application, so it is taken from the application's
		// queue.
		DetailListing list = Robolectric.buildActivity(DetailListing.class, shadowOf(Host.app()).getNextStartedActivity()).setup().get();

		ListView view = list.getListView();
		assertEquals("Widget title", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		// Row 1 is the item written at index 1: summary "About Second", the second pubDate and
		// creator "Writer 1".
		assertEquals(2, view.getAdapter().getCount());
		View row = view.getAdapter().getView(1, null, view);
		assertEquals("Second", Host.text(row, R.id.title));
		assertEquals("About Second", Host.text(row, R.id.summary));
		assertEquals("Mon, 02 Nov 2026 10:00:00 GMT", Host.text(row, R.id.dateLabel));
		assertEquals("Writer 1", Host.text(row, R.id.authorLabel));

		// Tapping a row opens its link with ACTION_VIEW; item 0's link ends in /0.
		Intent article = clicked(list, 0);
		assertEquals(Intent.ACTION_VIEW, article.getAction());
		assertEquals("http://example.org/0", article.getDataString());
		row.findViewById(R.id.mobilesiteButton).performClick();
		// The mobile-site button passes the row's link, URL-encoded, as a query parameter of a
		// mobile transcoding page.
		assertEquals("http://www.google.com/gwt/n?u=http%3A%2F%2Fexample.org%2F1", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutDataItFinishes() {
		// Without intent data there is no widget to list, so the activity finishes at once.
		assertTrue(Robolectric.buildActivity(DetailListing.class).setup().get().isFinishing());
	}

	@Test
	public void knownArticleLinksOpenTheirMobilePages() {
		// Each pair is a stored link and the url expected when it is tapped. The nba, golf, ncf
		// and ncaa links move to a mobile host and path, and their id is carried over. The mlb
		// link and the unrelated link open unchanged.
		String[][] links = {
			{ "http://sports.example.com/nba/news/story?id=1", "http://m.example.com/nba/story?storyId=1" },
			{ "http://sports.example.com/golf/news/story?id=2", "http://m.example.com/golf/story?storyId=2" },
			{ "http://sports.example.com/mlb/news/story?id=3", "http://sports.example.com/mlb/news/story?id=3" },
			{ "http://sports.example.com/ncf/recap?gameId=4", "http://m.example.com/ncf/gamecast?gameId=4" },
			{ "http://sports.example.com/ncaa/news/story?id=5", "http://m.example.com/extra/ncaa/story?storyId=5" },
			{ "http://example.org/other", "http://example.org/other" },
		};
		for (String[] link : links) store(link[0]);

		DetailListing list = Robolectric.buildActivity(DetailListing.class, new Intent(Intent.ACTION_VIEW, WIDGET)).setup().get();
		// The rows come back in insertion order, so the i-th tap matches the i-th pair.
		for (int i = 0; i < links.length; i++) {
			assertEquals(links[i][1], clicked(list, i).getDataString());
		}
	}
}
