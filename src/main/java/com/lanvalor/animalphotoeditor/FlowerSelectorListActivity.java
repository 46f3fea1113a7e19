package com.lanvalor.animalphotoeditor;

/**
 * The flower picker: StickerSelectorListActivity with the flower pictures.
 */
public class FlowerSelectorListActivity extends StickerSelectorListActivity {
	{
		pictures = R.array.flowers;
	}
}
