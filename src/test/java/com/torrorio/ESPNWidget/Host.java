/*
 * Stands in for the device and the home screen under Robolectric. Feeds are RSS written to temp
 * files and addressed by file: URLs, so the app's readers fetch them without a server. place
 * creates widgets through the shadow AppWidgetManager, and configure writes the row the configure
 * screen would. runStartedServices drains the queue of started services and runs each
 * UpdateService until its worker stops the service, before the test reads the widget view.
 */
package com.torrorio.ESPNWidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Does the parts of the device and the home screen that the app leaves to its host: the network,
 * a feed on this machine, placing widgets, running the services that were started, reading a widget.
 */
final class Host {
	private Host() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts the device on Wi-Fi, or takes it off every network. */
	static void online(boolean connected) {
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		// Wi-Fi gets a CONNECTED network info when online; null removes the Wi-Fi entry.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		// Going offline also clears the mobile entry, so no network type reports a connection.
		if (!connected) shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	/** Writes an RSS file of the given items in a new file and returns its file: URL. */
	static String feed(String... titles) throws IOException {
		File file = File.createTempFile("feed", ".xml");
		file.deleteOnExit();
		// write turns this file: URI back into a path, so any url returned by feed can be written
		// again.
		String url = file.toURI().toString();
		write(url, titles);
		return url;
	}

	/** Writes the items to the feed file at url, newest first: each titled as given, with summary "About <title>". */
	static void write(String url, String... titles) throws IOException {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?>\n<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<channel><title>Test feed</title><link>http://example.org/</link><description>Channel</description>\n");
		for (int i = 0; i < titles.length; i++) {
			// Item i gets link /i, description "About <title>", a pubDate whose day is i+1 after a
			// leading zero, and creator "Writer i". For example, titles "First" and "Second" give
			// "Second" with link /1, day 02 and "Writer 1".
			rss.append("<item><title>").append(titles[i]).append("</title><link>http://example.org/").append(i)
					.append("</link><description>About ").append(titles[i]).append("</description><pubDate>Mon, 0").append(i + 1)
					.append(" Nov 2026 10:00:00 GMT</pubDate><dc:creator>Writer ").append(i).append("</dc:creator></item>\n");
		}
		rss.append("</channel></rss>\n");
		Files.write(new File(URI.create(url)).toPath(), rss.toString().getBytes("UTF-8"));
	}

	/** Places a widget of the given size, as the home screen does, and returns its id. */
	static int place(Class<? extends AppWidgetProvider> size) {
		// The widget starts with the loading layout until an update replaces its views.
		return shadowOf(AppWidgetManager.getInstance(app())).createWidget(size, R.layout.s_widget_loading);
	}

	/** Sends a widget broadcast (update, deleted) for one widget to its provider, as the home screen does. */
	static void broadcast(String action, Class<? extends AppWidgetProvider> size, int appWidgetId) {
		Intent intent = new Intent(action).setClass(app(), size);
		// Both extras are set: AppWidgetProvider reads the id array for update and the single id
		// for deleted.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		app().sendBroadcast(intent);
		// Idling the main looper delivers the broadcast before this method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a configured widget row, as ConfigureActivity's Done does. */
	static void configure(int appWidgetId, String title, String url, int theme) {
		ContentValues values = new ContentValues();
		values.put("_id", appWidgetId);
		values.put("title", title);
		values.put("url", url);
		values.put("theme", theme);
		// Marked configured with 1, the same value ConfigureTest reads back after Done.
		values.put("configured", 1);
		app().getContentResolver().insert(FeedProvider.AppWidgets.CONTENT_URI, values);
	}

	/** Runs each service the app started, as Android would, and waits until it has stopped itself. */
	static void runStartedServices() throws InterruptedException {
		// Each call pops one started service; the loop asks again after every run, so services
		// started during a run are drained too.
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			run(intent);
		}
	}

	static void run(Intent intent) throws InterruptedException {
		// Creates the service and delivers one start command, which starts its worker thread.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		// Waits up to 400 × 25 ms = 10 s for the worker to find the queue empty and call stopSelf.
		for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(25);
		}
		if (!shadowOf(service).isStoppedBySelf()) throw new AssertionError("UpdateService did not finish");
	}

	static View widget(int appWidgetId) {
		// The view the shadow manager built from the last RemoteViews applied to this id.
		return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(appWidgetId);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
