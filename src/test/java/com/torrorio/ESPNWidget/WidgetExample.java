/*
 * Drives one widget end to end under Robolectric and prints what it shows: the size property picks
 * the provider, Host places it, ConfigureActivity is filled in and submitted, the services started
 * along the way are run, and the widget's texts are printed together with the rows of the
 * DetailListing that its background button opens.
 */
package com.torrorio.ESPNWidget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the home screen's part for one widget and prints what it shows. Not part of the
 * default test run; README gives the command:
 * mvn -q test -Dtest=WidgetExample -Dfeed=file:///tmp/feed.xml -Dsize=large -Dtitle="My feed"
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetExample {

	@Test
	public void placeConfigureAndShow() throws Exception {
		String size = System.getProperty("size", "medium");
		// Any other value gives MedAppWidget, a typo such as small included, and medium is also
		// the default.
		Class<? extends AppWidgetProvider> provider = size.equals("tiny") ? TinyAppWidget.class
				: size.equals("large") ? LargeAppWidget.class : MedAppWidget.class;

		Host.online(true);
		int id = Host.place(provider);
		// Runs what placing started while the widget is still unconfigured, before the configure
		// screen is built.
		Host.runStartedServices();
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// setup takes the activity through create, start and resume, so its views exist for the
		// lookups below.
		ConfigureActivity screen = Robolectric.buildActivity(ConfigureActivity.class, configure).setup().get();
		((EditText) screen.findViewById(R.id.conf_title)).setText(System.getProperty("title", "My feed"));
		((EditText) screen.findViewById(R.id.conf_url)).setText(System.getProperty("feed", ""));
		screen.findViewById(R.id.conf_done).performClick();
		Host.runStartedServices();

		View widget = Host.widget(id);
		StringBuilder out = new StringBuilder("\n== " + provider.getSimpleName() + " " + id + " shows ==\n");
		texts(widget, out);
		widget.findViewById(R.id.bgButton).performClick();
		// The click only records the intent on the shadow application, so the activity is built
		// here from that same intent, which passes its extras to DetailListing.
		DetailListing list = Robolectric.buildActivity(DetailListing.class, shadowOf(Host.app()).getNextStartedActivity()).setup().get();
		out.append("== article list: ").append(list.getTitle()).append(" ==\n");
		ListView rows = list.getListView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			texts(rows.getAdapter().getView(i, null, rows), out);
			out.append("--\n");
		}
		System.out.println(out);
	}

	/** Appends the text of every TextView below view but the buttons, one a line. */
	private static void texts(View view, StringBuilder out) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		} else if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
	}
}
