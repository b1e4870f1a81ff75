/*
 * Configuration screen for a newly placed app widget: it collects a title, a feed URL and a theme,
 * stores them through the feed content provider and starts the update service. The widget id comes
 * from the launching intent. The result is set to cancelled with that id at startup and replaced
 * with OK only when the done button saves. Three buttons open the bookmarks, history and themes
 * pickers for a result, and onActivityResult copies their picks into the text fields or the theme
 * preview. A text watcher flags typed edits so that, on save, the title and URL are appended to a
 * private history.json file that keeps the 20 newest entries.
 */
package com.torrorio.ESPNWidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torrorio.ESPNWidget.FeedProvider.AppWidgetsThemes;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureActivity extends Activity implements View.OnClickListener, TextWatcher {
	
	private static final String ACTIVITY_TAG = "ACTIVITY_CONFIGURE";
	
	private Button mSave;
	private Button mColorChooser;
	private Button mBookmarkChooser;
	private Button mHistoryChooser;
	private ImageView widgetColor;
	/**
	 * Set to this activity in onCreate before getBitmap is first called; getBitmap loads its
	 * resources through it.
	 */
	Context context;

	/**
	 * Stays invalid if the launching intent has no widget id extra, and onCreate then finishes at
	 * once.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private EditText mTitle;
	private EditText mURL;
	/**
	 * An AppWidgetsThemes constant, saved in the "theme" column. It starts as ORANGE and changes
	 * only from the themes picker's result.
	 */
	private int themeCode;
	
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	static public final int REQUEST_BOOKMARKS = 1;
	static public final int REQUEST_THEMES = 2;
	static public final int REQUEST_HISTORY = 3;
	
	/**
	 * Set by any text change in either field and cleared again after a picker fills them, so only
	 * hand-typed entries are written to history.
	 */
	boolean shouldSaveToHistory;
	boolean isUsingBookmarks;
	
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
        
        context = this;
        // Enable the progress indicator feature
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
       setContentView(R.layout.configure);

       ((TextView) findViewById(R.id.title_text)).setText(getTitle());

        mTitle = (EditText) findViewById(R.id.conf_title);
        mURL = (EditText) findViewById(R.id.conf_url);
		
        // The default title is set before the watcher is attached on the next line, so it does not
        // set shouldSaveToHistory.
        mTitle.setText(R.string.conf_notitle);
        mTitle.addTextChangedListener(this);
        mURL.addTextChangedListener(this);
        
        mSave = ((Button) findViewById(R.id.conf_done));
        mSave.setOnClickListener(this);    
        
        mColorChooser = ((Button) findViewById(R.id.conf_getColors));
        mColorChooser.setOnClickListener(this);  
        
        mBookmarkChooser = ((Button) findViewById(R.id.conf_getBookmarks));
        mBookmarkChooser.setOnClickListener(this);  
        
        mHistoryChooser = ((Button) findViewById(R.id.conf_getHistory));
        mHistoryChooser.setOnClickListener(this);  
        
        widgetColor = (ImageView)findViewById(R.id.widgetColor);
        // The orange theme is the default.
        themeCode = AppWidgetsThemes.ORANGE;
        
        // The preview shows the chosen theme's background bitmap; context was assigned above,
        // which getBitmap relies on.
        Bitmap widgetBitmap= getBitmap(themeCode);
        BitmapDrawable drawable = new BitmapDrawable(widgetBitmap);
        widgetColor.setBackgroundDrawable(drawable);

	// Keeps INVALID_APPWIDGET_ID as the default when the extra is missing.
	mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        
        // Setting the cancelled result first means that leaving by Back still returns the widget
        // id with RESULT_CANCELED.
        setConfigureResult(RESULT_CANCELED);
		
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
		} else{
			// Reset once setup is done, so the flag is false until the user types.
			shouldSaveToHistory = false;
		}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conf_getBookmarks: {
            	Intent intent = new Intent(this, BookmarksChooser.class);
            	startActivityForResult(intent, REQUEST_BOOKMARKS);
            	break;
            }
            
            case R.id.conf_getHistory: {
            	Intent intent = new Intent(this, HistoryChooser.class);
            	startActivityForResult(intent, REQUEST_HISTORY);
            	break;
            }
            
            case R.id.conf_getColors: {
            	Intent intent = new Intent(this, ThemesChooser.class);
            	startActivityForResult(intent, REQUEST_THEMES);
            	break;
            }
            
            case R.id.conf_done: {
                // Put values in a key-value container
                ContentValues values = new ContentValues();
                String title = mTitle.getText().toString();
                String url = mURL.getText().toString();
                // The widget id is stored as the row's "_id", which ties this configuration to the
                // widget.
                values.put("_id", mAppWidgetId);
                values.put("title", title);
                values.put("url", url);
                values.put("theme",  themeCode);
                
                // Mark the widget as configured
                values.put("configured", FeedProvider.AppWidgets.CONFIGURED_TRUE);
                
                // Store the widget config
                ContentResolver resolver = getContentResolver();
                resolver.insert(FeedProvider.AppWidgets.CONTENT_URI, values);
                // Kick the service so we won't wait until the first update interval passes
                UpdateService.requestUpdate(new int[] { mAppWidgetId });            
                
                // True only if a field was edited by hand after the last picker fill, or since
                // startup.
                if (shouldSaveToHistory) {
                	JSONArray historyArray;
                	// A missing or unparsable history file falls through to the catch and starts a
                	// new empty array.
                	try {
                		InputStream in = openFileInput("history.json");
                		String text = slurp(in);
                		in.close();
                		historyArray = new JSONArray(text);
                		Log.d("historyArray", historyArray.toString());
                	} catch (Exception e) {
                		historyArray = new JSONArray();
                	}
                	
                    // Any failure while building or writing the history is swallowed by the catch
                    // below; the widget save and the OK result still go ahead.
                    try {
                    	JSONObject newObject = new JSONObject();
                        newObject.put("title", title);
                        newObject.put("link", url);
                		historyArray.put(newObject);
                		
                		// Keep only the most recent entries
                		final int max_n_history = 20;
                		// Example: with 21 entries after the put, the loop copies indexes 1
                		// through 20 in order, dropping the oldest entry at index 0.
                		if (historyArray.length() > max_n_history) {
                			JSONArray tmpArray = new JSONArray();
                			for (int i=0;i<max_n_history;i++) {
                				tmpArray.put(historyArray.get(historyArray.length()- max_n_history +i));
                			}
                			historyArray = tmpArray;
                		}
                		
                		// The whole array is written back, and MODE_PRIVATE without the append
                		// flag replaces the old file contents.
                		String text = historyArray.toString();
                		
                		FileOutputStream fos = openFileOutput("history.json", MODE_PRIVATE);
                		PrintStream p = new PrintStream(fos);
                		p.print(text);
                		p.close();
                		
                		fos.flush();
                		fos.close();
                		
                        

                    } catch (Exception e) {
                    	
                    }
                }
                

                // Make sure we pass back the original appWidgetId
                startService(new Intent(this, UpdateService.class));
                // Replaces the cancelled result set in onCreate; the widget id goes with it
                // through setConfigureResult.
                setConfigureResult(RESULT_OK);
                finish();                
            }
        }
    }
    
    /**
     * Reads the whole stream into one string, 4096 bytes per read, decoded once at the end so
     * that no character is split between reads.
     */
    public static String slurp(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read returns -1 at the end of the stream, writing only the bytes filled by
        // each read.
        for (int n; (n = in.read(b)) != -1;) {
            out.write(b, 0, n);
        }
        return out.toString();
    }
    
    /**
     * Every result carries EXTRA_APPWIDGET_ID so the widget host can tell which widget it
     * concerns.
     */
    public void setConfigureResult(int resultCode) {
        Intent data = new Intent();
        data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(resultCode, data);    	
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	switch (requestCode) {
    	case REQUEST_BOOKMARKS:
    		// On OK the picker's intent holds "title" and "link" extras; on any other code the
    		// fields are left as they are.
    		if (resultCode == RESULT_OK) {
    			Bundle extras = intent.getExtras();
    			String title = extras.getString("title");
    			String link = extras.getString("link");
    			isUsingBookmarks = true;
    			mTitle.setText(title);
    			mURL.setText(link);
    			// Reset after setText, which triggers onTextChanged
    			shouldSaveToHistory = false;
    		}
    		break;
    	
    	case REQUEST_HISTORY:
    		// Handled like the bookmarks case and reads the same "title" and "link" extras.
    		if (resultCode == RESULT_OK) {
    			Bundle extras = intent.getExtras();
    			String title = extras.getString("title");
    			String link = extras.getString("link");
    			isUsingBookmarks = true;
    			mTitle.setText(title);
    			mURL.setText(link);
    			// Reset after setText, which triggers onTextChanged
    			shouldSaveToHistory = false;
    		}
    		break;
    	case REQUEST_THEMES:
    		if (resultCode == RESULT_OK) {
	            // The "code" extra is the chosen theme constant; it is kept in themeCode and saved
	            // as "theme" on done.
	            themeCode = intent.getExtras().getInt("code");
	            Bitmap widgetBitmap = getBitmap(themeCode);
	            BitmapDrawable drawable = new BitmapDrawable(widgetBitmap);
	            widgetColor.setBackgroundDrawable(drawable);
    		}
    		break;
    	}
    }
    
    
    /**
     * Maps a theme constant to its decoded background bitmap. A code matching no case leaves the
     * switch and returns null. It reads resources through context, so it only works after onCreate
     * has set context.
     */
    public Bitmap getBitmap(int themeID) {
    	Bitmap widgetBitmap = null;
    	switch(themeID) {
    	case AppWidgetsThemes.BLACK: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_black_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.PINK: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_pink_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.RED: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_red_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.DARK_RED: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_dred_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.ORANGE: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_orange_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.BROWN: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_brown_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.YELLOW: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_yellow_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.GREEN: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_green_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.DARK_GREEN: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_dgreen_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.CYAN: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_cyan_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.LIGHT_BLUE: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_lblue_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.BLUE: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_blue_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.DARK_BLUE: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_dblue_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.PURPLE: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_purple_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.WHITE: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_white_widget_bg);
    		break;
    	}
    	case AppWidgetsThemes.GRAY: {
    		widgetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_grey_widget_bg);
    		break;
    	}
    	}
    	return widgetBitmap;
    }

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires for either field, including setText calls made in onActivityResult, which is why
		// those cases reset the flag afterward.
		shouldSaveToHistory = true;
	}
}
