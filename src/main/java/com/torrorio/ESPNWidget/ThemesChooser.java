/*
 * Shows a list of widget themes and returns the chosen theme's code to the activity that started
 * it. onCreate loads the themes.json asset into the static themesArray and installs
 * EfficientAdapter. The adapter draws one row per array element, with a background bitmap chosen
 * by the element's code. A click reads the code at the same position, puts it in the result intent
 * with RESULT_OK, logs an analytics event and finishes. Row order therefore follows the order of
 * the JSON array.
 */
package com.torrorio.ESPNWidget;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torrorio.ESPNWidget.FeedProvider.AppWidgetsThemes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ThemesChooser extends ListActivity {

	/**
	 * Static, so every instance shares it; each onCreate reloads it before the adapter reads it.
	 */
	static JSONArray themesArray;

	Context context;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_listview2);

		TextView title=(TextView) findViewById(R.id.title_text);
		title.setText(this.getTitle());

		// Kept for the adapter, which decodes theme bitmaps through this context's resources.
		this.context=this;

		try {
			InputStream is = getAssets().open("themes.json");

			// The buffer is sized from available() and filled with a single read call.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			// Decodes the bytes with the platform's default charset.
			String text = new String(buffer);
			themesArray=new JSONArray(text);

			Log.d("themesArray",themesArray.toString());

		} catch (IOException ex) {
			// An unreadable asset stops activity creation; a JSONException is ignored, which
			// leaves themesArray as it was.
			throw new RuntimeException(ex);
		} catch (JSONException ex) {
		}

		setListAdapter(new EfficientAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("item clicked",""+position);
		try {
			//get theme code
			int code=themesArray.getJSONObject(position).getInt("code");

			Intent resultIntent=new Intent();
			resultIntent.putExtra("code", code);
			// The caller receives the theme code under the extra "code"; if the lookup throws, no
			// result is set and the activity stays open.
			this.setResult(RESULT_OK,resultIntent);

			HashMap flurryParameters=new HashMap();
			flurryParameters.put("theme_code", code);

			FlurryAgent.onEvent("WIDGET_THEMES",flurryParameters);

			this.finish();

		}
		catch(JSONException ex) {

		}
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Bitmap mIcon2;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of themes
		 * in our array.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Rows correspond one to one with the elements of themesArray.
			return themesArray.length();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly,
			// there is no need
			// to re-inflate it. We only inflate a new View when the
			// convertView
			// supplied by ListView is null.
			if (convertView == null) {
				// Inflated without a parent; the list supplies layout parameters when the row is
				// attached.
				convertView = mInflater.inflate(R.layout.theme_chooser_cellitem, null);
				// Creates a ViewHolder and store a reference to the child
				// view.
				holder = new ViewHolder();

				// Only the image view is cached; it is the only child that each row updates.
				holder.widget = (ImageView) convertView.findViewById(R.id.widgetColor);

				// Bind the data efficiently with the holder.
				convertView.setTag(holder);

			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				//get theme code
				int code=themesArray.getJSONObject(position).getInt("code");

				Bitmap bitmap = null;
				// Each call decodes its bitmap again from resources; no bitmap is cached between
				// rows or across scrolls.
				switch(code) {
				
				case AppWidgetsThemes.BLACK:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_black_widget_bg);
					break;
					
				case AppWidgetsThemes.PINK:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_pink_widget_bg);
					break;

				case AppWidgetsThemes.RED:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_red_widget_bg);
					break;

				case AppWidgetsThemes.DARK_RED:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_dred_widget_bg);
					break;

				case AppWidgetsThemes.ORANGE:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_orange_widget_bg);
					break;

				case AppWidgetsThemes.BROWN:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_brown_widget_bg);
					break;

				case AppWidgetsThemes.YELLOW:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_yellow_widget_bg);
					break;

				case AppWidgetsThemes.GREEN:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_green_widget_bg);
					break;

				case AppWidgetsThemes.DARK_GREEN:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_dgreen_widget_bg);
					break;

				case AppWidgetsThemes.CYAN:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_cyan_widget_bg);
					break;

				case AppWidgetsThemes.LIGHT_BLUE:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_lblue_widget_bg);
					break;

				case AppWidgetsThemes.BLUE:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_blue_widget_bg);
					break;

				case AppWidgetsThemes.DARK_BLUE:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_dblue_widget_bg);
					break;

				case AppWidgetsThemes.PURPLE:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_purple_widget_bg);
					break;

				case AppWidgetsThemes.WHITE:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_white_widget_bg);
					break;
					
				case AppWidgetsThemes.GRAY:
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m_grey_widget_bg);
					break;

				}

				BitmapDrawable widgetDrawable=new BitmapDrawable(bitmap);

				// The preview is set as the image view's background, not as its image content.
				holder.widget.setBackgroundDrawable(widgetDrawable);
			}
			catch(JSONException ex) {
			}
			return convertView;
		}

		static class ViewHolder {
			ImageView widget;
		}
	}
}
