/*
 * Feeds a grid of menu entries, each an icon plus a label. One of two sets of names and icons is
 * chosen by the flag given at construction. Names come from string array resources loaded through
 * the application instance, and icons come from Config arrays indexed by position. Rows are
 * recycled, and their child views are looked up through the per-row cache.
 */
package com.pelralia.watermachines.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.config.Config;

/**
 * The grid adapter for the menu items
 * 
 */
public class MyGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * True selects menuNames with MENU_ICONS; false selects previousMenuNames with
	 * PREVIOUS_MENU_ICONS.
	 */
	private boolean useAltMenu;
	private String[] menuNames;
	private String[] previousMenuNames;

	public MyGridAdapter(Context context, boolean useAltMenu) {
		previousMenuNames = MyApplication.getInstance().getResources()
				.getStringArray(R.array.menu_string_array_previous);
		menuNames = MyApplication.getInstance().getResources()
				.getStringArray(R.array.menu_string_array);
		this.context = context;
		this.useAltMenu = useAltMenu;
	}

	@Override
	public int getCount() {
		// The count follows previousMenuNames in both modes. The other name array and both icon
		// arrays therefore need at least as many entries, or getView throws
		// ArrayIndexOutOfBoundsException.
		return previousMenuNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data of their own; the position stands for the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; passing false keeps the new row
		// unattached to parent here.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item, parent, false);
		}
		TextView tv = BaseViewHolder.findCachedView(convertView,
				R.id.tv_item);
		ImageView iv = BaseViewHolder.findCachedView(convertView,
				R.id.iv_item);
		if(useAltMenu){
			iv.setBackgroundResource(Config.MENU_ICONS[position]);
			tv.setText(menuNames[position]);
		}
		else{
			iv.setBackgroundResource(Config.PREVIOUS_MENU_ICONS[position]);
			tv.setText(previousMenuNames[position]);
		}
		return convertView;
	}

}
