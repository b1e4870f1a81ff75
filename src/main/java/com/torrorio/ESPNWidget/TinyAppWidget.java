/*
 * Provides the small home-screen widget: onUpdate queues widget ids with UpdateService and starts
 * that service, and onDeleted removes each deleted widget's row from FeedProvider. The static
 * buildUpdate reads the widget's title and theme from its appwidget URI and picks a themed layout.
 * It then asks the provider for the feed entry at the current time through a "feed_at/<millis>"
 * path and shows that entry's title as the headline. If no entry comes back, it swaps to the
 * loading layout with an error string. The resulting views get a background tap that opens
 * DetailListing for that widget and a refresh button that sends UPDATE_ALL to UpdateService.
 */
package com.torrorio.ESPNWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.torrorio.ESPNWidget.FeedProvider.AppWidgetsThemes;

import java.util.HashMap;

/*
 * Tiny widget provider: requests updates from UpdateService, cleans up
 * deleted widgets and builds the RemoteViews for the small widget layout.
 */
public class TinyAppWidget extends AppWidgetProvider {
	private static final String TAG = "TinyAppWidget";
		
	/**
	 * The order of these column names must match the COL_ indexes below, because cursor values are
	 * read by position.
	 */
	private static final String[] PROJECTION_APPWIDGETS = new String[] {
        "title", //0
        "url", //1
        "theme", //2        
    };
	
	private static final int COL_TITLE = 0;
    private static final int COL_URL = 1;
    private static final int COL_THEME = 2;
    
    /**
     * The columns match the ones WebserviceHelper.updateFeeds writes, and their order must match
     * the FCOL_ indexes below.
     */
    private static final String[] FEEDS_CONTENT = new String[] {
            "title", //0
            "link", //1
            "description", //2
            "pubDate", //3
            "content_encoded", //4
            "imageURL", //5
            "author", //6
        };
    
    private static final int FCOL_TITLE = 0;
    private static final int FCOL_LINK = 1;
    private static final int FCOL_DESC = 2;
    private static final int FCOL_DATE = 3;
    private static final int FCOL_CONTENT = 4;
    private static final int FCOL_IMGURL = 5;
    private static final int FCOL_AUTHOR = 6;    
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Update specific list of appWidgetIds if given, otherwise default to all		
		UpdateService.requestUpdate(appWidgetIds == null ?
				appWidgetManager.getAppWidgetIds(new ComponentName(context, TinyAppWidget.class)) :
				appWidgetIds);

        // Start UpdateService to process the requested updates
		Intent updateIntent = new Intent(context, UpdateService.class);		
		// The ids are queued before the service is started, so the queue already holds them when
		// the start intent is delivered.
		context.startService(updateIntent);				        
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Clean up any orphaned widgets in database
		ContentResolver resolver = context.getContentResolver();
		// Each id addresses one provider row by appending it to AppWidgets.CONTENT_URI; for
		// example, id 42 becomes CONTENT_URI/42.
		for (int appWidgetId : appWidgetIds) {
			Log.d(TAG, "Deleting appWidgetId=" + appWidgetId);
			Uri appWidgetUri = ContentUris.withAppendedId(FeedProvider.AppWidgets.CONTENT_URI, appWidgetId);
			resolver.delete(appWidgetUri, null, null);
		}
	}
	
	/*
	 * buildUpdate - build the RemoteViews for the given appWidgetUri, using
	 * the widget's theme and the current feed entry. Falls back to the
	 * loading layout with an error message if no feed entry is available.
	 */
    public static RemoteViews buildUpdate(Context context, Uri appWidgetUri) {
    	Log.d(TAG, "Building tiny widget update");
    	
    	// Logs a WIDGET_SIZE analytics event with size=small every time the views are built.
    	HashMap<String,String> map = new HashMap<String,String>();
    	map.put("size", "small");
    	FlurryAgent.onEvent("WIDGET_SIZE", map);
    	
    	ContentResolver resolver = context.getContentResolver();
    	Resources res = context.getResources();
    	
		// If the widget row is missing, title stays empty and theme stays -1, which reaches the
		// default layout unless an AppWidgetsThemes constant equals -1.
		String title = "";
		int theme = -1;
		Cursor cursor = null;		
		try {
			// Get cursor for title and theme info on this appWidgetId
			cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGETS, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				title = cursor.getString(COL_TITLE);
				theme = cursor.getInt(COL_THEME);
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		RemoteViews views = null;
		// Pick layout by theme
		switch (theme) {
			case AppWidgetsThemes.BLACK: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_black_widget);
				break;
			}
			case AppWidgetsThemes.PINK: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_pink_widget);
				break;
			}
			case AppWidgetsThemes.RED: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_red_widget);
				break;
			}
			case AppWidgetsThemes.DARK_RED: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_dred_widget);
				break;
			}
			case AppWidgetsThemes.ORANGE: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_orange_widget);
				break;
			}
			case AppWidgetsThemes.BROWN: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_brown_widget);
				break;
			}
			case AppWidgetsThemes.YELLOW: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_yellow_widget);
				break;
			}
			case AppWidgetsThemes.GREEN: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_green_widget);
				break;
			}
			case AppWidgetsThemes.DARK_GREEN: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_dgreen_widget);
				break;
			}
			case AppWidgetsThemes.CYAN: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_cyan_widget);
				break;
			}
			case AppWidgetsThemes.LIGHT_BLUE: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_lblue_widget);
				break;
			}
			case AppWidgetsThemes.BLUE: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_blue_widget);
				break;
			}
			case AppWidgetsThemes.DARK_BLUE: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_dblue_widget);
				break;
			}
			case AppWidgetsThemes.PURPLE: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_purple_widget);
				break;
			}
			case AppWidgetsThemes.WHITE: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_white_widget);
				break;
			}
			case AppWidgetsThemes.GRAY: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_grey_widget);
				break;
			}
			default: {
				views = new RemoteViews(context.getPackageName(), R.layout.s_red_widget);
				break;
			}
		}
			
		// This title is lost if the loading layout later replaces views.
		views.setTextViewText(R.id.feedTitle, title);
		
		boolean hasFeed = false;		
		
		try {
			// Go to the database and create a cursor that reads the current feed
			Uri feedsAppWidgetUri = Uri.withAppendedPath(appWidgetUri, "feed_at");
			// The current time in milliseconds is appended as the last path segment, giving
			// appWidgetUri/feed_at/<millis>; the provider decides which entry matches that time.
			Uri feedAtNowUri = Uri.withAppendedPath(feedsAppWidgetUri, Long.toString(System.currentTimeMillis()));

			// The cursor variable is reused here, which is possible because the first cursor was
			// already closed in the earlier finally block.
			cursor = resolver.query(feedAtNowUri, FEEDS_CONTENT, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				// Pull out feed title and insert into remoteview
				String headline = cursor.getString(FCOL_TITLE);
				views.setTextViewText(R.id.title, headline);
				hasFeed = true;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		
		//No feed, show error in loading layout
		if (!hasFeed) {
			// Replacing views discards the title and headline set above, but the click handlers
			// below are still attached to this layout.
			views = new RemoteViews(context.getPackageName(), R.layout.s_widget_loading);
			views.setTextViewText(R.id.loading, res.getString(R.string.widget_error));
		}

        // Build click listener for background
    	Intent detailIntent = new Intent(context, DetailListing.class);                
		detailIntent.setData(appWidgetUri);
        // Every widget uses request code 0, but each intent carries its own widget URI as data, so
        // intent equality keeps the PendingIntents distinct per widget.
        PendingIntent pending = PendingIntent.getActivity(context, 0, detailIntent, 0);
        views.setOnClickPendingIntent(R.id.bgButton, pending);
        
        //Update manually
        Intent updateIntent = new Intent("com.torrorio.ESPNWidget.UPDATE_ALL");
        updateIntent.setClass(context, UpdateService.class);
        // This intent has no per-widget data, so all widgets share one PendingIntent that updates
        // every widget.
        PendingIntent updateAction = PendingIntent.getService(context, 0, updateIntent, 0);
        views.setOnClickPendingIntent(R.id.refresh_button, updateAction);

        return views;
    }

}
