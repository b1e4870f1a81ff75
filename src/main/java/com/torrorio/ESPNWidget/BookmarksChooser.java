/*
 * Shows a two-level list of bookmarked feeds read from the bundled bookmarks.json asset and hands
 * the tapped feed's title and link back to the calling activity. The asset is read as a JSON array
 * of objects, each with a "category" string and a "feeds" array whose entries carry "title" and
 * "link". onCreate installs the inner adapter over an empty array, and onResume replaces
 * resultsArray with the parsed asset and notifies the adapter. The adapter and onChildClick both
 * index into that shared array by group and child position. An analytics session is opened in
 * onStart and ended in onStop.
 */
package com.torrorio.ESPNWidget;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class BookmarksChooser extends ExpandableListActivity {
	
	/**
	 * Event name logged to the analytics session each time this screen starts.
	 */
	private static final String ACTIVITY_TAG = "ACTIVITY_BOOKMARKS";
	
	ExpandableListView listView;
	BaseExpandableListAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * Shared by the adapter and onChildClick; group position indexes this array and child position
	 * indexes a group's "feeds" array.
	 */
	JSONArray resultsArray = null;
	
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
		setContentView(R.layout.custom_listview);
		
		((TextView) findViewById(R.id.title_text)).setText(getTitle());
		
		mInflater = LayoutInflater.from(this);
		
		
		// Starting empty makes getGroupCount return 0 until onResume has parsed the asset.
		resultsArray = new JSONArray();
		mAdapter = new MyExpandableListAdapter() ;
	    setListAdapter( mAdapter);
	    listView = getExpandableListView();
	    listView.setItemsCanFocus(false);
	    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    // This activity is its own child-click listener, so taps reach onChildClick below.
	    listView.setOnChildClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume. If opening or parsing fails, the exception is dropped and
		// resultsArray keeps its previous contents, which is the empty array on a first start.
		try {
			InputStream in= getAssets().open("bookmarks.json");
			String results = slurp(in);
			in.close();
			resultsArray = new JSONArray(results); 
		} catch (IOException e) {
		} catch (JSONException e) {
			
		}
		// Without this the list would keep the group and child counts it read from the old array.
		mAdapter.notifyDataSetChanged();
	}
	
	public boolean onChildClick( ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
		try {
			// Follows the same path as the adapter's getChild: group object, its "feeds" array,
			// then the child object. A missing key throws JSONException, which is caught below, so
			// no result is set and the activity stays open.
			final String feedName = resultsArray.getJSONObject(groupPosition).getJSONArray("feeds").getJSONObject(childPosition).getString("title");
			final String url = resultsArray.getJSONObject(groupPosition).getJSONArray("feeds").getJSONObject(childPosition).getString("link");
			
			Intent resultIntent = new Intent();
			resultIntent.putExtra("title", feedName);
			resultIntent.putExtra("link", url);
			// The caller reads back the "title" and "link" extras set just above.
			setResult(RESULT_OK, resultIntent);
			finish();
		
		} catch (JSONException e) {
			
		}
		
		return super.onChildClick( parent, v, groupPosition, childPosition, id);
	}

	 /**
	  * Reads the whole stream into one string, 4096 bytes at a time. The bytes are decoded at the
	  * end, with the platform default charset, so no character is split between chunks.
	  */
	 public static String slurp (InputStream in) throws IOException {
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    byte[] b = new byte[4096];
		    
		    while(true) {
		    	int i = in.read(b);
		    	// -1 marks the end of the stream; any other count writes only the bytes actually
		    	// filled in this read.
		    	if (i == -1) break;
		    	out.write(b, 0, i);
		    }
		    
		    return out.toString();
	 }
	    
	    
	// An expandable list adapter is pretty much like a normal list adapter
	// except that we return different elements based on the group you are in 
	// and of course we add some new methods.



	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * Returns the feed's "title", or null when any step of the lookup throws.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			String feedName = null;
			
			try {
				feedName = resultsArray.getJSONObject(groupPosition).getJSONArray("feeds").getJSONObject(childPosition).getString("title");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return feedName;
		}
		
		//Use childPosition as the child ID
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are unique only within one group, since each group numbers its children from 0.
			return childPosition;
		}
		
		public int getChildrenCount(int groupPosition) {
			int count = 0;
			
			try {
				// A group with no "feeds" array reports 0 children instead of failing.
				count = resultsArray.getJSONObject(groupPosition).getJSONArray("feeds").length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return count;
		}
		
		public View getSectionView() {
			// A new header view is inflated on each call, with no parent passed to the inflater.
			View view = mInflater.inflate(R.layout.bookmark_header, null);
			return view;
		}
		
		public View getRowView() {
			// A new row view is inflated on each call, with no parent passed to the inflater.
			View view = mInflater.inflate(R.layout.bookmark_cellitem, null);
			return view;
			
		}
		
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// The recycled convertView is not reused, so every visible child gets a freshly
			// inflated row.
			View view = getRowView();

			TextView textView = (TextView) view.findViewById(R.id.feedNameLabel);
			textView.setText(getChild(groupPosition, childPosition).toString());
			return view;		
		}
		
		public Object getGroup(int groupPosition) {
			String category = null;
			
			try {
				// The group label is the object's "category" string; it stays null if the key is
				// missing.
				category  = resultsArray.getJSONObject(groupPosition).getString("category");
			} catch (JSONException e) {
			}
			
			return category;
		}
		public int getGroupCount() {
			// One group for each top-level element of the array.
			return resultsArray.length();
		}
	
		//Use groupPosition as a unique group ID
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
	 
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = getSectionView();

			TextView textView = (TextView) view.findViewById(R.id.groupLabel);
			textView.setText(getGroup(groupPosition).toString());
			return view;	
			
		}
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		public boolean hasStableIds() {
			return true;
		}
		
		public void onGroupExpanded( int groupPosition) {
			// Only writes the position to the debug log; the base class method is not called.
			Log.d("onGroupExpanded",""+groupPosition);
		}
	}
}
