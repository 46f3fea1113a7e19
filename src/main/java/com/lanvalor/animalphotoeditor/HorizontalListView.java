package com.lanvalor.animalphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's horizontal, scrollable list of effects.
 */
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
