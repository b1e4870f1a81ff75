/*
 * Refreshes home-screen widgets on a single worker thread. Callers add ids to the static queue
 * with requestUpdate and then start the service. onStartCommand starts a thread only when none is
 * running, so ids queued while it works are taken by the same loop. For each id the worker skips
 * widgets not marked configured, asks WebserviceHelper to refresh the stored items, then builds
 * views with whichever of the three provider classes lists that id. The queue and the running flag
 * are static and guarded by sLock, so they are shared by every instance of the service.
 */
package com.torrorio.ESPNWidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.torrorio.ESPNWidget.FeedProvider.AppWidgets;
import com.torrorio.ESPNWidget.WebserviceHelper.FeedParseException;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Refreshes widgets in the background. Widget ids are queued through requestUpdate; once started,
 * the service reads the feed of each configured widget, builds the views of that widget's size and
 * hands them to AppWidgetManager. It stops itself when the queue is empty.
 */
public class UpdateService extends Service implements Runnable {
	private static final String TAG = "UpdateService";

	/** Sent by each widget's refresh button: every widget of the three sizes is updated. */
	public static final String ACTION_UPDATE_ALL = "com.torrorio.ESPNWidget.UPDATE_ALL";

	/**
	 * Only the configured column is read from the widget's row.
	 */
	private static final String[] PROJECTION_APPWIDGETS = new String[] {
		AppWidgets.CONFIGURED
	};

	/**
	 * One lock for both the queue and the running flag, so checking for an empty queue, clearing
	 * the flag and calling stopSelf happen as a single step against requestUpdate and
	 * onStartCommand.
	 */
	private static final Object sLock = new Object();

	private static final Queue<Integer> sAppWidgetIds = new LinkedList<Integer>();

	/**
	 * True from the moment a worker is started until that worker finds the queue empty; it stops
	 * repeated start commands from starting a second thread.
	 */
	private static boolean sThreadRunning = false;

	/**
	 * Queues widget ids for the next run of the service.
	 */
	public static void requestUpdate(int[] appWidgetIds) {
		synchronized (sLock) {
			for (int appWidgetId : appWidgetIds) {
				sAppWidgetIds.add(appWidgetId);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any other action, or a null intent, only wakes the worker for the ids that are already
		// queued.
		if (intent != null && ACTION_UPDATE_ALL.equals(intent.getAction())) {
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			requestUpdate(manager.getAppWidgetIds(new ComponentName(this, TinyAppWidget.class)));
			requestUpdate(manager.getAppWidgetIds(new ComponentName(this, MedAppWidget.class)));
			requestUpdate(manager.getAppWidgetIds(new ComponentName(this, LargeAppWidget.class)));
		}
		synchronized (sLock) {
			if (!sThreadRunning) {
				sThreadRunning = true;
				new Thread(this).start();
			}
		}
		// The system does not recreate the service after its process is killed, and the queued ids
		// are lost with the process.
		return START_NOT_STICKY;
	}

	/**
	 * Works through the queue; a widget that is not configured yet is skipped.
	 */
	public void run() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		while (true) {
			int appWidgetId;
			synchronized (sLock) {
				// Because the empty check and the flag reset happen under the lock, an id queued
				// after this point is followed by a start command that finds the flag false and
				// starts a new worker.
				if (sAppWidgetIds.isEmpty()) {
					sThreadRunning = false;
					stopSelf();
					return;
				}
				appWidgetId = sAppWidgetIds.poll();
			}
			Uri appWidgetUri = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, appWidgetId);
			// A widget with no row, or whose flag differs from CONFIGURED_TRUE, is skipped without
			// touching its views.
			if (!isConfigured(appWidgetUri)) {
				continue;
			}
			try {
				WebserviceHelper.updateFeeds(this, appWidgetUri, 1);
			} catch (FeedParseException e) {
				// The stored items stay, and the widget is built from them.
				Log.d(TAG, "Feed not updated: " + e.getMessage());
			}
			RemoteViews views = buildUpdate(manager, appWidgetId, appWidgetUri);
			// Null means the id is bound to none of the three providers, so nothing is pushed.
			if (views != null) {
				manager.updateAppWidget(appWidgetId, views);
			}
		}
	}

	private boolean isConfigured(Uri appWidgetUri) {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGETS, null, null, null);
			// A null cursor, an empty result and a different flag value all count as not
			// configured; the finally block closes the cursor on every path.
			return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == AppWidgets.CONFIGURED_TRUE;
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Builds the views with the widget class of the size that the id is bound to.
	 */
	private RemoteViews buildUpdate(AppWidgetManager manager, int appWidgetId, Uri appWidgetUri) {
		// The first provider whose id list contains the id wins. Each check asks AppWidgetManager
		// again, so one widget can take up to three lookups.
		if (isBoundTo(manager, TinyAppWidget.class, appWidgetId)) {
			return TinyAppWidget.buildUpdate(this, appWidgetUri);
		} else if (isBoundTo(manager, MedAppWidget.class, appWidgetId)) {
			return MedAppWidget.buildUpdate(this, appWidgetUri);
		} else if (isBoundTo(manager, LargeAppWidget.class, appWidgetId)) {
			return LargeAppWidget.buildUpdate(this, appWidgetUri);
		}
		Log.d(TAG, "No widget of this app has id " + appWidgetId);
		return null;
	}

	/**
	 * Linear scan of the ids the manager currently binds to this provider; an id already removed
	 * from the home screen gives false for all three.
	 */
	private boolean isBoundTo(AppWidgetManager manager, Class<?> provider, int appWidgetId) {
		for (int id : manager.getAppWidgetIds(new ComponentName(this, provider))) {
			if (id == appWidgetId) return true;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
}
