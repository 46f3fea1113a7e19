package com.lanvalor.animalphotoeditor;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The effect names, in the order Second_Activity maps list positions to filters.
 */
public class EffectAdapter extends ArrayAdapter<String> {
	public EffectAdapter(Context context) {
		super(context, android.R.layout.simple_gallery_item,
				context.getResources().getStringArray(R.array.effects));
	}
}
