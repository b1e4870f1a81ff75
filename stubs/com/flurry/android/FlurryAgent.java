/*
 * Stand-in for the FlurryAgent analytics SDK, which no package registry serves with these members.
 * It sends nothing: each call is only logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/**
	 * apiKey is ignored here, while the real SDK starts its session under it.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}

	public static void onEvent(String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, "event " + eventId + " " + parameters);
	}

	public static void onPageView() {
		Log.d(TAG, "page view");
	}
}
