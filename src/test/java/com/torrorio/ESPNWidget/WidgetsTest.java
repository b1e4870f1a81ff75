/*
 * Checks the widget lifecycle through Host and the FeedProvider content URIs. Each test sets the
 * network state, places a widget of one size and configures it with a title, a Host-made feed URL
 * and a theme. It then runs the services those steps started before reading the widget's view, and
 * shown bundles these steps for the display tests. Stored state is read back as one row per widget
 * under AppWidgets.CONTENT_URI, with that widget's items under the row's feeds path.
 */
package com.torrorio.ESPNWidget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.torrorio.ESPNWidget.FeedProvider.AppWidgetsThemes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The widgets placed on the home screen, updated by UpdateService, and removed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/** Places a widget of the given size, configured with a feed of these items, and returns what it shows after its update. */
	private static View shown(Class<? extends AppWidgetProvider> size, String title, int theme, String... items) throws Exception {
		Host.online(true);
		int id = Host.place(size);
		Host.configure(id, title, Host.feed(items), theme);
		Host.runStartedServices();
		View view = Host.widget(id);
		// Every size shows the configured title in feedTitle, so shown checks it once for all the
		// display tests.
		assertEquals(title, Host.text(view, R.id.feedTitle));
		return view;
	}

	@Test
	public void tinyWidgetShowsTitleAndNewestHeadlineInItsTheme() throws Exception {
		View view = shown(TinyAppWidget.class, "My news", AppWidgetsThemes.GREEN, "Newest", "Older");

		assertEquals("Newest", Host.text(view, R.id.title));
		// The widget_frame tag holds the layout resource that was chosen, so it checks the theme:
		// tiny with GREEN gives s_green_widget, just as medium with WHITE gives m_white_widget.
		assertEquals(R.layout.s_green_widget, view.getTag(android.R.id.widget_frame));
	}

	@Test
	public void mediumWidgetShowsNewestHeadlineWithItsSummary() throws Exception {
		View view = shown(MedAppWidget.class, "Medium", AppWidgetsThemes.WHITE, "Newest", "Older");

		assertEquals("Newest", Host.text(view, R.id.title));
		// Summaries come from the feed that Host.feed builds, where item X is described as About
		// X.
		assertEquals("About Newest", Host.text(view, R.id.summary));
		assertEquals(R.layout.m_white_widget, view.getTag(android.R.id.widget_frame));
	}

	@Test
	public void largeWidgetShowsFourHeadlinesWithSummaries() throws Exception {
		// Five items go to four slots, so E is never checked, and the slots take A to D in feed
		// order.
		View view = shown(LargeAppWidget.class, "Large", AppWidgetsThemes.DARK_BLUE, "A", "B", "C", "D", "E");

		int[] titles = { R.id.title1, R.id.title2, R.id.title3, R.id.title4 };
		int[] summaries = { R.id.summary1, R.id.summary2, R.id.summary3, R.id.summary4 };
		for (int i = 0; i < 4; i++) {
			String headline = String.valueOf((char) ('A' + i));
			assertEquals(headline, Host.text(view, titles[i]));
			assertEquals("About " + headline, Host.text(view, summaries[i]));
		}
		assertEquals(R.layout.l_dblue_widget, view.getTag(android.R.id.widget_frame));
	}

	@Test
	public void updateReplacesItemsAndKeepsThemWhenOfflineOrEmpty() throws Exception {
		Host.online(true);
		int id = Host.place(TinyAppWidget.class);
		String url = Host.feed("First", "Second", "Third");
		Host.configure(id, "Changing", url, AppWidgetsThemes.RED);
		Host.runStartedServices();

		// The feed changes and the home screen's update period comes round.
		Host.write(url, "Fresh");
		Host.broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, TinyAppWidget.class, id);
		Host.runStartedServices();
		assertEquals("Fresh", Host.text(Host.widget(id), R.id.title));
		// One stored item after a one-item feed, where three were stored before, so the update
		// replaces the items rather than adding to them.
		assertEquals(1, feedCount(id));

		// Offline, and then an empty feed: the stored item stays and is shown.
		Host.write(url, "Unseen");
		// While offline the update leaves the stored item in place, so Unseen is never shown.
		Host.online(false);
		Host.broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, TinyAppWidget.class, id);
		Host.runStartedServices();
		Host.online(true);
		// Called with no items, this leaves the feed at url empty.
		Host.write(url);
		Host.broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, TinyAppWidget.class, id);
		Host.runStartedServices();
		assertEquals("Fresh", Host.text(Host.widget(id), R.id.title));
		assertEquals(1, feedCount(id));

		// A widget that never got an item shows the error text.
		int empty = Host.place(MedAppWidget.class);
		// url still holds the empty feed, so this widget stores nothing and its loading view shows
		// widget_error.
		Host.configure(empty, "Nothing", url, AppWidgetsThemes.RED);
		Host.runStartedServices();
		assertEquals(Host.app().getString(R.string.widget_error), Host.text(Host.widget(empty), R.id.loading));
	}

	@Test
	public void refreshButtonUpdatesWidgetsOfEverySize() throws Exception {
		Host.online(true);
		int tiny = Host.place(TinyAppWidget.class);
		int medium = Host.place(MedAppWidget.class);
		int large = Host.place(LargeAppWidget.class);
		// The updates asked for on placing find no configured widget and leave the queue empty.
		Host.runStartedServices();
		String url = Host.feed("Refreshed");
		for (int id : new int[] { tiny, medium, large }) {
			Host.configure(id, "Any", url, AppWidgetsThemes.BLACK);
		}

		// Run directly rather than through runStartedServices, and this one UPDATE_ALL intent
		// reaches the tiny, medium and large widgets alike.
		Host.run(new Intent("com.torrorio.ESPNWidget.UPDATE_ALL").setClass(Host.app(), UpdateService.class));

		assertEquals("Refreshed", Host.text(Host.widget(tiny), R.id.title));
		assertEquals("Refreshed", Host.text(Host.widget(medium), R.id.title));
		assertEquals("Refreshed", Host.text(Host.widget(large), R.id.title1));
	}

	@Test
	public void removingWidgetDeletesItsRowAndItems() throws Exception {
		Host.online(true);
		int id = Host.place(MedAppWidget.class);
		Host.configure(id, "Going", Host.feed("One", "Two"), AppWidgetsThemes.BLUE);
		Host.runStartedServices();
		assertEquals(2, feedCount(id));

		// No services are run after this broadcast, because deletion takes effect within it.
		Host.broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED, MedAppWidget.class, id);

		assertEquals(0, feedCount(id));
		// The widget's own row is queried as well, and the cursor comes back non-null with no
		// rows.
		Cursor row = Host.app().getContentResolver().query(widgetUri(id), null, null, null, null);
		assertEquals(0, row.getCount());
		row.close();
	}

	private static Uri widgetUri(int id) {
		// For id 7 this gives CONTENT_URI/7, and feedCount appends feeds to that.
		return Uri.withAppendedPath(FeedProvider.AppWidgets.CONTENT_URI, String.valueOf(id));
	}

	private static int feedCount(int id) {
		Cursor c = Host.app().getContentResolver().query(Uri.withAppendedPath(widgetUri(id), "feeds"), null, null, null, null);
		// Each row is one stored item of the widget.
		int count = c.getCount();
		c.close();
		return count;
	}
}
