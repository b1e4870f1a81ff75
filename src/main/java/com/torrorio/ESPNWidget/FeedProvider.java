/*
 * Stores widget settings and their feed articles in a two-table SQLite database and serves them
 * through content URIs. A static UriMatcher turns each path shape into an integer code, and query,
 * insert, update and delete each switch on that code to pick a table. For paths carrying an id,
 * they also add an equality condition on the id taken from the second path segment. Feed rows
 * point at widget rows through the widget id column, and deleting a single widget by id also
 * removes its feeds.
 */
package com.torrorio.ESPNWidget;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Simple content provider for accessing feeds, in a persistent manner.
 */
public class FeedProvider extends ContentProvider {
	private static final String TAG = "FeedProvider";

	/**
	 * Gates the debug log line that query, insert, update and delete each write with the incoming
	 * URI.
	 */
	private static final boolean LOGD = true;

	public static final String AUTHORITY = "com.torrorio.ESPNWidget";

	private static final String TABLE_APPWIDGETS = "appwidgets";

	private static final String TABLE_FEEDS = "feeds";

	/**
	 * Match codes: 1xx for widget paths, 2xx for feed paths; they only need to differ from each
	 * other and from NO_MATCH.
	 */
	private static final int APPWIDGETS = 101;

	private static final int APPWIDGETS_ID = 102;

	private static final int APPWIDGETS_FEEDS = 103;

	private static final int APPWIDGETS_FEED_IN = 104;

	private static final int FEEDS = 201;

	private static final int FEEDS_ID = 202;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// '#' matches only a numeric segment, so in every id-bearing path below,
		// getPathSegments().get(1) is a number that can be parsed or appended to SQL as a plain
		// integer.
		sUriMatcher.addURI(AUTHORITY, "appwidgets", APPWIDGETS);
		sUriMatcher.addURI(AUTHORITY, "appwidgets/#", APPWIDGETS_ID);
		sUriMatcher.addURI(AUTHORITY, "appwidgets/#/feeds", APPWIDGETS_FEEDS);
		// '*' accepts any text in the last segment; query matches it but never reads it, so only
		// the widget id matters.
		sUriMatcher.addURI(AUTHORITY, "appwidgets/#/feed_at/*", APPWIDGETS_FEED_IN);
		sUriMatcher.addURI(AUTHORITY, "feeds", FEEDS);
		sUriMatcher.addURI(AUTHORITY, "feeds/#", FEEDS_ID);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "feeds.db";

		/**
		 * Raising this value makes onUpgrade run on existing installs, which drops all stored
		 * data.
		 */
		private static final int DATABASE_VERSION = 2;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/** {@inheritDoc} */
		public void onCreate(SQLiteDatabase db) {
			// Widget _ID has no AUTOINCREMENT, so a caller may supply it; the widget classes
			// address rows as appwidgets/<platform widget id>.
			db.execSQL("CREATE TABLE " + TABLE_APPWIDGETS + " ("
					+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
					+ AppWidgets.TITLE + " TEXT,"
					+ AppWidgets.URL + " TEXT,"
					+ AppWidgets.THEME + " INTEGER,"
					+ AppWidgets.LAST_UPDATED + " INTEGER,"
					+ AppWidgets.CONFIGURED + " INTEGER" + ");");

			// widgetId has no foreign key, so removing a widget's feeds is done by hand in
			// delete().
			db.execSQL("CREATE TABLE " + TABLE_FEEDS + " ("
					+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ Feeds.APPWIDGET_ID + " INTEGER,"
					+ Feeds.KEY_TITLE + " TEXT,"
					+ Feeds.KEY_LINK + " TEXT,"
					+ Feeds.KEY_DESC + " TEXT,"
					+ Feeds.KEY_DATE + " TEXT,"
					+ Feeds.KEY_CONTENT + " TEXT,"	//IF adding image remember to expand for multiple images
					+ Feeds.KEY_IMGURL + " TEXT,"
					+ Feeds.KEY_AUTHOR + " TEXT);");
		}

		/** {@inheritDoc} */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any old version drops both tables and loses every stored widget and feed.
			if (oldVersion != DATABASE_VERSION) {
				Log.w(TAG, "Destroying old data during upgrade.");

				db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPWIDGETS);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDS);

				onCreate(db);				
			}
		}
	}

	private DatabaseHelper mOpenHelper;

	/** {@inheritDoc} */
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened later, on the first
		// getReadableDatabase or getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public String getType(Uri uri) {
		// feed_at URIs and unmatched URIs both fall through to the exception below.
		switch (sUriMatcher.match(uri)) {
			case APPWIDGETS: return AppWidgets.CONTENT_TYPE;
			case APPWIDGETS_ID: return AppWidgets.CONTENT_ITEM_TYPE;
			case APPWIDGETS_FEEDS: return Feeds.CONTENT_TYPE;
			case FEEDS: return Feeds.CONTENT_TYPE;
			case FEEDS_ID: return Feeds.CONTENT_ITEM_TYPE;
		}

		throw new IllegalStateException();
	}

	/** {@inheritDoc} */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (LOGD)
			Log.d(TAG, "query() with uri=" + uri);

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// Stays null, meaning no row cap, for every path except feed_at.
		String limit = null;
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (sUriMatcher.match(uri)) {
			case APPWIDGETS: {
				qb.setTables(TABLE_APPWIDGETS);
				break;
			}
			case APPWIDGETS_ID: {
				String appWidgetId = uri.getPathSegments().get(1);
				qb.setTables(TABLE_APPWIDGETS);
				// appendWhere conditions are ANDed with the caller's selection, so a caller filter
				// can only narrow the single-widget result.
				qb.appendWhere(BaseColumns._ID + "=" + appWidgetId);
				break;
			}
			case APPWIDGETS_FEEDS: {
				String appWidgetId = uri.getPathSegments().get(1);
				qb.setTables(TABLE_FEEDS);
				qb.appendWhere(Feeds.APPWIDGET_ID + "=" + appWidgetId);
				break;
			}
			//SPECIALIZED *TO THE WIDGET* FUNCTION IF NEEDED BY ANY OTHER PROJECTS CHANGE to suit your need
			case APPWIDGETS_FEED_IN: {
				String appWidgetId = uri.getPathSegments().get(1);									//For content://...../appwidgets/7/feed_at/1285534559 returns 7
				qb.setTables(TABLE_FEEDS);						
				qb.appendWhere(Feeds.APPWIDGET_ID + "=" + appWidgetId);
				// Caps the result at four rows, the number of title and summary slots the large
				// widget fills; the medium widget reads only the first row.
				limit = "4";
				break;
			}
			case FEEDS: {
				qb.setTables(TABLE_FEEDS);
				break;
			}
			case FEEDS_ID: {
				String feedId = uri.getPathSegments().get(1);
				qb.setTables(TABLE_FEEDS);
				qb.appendWhere(BaseColumns._ID + "=" + feedId);
				break;
			}
		}
		
		// No grouping or having clause; sortOrder comes straight from the caller.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
		
		return c;
	}

	/** {@inheritDoc} */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (LOGD)
			Log.d(TAG, "insert() with uri=" + uri);

		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		Uri result = null;
		switch (sUriMatcher.match(uri)) {
			case APPWIDGETS: {
				// Passing TITLE as the null-column hack lets an empty values set still insert a
				// row; insert returns -1 on failure, leaving result null for the caller.
				long newId = db.insert(TABLE_APPWIDGETS, AppWidgets.TITLE, values);
				if (newId != -1) {
					result = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, newId);
				}
				break;
			}
			case APPWIDGETS_FEEDS: {
				// The id from the path overwrites any widgetId already in values, so the row is
				// always tied to the widget named in the URI; values itself is modified.
				final long appWidgetId = Long.parseLong(uri.getPathSegments().get(1));
				values.put(Feeds.APPWIDGET_ID, appWidgetId);

				long newId = db.insert(TABLE_FEEDS, Feeds.CONDITIONS, values);
				if (newId != -1) {
					result = ContentUris.withAppendedId(Feeds.CONTENT_URI, newId);
				}
				break;
			}
			case FEEDS: {
				long newId = db.insert(TABLE_FEEDS, Feeds.CONDITIONS, values);
				if (newId != -1) {
					result = ContentUris.withAppendedId(Feeds.CONTENT_URI, newId);
				}
				break;
			}
			default: {
				// Widget-by-id, feed_at and feed-by-id paths cannot be inserted into.
				throw new UnsupportedOperationException();
			}
		}

		return result;
	}

	/** {@inheritDoc} */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (LOGD)
			Log.d(TAG, "update() with uri=" + uri);

		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count = 0;
		switch (sUriMatcher.match(uri)) {
			case APPWIDGETS: {
				count = db.update(TABLE_APPWIDGETS, values, selection, selectionArgs);
				break;
			}
			case APPWIDGETS_ID: {
				long appWidgetId = Long.parseLong(uri.getPathSegments().get(1));
				// For the id path the caller's selection and args are ignored; only the id
				// condition applies.
				count = db.update(TABLE_APPWIDGETS, values, BaseColumns._ID + "=" + appWidgetId, null);
				break;
			}
			case FEEDS: {
				count = db.update(TABLE_FEEDS, values, selection, selectionArgs);
				break;
			}
			default: {
				throw new UnsupportedOperationException();
			}
		}

		return count;
	}

	/** {@inheritDoc} */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (LOGD)
			Log.d(TAG, "delete() with uri=" + uri);

		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count = 0;
		switch (sUriMatcher.match(uri)) {
			case APPWIDGETS: {
				count = db.delete(TABLE_APPWIDGETS, selection, selectionArgs);
				break;
			}
			case APPWIDGETS_ID: {
				long appWidgetId = Long.parseLong(uri.getPathSegments().get(1));
				// The count sums both tables: one widget row plus four feed rows returns 5.
				count = db.delete(TABLE_APPWIDGETS, BaseColumns._ID + "=" + appWidgetId, null);
				count += db.delete(TABLE_FEEDS, Feeds.APPWIDGET_ID + "=" + appWidgetId, null);
				break;
			}
			case APPWIDGETS_FEEDS: {
				long appWidgetId = Long.parseLong(uri.getPathSegments().get(1));
				// For example, selection "title=?" on appwidgets/7/feeds becomes "(title=?) AND
				// widgetId=7"; the parentheses stop a caller's OR from escaping the widget filter.
				String concatSelection = selection == null ? "" : "(" + selection + ") AND ";
				count = db.delete(TABLE_FEEDS, concatSelection + Feeds.APPWIDGET_ID + "=" + appWidgetId, selectionArgs);
				break;
			}
			case FEEDS: {
				count = db.delete(TABLE_FEEDS, selection, selectionArgs);
				break;
			}
			default: {
				throw new UnsupportedOperationException();
			}
		}

		return count;
	}

	/**
	 * Appwidgets table
	 */
	public interface AppWidgetsColumns {
		String TITLE = "title";

		String URL = "url";

		String THEME = "theme";

		String LAST_UPDATED = "lastUpdated";
		
		String CONFIGURED = "configured";

		int CONFIGURED_TRUE = 1;
	}
	
	/**
	 * Values stored in the widget theme column; the widget builders map each to a layout and use
	 * the red layout for any other value.
	 */
	public interface AppWidgetsThemes{
		int BLACK = 0;
		int PINK = 1;
		int RED = 2;
		int DARK_RED = 3;
		int ORANGE = 4;
		int BROWN = 5;
		int YELLOW = 6;
		int GREEN = 7;
		int DARK_GREEN = 8;
		int CYAN = 9;
		int LIGHT_BLUE = 10;
		int BLUE = 11;
		int DARK_BLUE = 12;
		int PURPLE = 13;
		int WHITE = 14;
		int GRAY = 15;
	}

	/**
	 * Convenience class for appwidgets table.
	 */
	public static class AppWidgets implements BaseColumns, AppWidgetsColumns {
		/**
		 * Path segments appended to a widget URI; buildUpdate appends TWIG_FEED_AT and then the
		 * current time to reach the four-row feed query.
		 */
		public static final String TWIG_FEEDS = "feeds";

		public static final String TWIG_FEED_AT = "feed_at";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/appwidget";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/appwidget";

		/**
		 * ContentUris.withAppendedId on this gives appwidgets/<id>, the single-widget path.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/appwidgets");
	}

	/**
	 * Feeds table.
	 */
	public interface FeedsColumns {
		String APPWIDGET_ID = "widgetId";

		String KEY_TITLE = "title";
		
		String KEY_LINK = "link";
		
		String KEY_DESC = "description";
		
		String KEY_DATE = "pubDate";
		
		String KEY_CONTENT = "content_encoded";
		
		String KEY_IMGURL = "imageURL";
		
		String KEY_AUTHOR = "author";
		
		String ALERT = "alert";
		
		int ALERT_TRUE = 1;
		
		String VALID_START = "validStart";

		String CONDITIONS = "conditions";
		
		String URL = "url";
	}

	/**
	 * Convenience class for feeds table.
	 */
	public static class Feeds implements BaseColumns, FeedsColumns {
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/feed";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/feed";

		/**
		 * Successful feed inserts return this base with the new row id appended.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/feeds");
	}
}
