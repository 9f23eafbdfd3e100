/*
 * Feeds a list with rows that pair a text label with an image resource, both taken from two
 * parallel arrays at the same position.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextAdapter extends ArrayAdapter<String>{
	private final Activity activity;
	private final String[] labels;
	private final Integer[] images;

	public ImageTextAdapter(Activity activity, String[] labels, Integer[] images){
		super(activity, R.layout.single_item, labels);
		this.activity = activity;
		this.labels = labels;
		this.images = images;
	}

	/**
	 * Inflates a new single_item row on every call and ignores the recycled view. The row count
	 * comes from labels, so images must have at least as many entries as labels.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.single_item, null, true);
		TextView txtView = (TextView) rowView.findViewById(R.id.txt);
		ImageView imgView = (ImageView) rowView.findViewById(R.id.img);
		txtView.setText(labels[position]);
		imgView.setImageResource(images[position]);
		return rowView;
	}
}
