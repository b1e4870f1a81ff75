/*
 * Shows the feed titles and links saved as a JSON array in the app's private history file, and
 * returns the tapped one to the activity that started this screen. onCreate fills historyList
 * once, in file order. The same list backs both the SimpleAdapter and onListItemClick, so a list
 * position indexes straight into it. onStart and onStop open and close an analytics session around
 * the time the screen is visible.
 */
package com.torrorio.ESPNWidget;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the title/link pairs that ConfigureActivity saved in "history.json". A tapped entry is sent
 * back to the caller as "title" and "link" extras with RESULT_OK.
 */
public class HistoryChooser extends ListActivity {

	private static final String ACTIVITY_TAG = "ACTIVITY_HISTORY";

	/**
	 * One map per file entry, keyed "title" and "link"; row i of the list view is entry i of the
	 * file.
	 */
	List<Map<String, String>> historyList = new ArrayList<Map<String, String>>();

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.FLURRY_KEY));
		FlurryAgent.onEvent(ACTIVITY_TAG);
		FlurryAgent.onPageView();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_listview2);

		((TextView) findViewById(R.id.title_text)).setText(getTitle());

		// A missing or unreadable history file leaves the list empty.
		try {
			InputStream in = openFileInput("history.json");
			// Every element must have both "title" and "link"; getString throws on a missing one,
			// and the catch below then keeps only the entries added before it.
			JSONArray historyArray = new JSONArray(ConfigureActivity.slurp(in));
			in.close();
			for (int i = 0; i < historyArray.length(); i++) {
				JSONObject entry = historyArray.getJSONObject(i);
				Map<String, String> item = new HashMap<String, String>();
				item.put("title", entry.getString("title"));
				item.put("link", entry.getString("link"));
				historyList.add(item);
			}
		} catch (Exception e) {
		}

		// The from-keys map in order onto the row's title and summary views, so each link appears
		// as the summary line.
		setListAdapter(new SimpleAdapter(this, historyList, R.layout.history_cellitem,
				new String[] { "title", "link" }, new int[] { R.id.title, R.id.summary }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map<String, String> item = historyList.get(position);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("title", item.get("title"));
		resultIntent.putExtra("link", item.get("link"));
		// setResult must come before finish so the caller receives RESULT_OK with both extras;
		// leaving with back instead gives the caller RESULT_CANCELED.
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
