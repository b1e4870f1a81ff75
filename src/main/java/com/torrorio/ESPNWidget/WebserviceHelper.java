/*
 * Downloads a widget's RSS feed and replaces that widget's cached items. updateFeeds reads the
 * feed url from the widget's row and calls loadRSSFeed, which fetches through RSSHandler2 only
 * when mobile data or wifi is connected. updateFeeds then deletes the rows under
 * appWidgetUri/feeds, inserts one row per item and stamps lastUpdated on the widget row. The
 * static context field is set by updateFeeds and read by loadRSSFeed, so loadRSSFeed relies on
 * updateFeeds running first.
 */
package com.torrorio.ESPNWidget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;

/**
 * WebserviceHelper handles web service queries such as 
 * loading rss feeds
 */
public class WebserviceHelper {
	private static final String TAG = "WebserviceHelper";
	static final long WEBSERVICE_TIMEOUT = 30 * 1000;	// 30 seconds	
	static final boolean FAKE_DATA = false;
	
	/**
	 * Shared by all callers and overwritten on each updateFeeds call.
	 */
	static Context context;
	
	private static final String[] PROJECTION_APPWIDGET = new String[] {
		"url"
    };
	
	private static final int COL_URL = 0;	

	/**
	 * Raised when a fetch yields no items.
	 */
	public final static class FeedParseException extends Exception {
		public FeedParseException(String detailMessage) {
			super(detailMessage);
		}

		public FeedParseException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/**
	 * updateFeeds - Query and update feed information for specific appWidgetUri
	 */
	public static void updateFeeds(Context ctx, Uri appWidgetUri, int days) throws FeedParseException {
		context = ctx;				
		
		Uri widgetFeeds = Uri.withAppendedPath(appWidgetUri, "feeds");
				
		ContentResolver resolver = context.getContentResolver();
		
		String url = "";
		Cursor cursor = null;		
		try {
			// If the widget has no row, url stays empty and is still passed to loadRSSFeed.
			cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGET, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				url = cursor.getString(COL_URL);
			}
		} finally {
			if (cursor != null) cursor.close();
		}			
		List<RSSItem> feeds = loadRSSFeed(url);
		
		// A null result covers the no-network and caught-exception paths. Throwing here, before
		// the delete, leaves the previously cached items intact.
		if (feeds == null || feeds.size() == 0) {
			String errorMessage = "No feed found from webservice query " + url;
			throw new FeedParseException(errorMessage);
		}
		
		//Clear old cache
		Log.d(TAG, "removing oldcontents......");		
		// Old rows are removed before the new items are inserted, so if an insert fails partway
		// only part of the new feed is cached.
		resolver.delete(widgetFeeds, null, null);
		
		ContentValues values = new ContentValues();
		
		//Insert each feed item into DB
		for(RSSItem feed:feeds) {
			// The ContentValues object is reused, so clearing it keeps keys from the previous item
			// from leaking into this row.
			values.clear();
			values.put("title", feed.title);
			values.put("link", feed.link);
			values.put("description", feed.description);
			values.put("pubDate", feed.pubDate);
			values.put("content_encoded", feed.content_encoded);
			values.put("imageURL", feed.imageURL);
			values.put("author", feed.author);
			
			resolver.insert(widgetFeeds, values);
		}
		// Update last updated timestamp
    	values.clear();
        // The timestamp is written only after every item has been inserted.
        values.put("lastUpdated", System.currentTimeMillis());
        resolver.update(appWidgetUri, values, null, null);	
	}
	
	/**
	 * loadRSSFeed - Read and process RSS feed from the given url
	 */
	private static List<RSSItem> loadRSSFeed(String url) {
		//Log page view event
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("link", url);
		FlurryAgent.onEvent("LINK_REQUESTED", map);
				
		List<RSSItem> response = null;
		ConnectivityManager cm =
	        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Devices without a given network type report null for it
		boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
		boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			
		Log.d("mobNetInfo", " "+mobConnected);
		Log.d("wifiNetInfo", " "+wifiConnected);
		
		// Any exception from the fetch is only logged, and response stays null, which updateFeeds
		// turns into a FeedParseException.
		try {
			//No network connection, no error
			if ((!mobConnected) && (!wifiConnected)) { 
				Log.d("no netowrk connection?", "error ..............");
			} else {
				RSSHandler2 rssHandler = new RSSHandler2();
				response = rssHandler.getLatestArticles(url);		
			}
		} catch (Exception e) {
			Log.d("....", "error " + e);
		}
		return response;				
	}
}
