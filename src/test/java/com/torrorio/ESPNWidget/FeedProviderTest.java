/*
 * Exercises FeedProvider through the resolver: widget rows at appwidgets/<id>, their items at
 * appwidgets/<id>/feeds, and a feed_at/<time> view. addFeed inserts under a widget's feeds path.
 * titles reads the title column ordered by _id, so rows come back in insertion order.
 */
package com.torrorio.ESPNWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of FeedProvider, reached through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FeedProviderTest {
	private final ContentResolver resolver = Host.app().getContentResolver();

	private static Uri widget(int id) {
		return Uri.parse("content://com.torrorio.ESPNWidget/appwidgets/" + id);
	}

	private Uri addFeed(int widgetId, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		return resolver.insert(Uri.withAppendedPath(widget(widgetId), "feeds"), values);
	}

	private String[] titles(Uri uri) {
		Cursor c = resolver.query(uri, new String[] { "title" }, null, null, "_id");
		String[] titles = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) titles[i] = c.getString(0);
		c.close();
		return titles;
	}

	@Test
	public void deletingWidgetRemovesItsFeedsAndCountsBoth() {
		// Both widgets get rows, so deleting widget 7 has a widget row to remove as well as its
		// items.
		Host.configure(7, "Seven", "file:/none", 0);
		Host.configure(8, "Eight", "file:/none", 0);
		addFeed(7, "a");
		addFeed(7, "b");
		addFeed(7, "c");
		addFeed(8, "kept");

		// One widget row plus three items makes 4; widget 8's row and its item stay.
		assertEquals(4, resolver.delete(widget(7), null, null));

		assertEquals(0, titles(widget(7)).length);
		assertEquals(0, titles(Uri.withAppendedPath(widget(7), "feeds")).length);
		// The widget uri returns the widget's own row, so one row means widget 8 survived.
		assertEquals(1, titles(widget(8)).length);
		assertEquals(1, titles(Uri.withAppendedPath(widget(8), "feeds")).length);
	}

	@Test
	public void deleteWithOrSelectionStaysInsideTheWidget() {
		addFeed(7, "a");
		addFeed(7, "b");
		addFeed(7, "c");
		addFeed(8, "a");

		// The OR selection stays inside widget 7, so widget 8's "a" is not deleted and the count
		// is 2 rather than 3.
		int count = resolver.delete(Uri.withAppendedPath(widget(7), "feeds"), "title=? OR title=?", new String[] { "a", "b" });

		assertEquals(2, count);
		assertEquals("c", titles(Uri.withAppendedPath(widget(7), "feeds"))[0]);
		assertEquals(1, titles(Uri.withAppendedPath(widget(8), "feeds")).length);
	}

	@Test
	public void feedAtReturnsAtMostFourRowsOfThatWidget() {
		for (int i = 0; i < 6; i++) addFeed(7, "item" + i);
		addFeed(8, "other");

		// The last path segment is a time in milliseconds. Widget 7 has six items; at most four
		// come back, starting with the first one inserted.
		String[] rows = titles(Uri.parse("content://com.torrorio.ESPNWidget/appwidgets/7/feed_at/" + System.currentTimeMillis()));

		assertEquals(4, rows.length);
		assertEquals("item0", rows[0]);
	}

	@Test
	public void insertIntoWidgetFeedsStoresTheIdFromThePath() {
		ContentValues values = new ContentValues();
		values.put("title", "x");
		// The widgetId 99 in the values is replaced by the id taken from the path.
		values.put("widgetId", 99);

		Uri feed = resolver.insert(Uri.withAppendedPath(widget(7), "feeds"), values);

		Cursor c = resolver.query(feed, new String[] { "widgetId", "title" }, null, null, null);
		c.moveToFirst();
		assertEquals(7, c.getInt(0));
		assertEquals("x", c.getString(1));
		c.close();
	}

	@Test
	public void getTypeNamesListsAndItemsButNotFeedAt() {
		assertEquals("vnd.android.cursor.item/appwidget", resolver.getType(widget(7)));
		assertEquals("vnd.android.cursor.dir/feed", resolver.getType(Uri.withAppendedPath(widget(7), "feeds")));
		// feed_at has no MIME type, and getType throws for it.
		assertThrows(IllegalStateException.class, () -> resolver.getType(Uri.parse("content://com.torrorio.ESPNWidget/appwidgets/7/feed_at/1")));
	}
}
