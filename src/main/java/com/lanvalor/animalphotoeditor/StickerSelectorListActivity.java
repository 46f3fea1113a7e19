package com.lanvalor.animalphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Sticker picker: a grid of pictures. A tapped picture finishes with RESULT_OK and its drawable id
 * in the "res" extra. The animal and flower pickers differ only in their pictures.
 */
public class StickerSelectorListActivity extends Activity {
	/** The array of drawables that this picker offers. */
	protected int pictures = R.array.stickers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		TypedArray array = getResources().obtainTypedArray(pictures);
		final Integer[] ids = new Integer[array.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new ArrayAdapter<Integer>(this, 0, ids) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView cell = new SquareImageView(getContext());
				cell.setImageResource(ids[position]);
				return cell;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("res", (int) ids[position]));
				finish();
			}
		});
	}
}
