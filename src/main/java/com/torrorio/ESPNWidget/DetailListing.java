/*
 * Lists the stored feed items for one widget and opens a tapped item's link in the browser. The
 * launching intent's data URI names the widget's row. Its title and URL set the screen title and
 * are logged as an analytics event, and the same URI with "feeds" appended is queried for the
 * items, which are copied into rssItems as RSSItem objects. RSSAdapter draws rssItems, a row tap
 * rewrites some article links to mobile-site forms before viewing them, and each row's accessory
 * button opens the link through a page-conversion service. Without data the activity finishes at
 * once.
 */
package com.torrorio.ESPNWidget;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailListing extends ListActivity {

	/**
	 * Columns read from the widget's row; COL_TITLE and COL_URL are positions in this array.
	 */
	private static final String[] PROJECTION_APPWIDGET = new String[] {
		"title",
		"url"
	};
	
    private static final int COL_TITLE = 0;
    private static final int COL_URL = 1;
    
    /**
     * FCOL_* constants are positions in this array, so adding or reordering a column means
     * updating them too.
     */
    private static final String[] FEEDS_CONTENT = new String[] {
        "_id",
        "title",
        "link",
        "description",
        "pubDate",
        "content_encoded",
        "imageURL",
        "author",
    };    

	// Event Log Constants
	private static final String ACTIVITY_TAG = "ACTIVITY_DETAIL_LISTING";
	
    private static final int FCOL_ID = 0;
    private static final int FCOL_TITLE = 1;
    private static final int FCOL_LINK = 2;
    private static final int FCOL_DESC = 3;
    private static final int FCOL_DATE = 4;
    private static final int FCOL_CONTENT = 5;
    private static final int FCOL_IMGURL = 6;
    private static final int FCOL_AUTHOR = 7;
	private Uri mData;
	private ListAdapter mAdapter;
	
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
	        setContentView(R.layout.details);
	        
	        final Intent intent = getIntent();
	        // URI of the widget's row; when it is null the else branch finishes the activity.
	        mData = intent.getData();
	        
	        if (mData != null) {
	        	Log.d(ACTIVITY_TAG, "Showing details for data=" + mData);
	        	ContentResolver resolver = getContentResolver();
	        	Cursor cursor = null;
	        	try {
	        		cursor = resolver.query(mData, PROJECTION_APPWIDGET, null, null, null);
	        		
	        		// moveToFirst is false on an empty result, so the title keeps its default and
	        		// no event is logged.
	        		if (cursor != null && cursor.moveToFirst()) {
		        		final String titleString = cursor.getString(COL_TITLE);
		        		setTitle(titleString);
		        		final String urlString = cursor.getString(COL_URL);
		        		
		        		HashMap<String, String> flurryParameters =  new HashMap<String, String>();
		        		flurryParameters.put("link", urlString);
		        		flurryParameters.put("title", titleString);
		        		FlurryAgent.onEvent("URL_FEED_VIEWED", flurryParameters);
	        		}
	        		
	        	} finally {
	        		// Closed in finally, so the cursor is released even if reading a column
	        		// throws.
	        		if (cursor != null) {
	        			cursor.close();
	        		}
	        	}
	
	        	Uri feedUri = Uri.withAppendedPath(mData, "feeds"); 
	        	// managedQuery ties this cursor to the activity's lifecycle, so it is not closed
	        	// here.
	        	Cursor c = managedQuery(feedUri, FEEDS_CONTENT, null, null, null);
	            
	            // Filled in cursor order; list positions in the adapter and in both click handlers
	            // index this list directly.
	            rssItems = new ArrayList();
	            
	            while(c.moveToNext()) {
	            	RSSItem item = new RSSItem();
	            	item.title = c.getString(FCOL_TITLE);
	            	item.link = c.getString(FCOL_LINK);
	            	item.description = c.getString(FCOL_DESC);
	            	item.pubDate= c.getString(FCOL_DATE);
	            	item.content_encoded= c.getString(FCOL_CONTENT);
	            	item.imageURL= c.getString(FCOL_IMGURL);
	            	item.author= c.getString(FCOL_AUTHOR);
	            	rssItems.add(item);
	            }			 

	        	((TextView) findViewById(R.id.title_text)).setText(this.getTitle());
	        	       
	            mAdapter = new RSSAdapter(this);
	            setListAdapter(mAdapter);
	            
	        } else {
	            finish();
	        }
	    }    
 
    /**
     * Shared by the adapter and both click listeners; null until onCreate fills it.
     */
    List rssItems;
	private View.OnClickListener onAccessoryButtonPressed= new View.OnClickListener() {
	    public void onClick(View v)
	    {
	    	// The tag is the row position set in getView, read back through its string form.
	    	int position =Integer.parseInt(v.getTag().toString());
	    	RSSItem item = (RSSItem)rssItems.get(position);
	    	// Opens the article through a page-conversion service, with the link encoded as the
	    	// "u" parameter.
	    	String definePage = "http://www.google.com/gwt/n?u=" + Uri.encode(item.link);
	    	Log.d("link", definePage);	    
		    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(definePage));				    
			startActivity(linkIntent);	
	    }
	};

	 	
	    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("onListItemClicked","");
		super.onListItemClick(l, v, position, id);

		// The list position is also the index into rssItems, since the adapter draws rssItems in
		// order.
		RSSItem item = (RSSItem)rssItems.get(position);
		String link = item.link;
		HashMap<String, String>article= new HashMap<String, String>();
		article.put("link",item.link);
		article.put("title",item.title);
		FlurryAgent.onEvent("ARTICLE_VIEWED", article);
		boolean goMobileSite = true;
		
		// Rewrite known article links to their mobile site equivalents
		if (goMobileSite  ) {
			// ncaa story links also hold "news/story", so they are tested first.
			if (link.indexOf("ncaa/news/story") != -1) {
				link = link.replace("http://sports","http://m").replace("ncaa/news/story?id","extra/ncaa/story?storyId");
			} else if (link.indexOf("news/story") != -1) {
				// Only links in these four sections are rewritten; other "news/story" links open
				// as they are.
				if (link.indexOf("/nba/") != -1 || link.indexOf("/nfl/") != -1 || link.indexOf("/golf/") != -1 || link.indexOf("/ncb/") != -1) {
					link = link.replace("http://sports","http://m").replace("/news/story?id","/story?storyId");
				}
			} else if (link.indexOf("ncf/recap") != -1) {
				// Recap links are sent to the matching gamecast page on the mobile host.
				link = link.replace("http://sports","http://m").replace("ncf/recap","ncf/gamecast");
			}
		}
		
    	Log.d("link", link);	    
	    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));				    
		startActivity(linkIntent);
		
	}
	
    private class RSSAdapter extends BaseAdapter {
         
        private LayoutInflater mInflater;
 
        private Context context;
 
        public RSSAdapter(Context _context) {
            super();
            context = _context;
            mInflater = LayoutInflater.from(context);
        }
 
        /**
         * Returns 0 when rssItems is still null, since the exception is caught.
         */
        public int getCount() {
            int count = 0;
            
            try {
            	count = rssItems.size();
            } catch (Exception e) {            
            }
            return count;

        }
 
        public Object getItem(int position) {
            // Returns the position itself, not the item; code that needs the item reads rssItems.
            return position;
        }
 
        public long getItemId(int position) {
            return position;
        }
 
        public View getView(int position, View convertView, ViewGroup parent) {
 
            ViewHolder holder;
            // A row is inflated only when no recycled view is given, and its child views are
            // cached in a ViewHolder kept as the row's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.details_item, null);
                holder = new ViewHolder();
                holder.title=(TextView) convertView.findViewById(R.id.title);
                holder.summary=(TextView) convertView.findViewById(R.id.summary);
                holder.dateLabel=(TextView) convertView.findViewById(R.id.dateLabel);
                holder.authorLabel=(TextView) convertView.findViewById(R.id.authorLabel);
                holder.accessoryButton=(ImageView) convertView.findViewById(R.id.mobilesiteButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
             
            RSSItem item = (RSSItem)rssItems.get(position);
            holder.title.setText(item.title);
            
            holder.summary.setText((item.description.trim()));
            
            holder.dateLabel.setText(item.pubDate);
            holder.authorLabel.setText(item.author);
            // The position is set again on every bind, so a recycled button always points at the
            // item it now shows.
            holder.accessoryButton.setTag(position);
            holder.accessoryButton.setOnClickListener(onAccessoryButtonPressed);
            
            return convertView;
        }
 
        /**
         * Caches one row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView title;
            TextView summary;
            TextView dateLabel;
            TextView authorLabel;
            ImageView accessoryButton;
        }
    }
	    
	
	
	 
	
	
}
