/*
 * Drives ConfigureActivity under Robolectric the way the home screen does. launch builds the
 * screen with a configure intent that carries the widget id. open presses a chooser button and
 * builds the chooser from the intent the screen started, and answer passes the chooser's result
 * back to the screen. Host supplies the network, file-based feeds, placed widgets and a way to run
 * the UpdateService instances the screen started. Each test then checks the stored widget row, the
 * history file, the form fields or the widget's views.
 */
package com.torrorio.ESPNWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The configure screen, launched by the home screen, and its three choosers. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {

	/**
	 * setup() runs create, start and resume, so the screen has read the id and filled in its
	 * defaults before the test looks at it.
	 */
	private static ConfigureActivity launch(int appWidgetId) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return Robolectric.buildActivity(ConfigureActivity.class, intent).setup().get();
	}

	/**
	 * Fills the form as a user would, leaving Done to read the fields.
	 */
	private static void type(Activity screen, String title, String url) {
		((EditText) screen.findViewById(R.id.conf_title)).setText(title);
		((EditText) screen.findViewById(R.id.conf_url)).setText(url);
	}

	private static String field(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** Presses a chooser's button and starts the chooser with the intent ConfigureActivity sent. */
	private static <T extends Activity> T open(ConfigureActivity screen, int button, Class<T> chooser) {
		screen.findViewById(button).performClick();
		// Pops the intent the click started for a result. The assertion pins which chooser class
		// it names, and that same intent, extras included, is used to start the chooser.
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(chooser.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(chooser, started.intent).setup().get();
	}

	/** Hands a finished chooser's result back to ConfigureActivity, as Android does. */
	private static void answer(ConfigureActivity screen, Activity chooser) {
		assertTrue(chooser.isFinishing());
		// Passes the chooser's result code and data to the screen as onActivityResult would
		// receive them.
		shadowOf(screen).receiveResult(new Intent(screen, chooser.getClass()), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private static JSONArray history() throws Exception {
		return new JSONArray(ConfigureActivity.slurp(Host.app().openFileInput("history.json")));
	}

	private static int swatchOf(Activity screen) {
		// Reads which drawable resource the swatch bitmap was created from, so a theme is checked
		// by resource id rather than by pixels.
		BitmapDrawable swatch = (BitmapDrawable) screen.findViewById(R.id.widgetColor).getBackground();
		return shadowOf(swatch.getBitmap()).getCreatedFromResId();
	}

	@Test
	public void doneStoresTheWidgetUpdatesItAndSavesTheTypedFeed() throws Exception {
		Host.online(true);
		int id = Host.place(MedAppWidget.class);
		// Runs whatever placing the widget started first, so the later run only sees the service
		// that Done starts.
		Host.runStartedServices();
		ConfigureActivity screen = launch(id);
		assertEquals(Host.app().getString(R.string.conf_notitle), field(screen, R.id.conf_title));
		// A new medium widget shows the orange swatch before any theme is picked.
		assertEquals(R.drawable.m_orange_widget_bg, swatchOf(screen));

		String url = Host.feed("Headline");
		type(screen, "Typed", url);
		screen.findViewById(R.id.conf_done).performClick();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		Cursor row = Host.app().getContentResolver().query(Uri.parse("content://com.torrorio.ESPNWidget/appwidgets/" + id),
				new String[] { "title", "url", "theme", "configured" }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("Typed", row.getString(0));
		assertEquals(url, row.getString(1));
		// Theme 4 goes with the orange swatch asserted above, and configured 1 is the value Done
		// stores.
		assertEquals(4, row.getInt(2));
		assertEquals(1, row.getInt(3));
		row.close();
		JSONObject saved = history().getJSONObject(0);
		assertEquals("Typed", saved.getString("title"));
		assertEquals(url, saved.getString("link"));

		// Done started UpdateService for this widget.
		Host.runStartedServices();
		// The title view shows the first item of the typed feed, so the refresh used the url that
		// Done stored.
		assertEquals("Headline", Host.text(Host.widget(id), R.id.title));
	}

	@Test
	public void launchWithoutWidgetIdCancels() {
		// Built with no intent, so there is no widget id.
		ConfigureActivity screen = Robolectric.buildActivity(ConfigureActivity.class).setup().get();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void historyKeepsTheNewestTwenty() throws Exception {
		JSONArray old = new JSONArray();
		// Twenty entries, t0 to t19, already fill the history to its limit.
		for (int i = 0; i < 20; i++) old.put(new JSONObject().put("title", "t" + i).put("link", "l" + i));
		FileOutputStream out = Host.app().openFileOutput("history.json", Activity.MODE_PRIVATE);
		out.write(old.toString().getBytes("UTF-8"));
		out.close();

		ConfigureActivity screen = launch(3);
		type(screen, "newest", "http://example.org/rss");
		screen.findViewById(R.id.conf_done).performClick();

		JSONArray kept = history();
		// Saving a twenty-first entry drops the oldest: t0 goes, t1 moves to index 0 and the new
		// entry is at index 19.
		assertEquals(20, kept.length());
		assertEquals("t1", kept.getJSONObject(0).getString("title"));
		assertEquals("newest", kept.getJSONObject(19).getString("title"));
	}

	@Test
	public void bookmarkFillsTheFieldsAndIsNotSavedToHistory() {
		ConfigureActivity screen = launch(4);
		BookmarksChooser chooser = open(screen, R.id.conf_getBookmarks, BookmarksChooser.class);
		ExpandableListAdapter list = chooser.getExpandableListAdapter();
		assertEquals(3, list.getGroupCount());
		assertEquals("World news", list.getGroup(0));

		ExpandableListView view = chooser.getExpandableListView();
		// With group 0 collapsed, flat position 0 is group 0, position 1 is group 1 and position 2
		// is the first child of group 1.
		view.expandGroup(1);
		view.performItemClick(null, 2, 0);
		answer(screen, chooser);

		assertEquals("Slashdot", field(screen, R.id.conf_title));
		assertEquals("http://rss.slashdot.org/Slashdot/slashdot", field(screen, R.id.conf_url));
		screen.findViewById(R.id.conf_done).performClick();
		// Done with values taken from a bookmark writes no history file at all.
		assertFalse(Arrays.asList(Host.app().fileList()).contains("history.json"));
	}

	@Test
	public void historyListsEarlierTypedFeedsAndFillsTheFields() {
		ConfigureActivity screen = launch(5);
		// Before any Done there is no history file, which gives an empty list.
		assertEquals(0, open(screen, R.id.conf_getHistory, HistoryChooser.class).getListAdapter().getCount());
		for (String name : new String[] { "one", "two" }) {
			// Each launch followed by Done appends one entry, so "one" becomes row 0 and "two" row
			// 1.
			ConfigureActivity earlier = launch(6);
			type(earlier, name, "http://example.org/" + name);
			earlier.findViewById(R.id.conf_done).performClick();
		}

		HistoryChooser chooser = open(screen, R.id.conf_getHistory, HistoryChooser.class);
		ListView list = chooser.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second saved entry, "two".
		shadowOf(list).performItemClick(1);
		answer(screen, chooser);

		assertEquals("two", field(screen, R.id.conf_title));
		assertEquals("http://example.org/two", field(screen, R.id.conf_url));
	}

	@Test
	public void pickedThemeIsShownStoredAndUsedByTheWidget() throws Exception {
		int id = Host.place(TinyAppWidget.class);
		Host.runStartedServices();
		ConfigureActivity screen = launch(id);
		ThemesChooser chooser = open(screen, R.id.conf_getColors, ThemesChooser.class);
		ListView list = chooser.getListView();
		assertEquals(16, list.getAdapter().getCount());

		shadowOf(list).performItemClick(8);
		// The chooser returns the tapped row's position as "code"; position 8 gives the dark green
		// swatch.
		assertEquals(8, shadowOf(chooser).getResultIntent().getIntExtra("code", -1));
		answer(screen, chooser);
		assertEquals(R.drawable.m_dgreen_widget_bg, swatchOf(screen));
		type(screen, "Themed", Host.feed("Headline"));
		screen.findViewById(R.id.conf_done).performClick();
		Host.runStartedServices();

		// The tag under widget_frame names the layout the widget view was built from, so the
		// picked theme shows up as the small size's dark green layout.
		assertEquals(R.layout.s_dgreen_widget, Host.widget(id).getTag(android.R.id.widget_frame));
	}
}
