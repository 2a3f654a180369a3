/*
 * Shows a grid of labelled images, one cell per map in the supplied list, each with its label, id
 * and a remote image. The constructor reads the screen width once, and getView uses it to give
 * every image a fixed height. Cells are inflated only when no recycled view is offered, and their
 * child views are cached in a ViewHolder tag. Glide then fetches each cell's image from the server
 * base address plus the item's img path.
 */
package com.velreria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.android_timespace.R;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class Griditem_type_Adapter extends BaseAdapter {
	/**
	 * Replaced by the list handed to the constructor, which may be null.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private ImageLoader mImageLoader;
	Context context;
	private LayoutInflater inflater;
	int width;

	public Griditem_type_Adapter(ArrayList<HashMap<String, Object>> list,
			Context context) {
		this.context = context;
		mImageLoader = new ImageLoader(context);
		this.list = list;
		inflater = LayoutInflater.from(context);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Read only at construction, so a later rotation or resize does not change cell heights.
		width = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {

		// A null list yields an empty grid instead of an exception.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.type_grid_item_sanji, null);
			viewHolder = new ViewHolder();

			viewHolder.titleid = (TextView) convertView
					.findViewById(R.id.type_sanji_titleid);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.type_sanji_title);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.type_sanji_image);
			// Height is two thirds of the screen width minus 53 pixels, split into three with
			// integer division: for width 1080, 1080 - 360 = 720, 720 - 53 = 667, 667 / 3 = 222
			// pixels.
			LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, ((width - width / 3) - 16 - 37) / 3);

			viewHolder.image.setLayoutParams(imagebtn_params);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("");
		// Each map needs labelName, id and img keys, because a missing key returns null and
		// toString then throws NullPointerException.
		viewHolder.title.setText(list.get(position).get("labelName").toString());
		viewHolder.titleid.setText(list.get(position).get("id").toString());
		Glide.with(context)
		.load("http://app.example/" + list.get(position).get("img").toString())
		.into(viewHolder.image);

		return convertView;

	}

	static class ViewHolder {
		public TextView title;
		public ImageView image;
		public TextView titleid;

	}

}
