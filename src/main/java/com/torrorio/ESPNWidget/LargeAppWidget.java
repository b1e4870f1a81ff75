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
import com.torrorio.ESPNWidget.FeedProvider.AppWidgets;
import com.torrorio.ESPNWidget.FeedProvider.AppWidgetsThemes;
import com.torrorio.ESPNWidget.FeedProvider.Feeds;

import java.util.HashMap;

/**
 * Large sized version of the ESPNWidget. Shows some information about the widget and up to four
 * articles.
 */
public class LargeAppWidget extends AppWidgetProvider {
	private static final String TAG = "LargeAppWidget";

	/** Projection of appwidget query */
	private static final String[] PROJECTION_APPWIDGETS = new String[] {
		AppWidgets.TITLE, AppWidgets.URL, AppWidgets.THEME
	};
	private static final int COL_TITLE = 0;
	private static final int COL_URL = 1;
	private static final int COL_THEME = 2;
	
	/** Projection of feeds query */
	private static final String[] FEEDS_CONTENT = new String[] {
		Feeds.KEY_TITLE, Feeds.KEY_LINK, Feeds.KEY_DESC, Feeds.KEY_DATE, Feeds.KEY_CONTENT, Feeds.KEY_IMGURL, Feeds.KEY_AUTHOR
	};

	private static final int FCOL_TITLE = 0;
	private static final int FCOL_LINK = 1;
	private static final int FCOL_DESC = 2;
	private static final int FCOL_DATE = 3;
	private static final int FCOL_CONTENT = 4;
	private static final int FCOL_IMGURL = 5;
	private static final int FCOL_AUTHOR = 6;
	
	/**
	 * A null id array makes this refresh every instance of LargeAppWidget. The ids are handed to
	 * UpdateService before the service is started.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// If appWidgetIds is undefined then get all APPWIDGETS available
		if(appWidgetIds==null){
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, LargeAppWidget.class));
		}		

		// Log how many APPWIDGETS IDs are here
		Log.d("appWidgetIds", appWidgetIds.length + " ");

		//Requests UpdateService to be called to update
		UpdateService.requestUpdate(appWidgetIds);

		//Starts the update service
		context.startService(new Intent(context, UpdateService.class));
	}

	/**
	 * Deleting appwidgets/<id> through FeedProvider also deletes that widget's feed rows.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Clean up removed APPWIDGETS
		ContentResolver resolver = context.getContentResolver();
		for (int appWidgetId : appWidgetIds) {
			Log.d(TAG, "Deleting appWidgetId=" + appWidgetId);
			Uri appWidgetUri = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, appWidgetId);
			resolver.delete(appWidgetUri, null, null);
		}

	}

	/**
	 * Builds remoteviews to be used as an update
	 * @param context
	 * @param appWidgetUri
	 * @return the built remoteViews object
	 */
	public static RemoteViews buildUpdate(Context context, Uri appWidgetUri) {
		Log.d(TAG, "Building large widget update");

		
		//Add Flurry stats for large widget usage
		HashMap<String, String> params = new HashMap<String, String>();
		// Every rebuild sends one WIDGET_SIZE event, so the counts follow updates rather than
		// widgets.
		params.put("size", "large");
		FlurryAgent.onEvent("WIDGET_SIZE", params);
		
		ContentResolver resolver = context.getContentResolver();
		
		String Title;
		Resources res = context.getResources();
		RemoteViews views;

		Cursor cursor = null;
		// If the widget has no row, the title stays empty and the theme stays -1, which picks the
		// default red layout below.
		String Widgettitle  = "";
		String Description;
		int WidgetTheme = -1;

		try {
			//Pulls the widgets info from the DB based on the WidgetID
			cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGETS, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				Widgettitle = cursor.getString(COL_TITLE);
				WidgetTheme = cursor.getInt(COL_THEME);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		//Picks the layout matching the widget's theme
		switch (WidgetTheme) {
		case AppWidgetsThemes.BLACK:
			views = new RemoteViews(context.getPackageName(), R.layout.l_black_widget);
			break;
		case AppWidgetsThemes.PINK:
			views = new RemoteViews(context.getPackageName(), R.layout.l_pink_widget);
			break;
		case AppWidgetsThemes.RED:
			views = new RemoteViews(context.getPackageName(), R.layout.l_red_widget);
			break;
		case AppWidgetsThemes.DARK_RED:
			views = new RemoteViews(context.getPackageName(), R.layout.l_dred_widget);
			break;
		case AppWidgetsThemes.ORANGE:
			views = new RemoteViews(context.getPackageName(), R.layout.l_orange_widget);
			break;
		case AppWidgetsThemes.BROWN:
			views = new RemoteViews(context.getPackageName(), R.layout.l_brown_widget);
			break;
		case AppWidgetsThemes.YELLOW:
			views = new RemoteViews(context.getPackageName(), R.layout.l_yellow_widget);
			break;
		case AppWidgetsThemes.GREEN:
			views = new RemoteViews(context.getPackageName(), R.layout.l_green_widget);
			break;
		case AppWidgetsThemes.DARK_GREEN:
			views = new RemoteViews(context.getPackageName(), R.layout.l_dgreen_widget);
			break;
		case AppWidgetsThemes.CYAN:
			views = new RemoteViews(context.getPackageName(), R.layout.l_cyan_widget);
			break;
		case AppWidgetsThemes.LIGHT_BLUE:
			views = new RemoteViews(context.getPackageName(), R.layout.l_lblue_widget);
			break;
		case AppWidgetsThemes.BLUE:
			views = new RemoteViews(context.getPackageName(), R.layout.l_blue_widget);
			break;
		case AppWidgetsThemes.DARK_BLUE:
			views = new RemoteViews(context.getPackageName(), R.layout.l_dblue_widget);
			break;
		case AppWidgetsThemes.PURPLE:
			views = new RemoteViews(context.getPackageName(), R.layout.l_purple_widget);
			break;
		case AppWidgetsThemes.WHITE:
			views = new RemoteViews(context.getPackageName(), R.layout.l_white_widget);
			break;
		case AppWidgetsThemes.GRAY:
			views = new RemoteViews(context.getPackageName(), R.layout.l_grey_widget);
			break;
		default:
			views = new RemoteViews(context.getPackageName(), R.layout.l_red_widget);
			break;
		}

		//Applies the widgets title to the header text
		views.setTextViewText(R.id.feedTitle, Widgettitle);
		
		boolean validContent = false;
		
		try{
			//Pulls the content from the DB, including Title, Description, ImageURL, and Link
			Uri feedAtUri = Uri.withAppendedPath(appWidgetUri, AppWidgets.TWIG_FEED_AT);
			Uri feedAtNowUri = Uri.withAppendedPath(feedAtUri, Long.toString(System.currentTimeMillis()));
			cursor = resolver.query(feedAtNowUri, FEEDS_CONTENT, null, null, null);
			
			int count = 0;
			while(cursor!=null&&cursor.moveToNext()){
				Title = cursor.getString(FCOL_TITLE);
				Description = cursor.getString(FCOL_DESC);
				
				validContent = true; //standard view is loaded once at least one article was found
				
				// Rows past the fourth would be skipped. Slots with no row keep the layout's own
				// text.
				if (count==0) {
					views.setTextViewText(R.id.title1, Title); //Applies title
					views.setTextViewText(R.id.summary1, Description); //Applies description
				} else if (count==1) {
					views.setTextViewText(R.id.title2, Title);
					views.setTextViewText(R.id.summary2, Description);
				} else if (count==2) {
					views.setTextViewText(R.id.title3, Title);
					views.setTextViewText(R.id.summary3, Description);
				} else if (count==3) {
					views.setTextViewText(R.id.title4, Title);
					views.setTextViewText(R.id.summary4, Description);
				}
				
				count++;
			}
		} finally{
			//Close the cursor
			if(cursor!=null){
				cursor.close();
			}
		}
				
		// With no articles, the themed layout, including the title, is replaced by the loading
		// layout. The click handlers below are set afterwards, so they attach to whichever layout
		// is returned.
		if(!validContent){
			views = new RemoteViews(context.getPackageName(), R.layout.l_widget_loading); // Shows loading icon
			views.setTextViewText(R.id.loading, res.getString(R.string.widget_error)); //Shows an error message
		}
		//Applies the pending intent to the content in the widget
		Intent detailIntent = new Intent(context, DetailListing.class);
		// The data URI is part of the intent's identity, so each widget gets its own PendingIntent
		// even though every widget uses request code 0.
		detailIntent.setData(appWidgetUri);
		PendingIntent pending = PendingIntent.getActivity(context, 0, detailIntent, 0);
		views.setOnClickPendingIntent(R.id.bgButton, pending);

		//Applies the update intent to the image button
		Intent updateIntent = new Intent("com.torrorio.ESPNWidget.UPDATE_ALL");
		updateIntent.setClass(context, UpdateService.class);
		PendingIntent updateAction = PendingIntent.getService(context, 0, updateIntent, 0);
		views.setOnClickPendingIntent(R.id.refresh_button, updateAction);

		return views;
	}
}
