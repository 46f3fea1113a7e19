package com.lanvalor.animalphotoeditor;

/**
 * The animal picker: StickerSelectorListActivity with the animal pictures.
 */
public class AnimalSelectorListActivity extends StickerSelectorListActivity {
	{
		pictures = R.array.animals;
	}
}
