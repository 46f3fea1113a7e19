/*
 * Runs the editing screen around the shared AppConfig.processedBitmap. It shows that image and
 * lets the user replace it from the gallery, apply one of eleven filters on a background task,
 * change hue and opacity with seek bars, mirror it, and add stickers chosen in three selector
 * activities. Filters, hue and flip each start from AppConfig.processedBitmap, so their results do
 * not stack, and in this class only a gallery pick replaces that bitmap. onclickhandler toggles
 * the effect list and the colour and opacity panels through the int state fields. Pressing done
 * captures the save layout into AppConfig.backgroundBitmap and opens Edit_Activity.
 */
package com.lanvalor.animalphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.IOException;

import sticker.StickerLayout;

public class Second_Activity extends Activity {
	ImageView mainFrame;
	RelativeLayout rotateLayout;
	RelativeLayout saveLayout;
	/**
	 * 0 means processedBitmap is shown unflipped and 1 means a mirrored copy is shown; the flip
	 * button toggles between the two.
	 */
	int flipState = 0;
	HorizontalListView effectList;
	Animation inAnimation;
	Animation outAnimation;
	/**
	 * 1 while the effect list is open; onclickhandler toggles it and clears it whenever a colour
	 * or opacity panel opens.
	 */
	int listState;
	int colorState;
	/**
	 * Shared by the colour and opacity buttons: 1 means one of those panels was opened, so the
	 * next press of either button closes all panels.
	 */
	int colorPanelState = 0;
	LinearLayout colorLayout;
	SeekBar colorSeekBar;
	ImageView backButton;
	ImageView flipButton;
	int opacityState;
	LinearLayout opacityLayout;
	SeekBar opacitySeekBar;

	/**
	 * Matched in onActivityResult to tell a gallery pick apart from the selector results that use
	 * avatarRequest (200).
	 */
	private int galleryRequestCode = 1;
	ImageView galleryButton;
	ImageView effectImage;
	ImageView previewImage;
	/**
	 * Last opacity taken from the opacity bar: progress divided by the bar's maximum.
	 */
	float alpha;
	/**
	 * Set on the UI thread just before each FilterTask starts and read by applyFilter to choose
	 * the effect.
	 */
	String filterName;
	/**
	 * Holds the last filter result; a filter name that matched no branch would return this earlier
	 * value again.
	 */
	Bitmap filteredBitmap;

	private StickerLayout stickerLayout;

	/**
	 * If data is null or the image can't be read or decoded, a toast says so and processedBitmap
	 * and the image view are left unchanged.
	 */
	private void loadPickedImage(Intent data) {
		Bitmap originalBitmap = null;
		if (data != null) {
			/* 1.Select ImageUri From Media Library */
			try {
				// Decodes the content URI from the picker into a full-size bitmap; an IOException
				// leaves originalBitmap null.
				originalBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());

				/* 2.Convert ImageUri To Bitmap */
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null here covers both a missing intent and a failed decode.
		if (originalBitmap == null) {
			Toast.makeText(this, "Picture not loaded", Toast.LENGTH_SHORT).show();
			return;
		}
		AppConfig.processedBitmap = originalBitmap;
		effectImage.setImageBitmap(AppConfig.processedBitmap);
	}

	/**
	 * Builds a 4x5 colour matrix that rotates hue by angle radians around the luminance weights
	 * 0.213/0.715/0.072. With angle = 0, cos = 1 and sin = 0, so af[0] = 0.213 + 0.787 = 1 and af[1] =
	 * 0.715 - 0.715 = 0, which gives the identity.
	 */
	public Bitmap rotateHue(Bitmap bm, float angle) {
		float lumR = 0.213F;
		float lumG = 0.715F;
		float lumB = 0.072F;
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float af[] = new float[25];
		af[0] = lumR + 0.787F * cos + sin * -lumR;
		af[1] = lumG + cos * -lumG + sin * -lumG;
		af[2] = lumB + cos * -lumB + sin * 0.928F;
		af[3] = 0.0F;
		af[4] = 0.0F;
		af[5] = lumR + cos * -lumR + sin * 0.143F;
		af[6] = lumG + cos * (1.0F - lumG) + sin * 0.14F;
		af[7] = lumB + cos * -lumB + sin * -0.283F;
		af[8] = 0.0F;
		af[9] = 0.0F;
		af[10] = lumR + cos * -lumR + sin * -0.787F;
		af[11] = lumG + cos * -lumG + sin * lumG;
		af[12] = lumB + cos * 0.928F + sin * lumB;
		af[13] = 0.0F;
		af[14] = 0.0F;
		af[15] = 0.0F;
		af[16] = 0.0F;
		af[17] = 0.0F;
		af[18] = 1.0F;
		af[19] = 0.0F;
		af[20] = 0.0F;
		af[21] = 0.0F;
		af[22] = 0.0F;
		af[23] = 0.0F;
		af[24] = 1.0F;
		// The output has the source's size and config, and the colour matrix is applied while the
		// whole source is drawn onto it, so bm itself is not altered.
		Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
		Canvas canvas = new Canvas(bitmap);
		RectF rectf = new RectF();
		rectf.set(0, 0, bm.getWidth(), bm.getHeight());
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(af));
		canvas.drawBitmap(bm, null, rectf, paint);
		return bitmap;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == Activity.RESULT_OK) {
			// All three selector activities share avatarRequest, so every such result adds a
			// sticker from the int extra "res", which falls back to 0 when the extra is absent.
			if (requestCode == avatarRequest) {
				stickerLayout.addSticker(data.getIntExtra("res", 0));
			}
		}

		// A gallery result with null data still reaches loadPickedImage, which then keeps the
		// image.
		if (resultCode == RESULT_OK && requestCode == galleryRequestCode) {
			loadPickedImage(data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			Intent intent = new Intent(getApplicationContext(),
					Start_Activity.class);
			// CLEAR_TOP makes an existing Start_Activity in the task come forward with the
			// activities above it removed, rather than stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			finish();
			startActivity(intent);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_effect_activity);
		rotateLayout = (RelativeLayout) findViewById(R.id.ivrotate);
		// previewImage and effectImage both look up R.id.imageeffect, so flip, filter, hue and
		// opacity all draw into the same view.
		previewImage = (ImageView) findViewById(R.id.imageeffect);
		saveLayout = (RelativeLayout) findViewById(R.id.rlsave);
		mainFrame = (ImageView) findViewById(R.id.mainfram);
		effectImage = (ImageView) findViewById(R.id.imageeffect);
		galleryButton = (ImageView) findViewById(R.id.gallery);
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.in);
		outAnimation = AnimationUtils.loadAnimation(this, R.anim.out);
		effectList = (HorizontalListView) findViewById(R.id.scrol_effect);
		colorLayout = (LinearLayout) findViewById(R.id.llcolor);
		opacityLayout = (LinearLayout) findViewById(R.id.llopacity);
		opacitySeekBar = (SeekBar) findViewById(R.id.seekBar1);
		colorSeekBar = (SeekBar) findViewById(R.id.sbcolor);
		backButton = (ImageView) findViewById(R.id.btnback);
		flipButton = (ImageView) findViewById(R.id.flip);
		// Reset to 0 on each creation and set to 1 on any effect-list click, recording whether a
		// filter was picked on this screen.
		AppConfig.filterChosen = 0;

		// The handle icons are set here, before any sticker can arrive through onActivityResult.
		stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);
		stickerLayout.setZoomRes(R.mipmap.ic_resize);
		stickerLayout.setRemoveRes(R.mipmap.ic_remove);
		stickerLayout.setRotateRes(R.mipmap.ic_rotate);

		try {
			// Shows whatever bitmap an earlier screen left in AppConfig; any error is only logged
			// and the screen opens anyway.
			previewImage.setImageBitmap(AppConfig.processedBitmap);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Returns to Start_Activity with CLEAR_TOP and closes this screen; any
					// exception is swallowed.
					Intent intent = new Intent(getApplicationContext(),
							Start_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
		});

		galleryButton.setOnClickListener(new View.OnClickListener() {
			// Open Gallery Activity
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				try {
					// Clears rotateLayout's children before opening the chooser; the picked image
					// comes back to onActivityResult under galleryRequestCode.
					rotateLayout.removeAllViews();
					Intent galleryIntent = new Intent();
					galleryIntent.setType("image/*");
					galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(galleryIntent, "Select File"),
							galleryRequestCode);

				} catch (Exception e) {
				}
			}
		});

		effectList.setAdapter(new EffectAdapter(Second_Activity.this));
		effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0 to 10 each map to one filter name and start a new FilterTask; any
				// higher position only sets filterChosen.
				AppConfig.filterChosen = 1;
				if (position == 0) {
					filterName = "none";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 1) {
					filterName = "britness";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 2) {
					filterName = "contras";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 3) {
					filterName = "invert";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 4) {
					filterName = "cyan";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 5) {
					filterName = "yellow";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 6) {
					filterName = "boost";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 7) {
					filterName = "colorfilter";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 8) {
					filterName = "flea";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 9) {
					filterName = "depth32";
					new FilterTask().execute(AppConfig.processedBitmap);
				} else if (position == 10) {
					filterName = "tint";
					new FilterTask().execute(AppConfig.processedBitmap);
				}
			}

		});
		opacitySeekBar.setProgress(opacitySeekBar.getMax());

		// The later call leaves the bar at 50; the listener is attached afterwards, so it does not
		// fire and the view keeps its current alpha until the user drags.
		opacitySeekBar.setProgress(50);
		opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				try {
					// Maps progress into 0 to 1; for example 50 on a bar whose max is 100 gives
					// alpha 0.5.
					alpha = (float) progress / seekBar.getMax();
					effectImage.setAlpha(alpha);
				} catch (Exception e) {
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

		colorSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@SuppressLint("NewApi")
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						try {
							// Progress divided by 100 is the angle in radians, so progress 157
							// turns the hue by about 1.57 rad, a quarter turn; the source is
							// always processedBitmap, so this replaces any filter shown.
							effectImage.setImageBitmap(rotateHue(
									AppConfig.processedBitmap,
									progress / 100F));
						} catch (Exception e) {
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

				});

		flipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rotateLayout.removeAllViews();
				// With no image there is nothing to flip, but rotateLayout has already been
				// cleared.
				if (AppConfig.processedBitmap == null) {
					return;
				}
				if (flipState == 0) {
					Matrix matrix = new Matrix();
					// preScale(-1, 1) mirrors left to right; processedBitmap is not changed, so
					// filters and hue still act on the unflipped image.
					matrix.preScale(-1, 1);
					Bitmap flippedBitmap = Bitmap.createBitmap(
							AppConfig.processedBitmap, 0, 0,
							AppConfig.processedBitmap.getWidth(),
							AppConfig.processedBitmap.getHeight(), matrix, true);
					previewImage.setImageBitmap(flippedBitmap);
					flipState = 1;
				} else if (flipState == 1) {
					previewImage.setImageBitmap(AppConfig.processedBitmap);
					flipState = 0;
				}
			}
		});

	}

	/**
	 * Runs one filter off the UI thread: onPreExecute shows a non-cancelable dialog,
	 * doInBackground calls applyFilter, and onPostExecute hands the result to showResult, which
	 * dismisses the dialog.
	 */
	private class FilterTask extends AsyncTask<Bitmap, Void, Bitmap> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Second_Activity.this);
			progressDialog.setMessage("Loading Image ....");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		/**
		 * Ignores params and reads filterName and AppConfig.processedBitmap directly; "none"
		 * returns processedBitmap itself, so the original image is shown.
		 */
		protected Bitmap applyFilter(Bitmap... params) {

			try {
				if (filterName == "invert") {
					filteredBitmap = ImageFilters.invert(AppConfig.processedBitmap);
				} else if (filterName == "tint") {
					filteredBitmap = ImageFilters.tint(AppConfig.processedBitmap, 100);

				} else if (filterName == "britness") {
					filteredBitmap = ImageFilters.brightness(AppConfig.processedBitmap, 80);
				} else if (filterName == "boost") {
					filteredBitmap = ImageFilters.boost(AppConfig.processedBitmap, 1, 40.0F);
				} else if (filterName == "colorfilter") {
					filteredBitmap = ImageFilters.colorFilter(AppConfig.processedBitmap, 255.0, 0.0, 0.0);
				} else if (filterName == "contras") {
					filteredBitmap = ImageFilters.contrast(AppConfig.processedBitmap, 10.0);
				} else if (filterName == "yellow") {
					filteredBitmap = ImageFilters.colorize(AppConfig.processedBitmap,
							Color.YELLOW);
				} else if (filterName == "depth32") {
					filteredBitmap = ImageFilters.decreaseColorDepth(AppConfig.processedBitmap, 32);
				} else if (filterName == "flea") {
					filteredBitmap = ImageFilters.flea(AppConfig.processedBitmap);
				} else if (filterName == "cyan") {
					filteredBitmap = ImageFilters.colorize(AppConfig.processedBitmap, Color.CYAN);
				} else if (filterName == "none") {
					filteredBitmap = AppConfig.processedBitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
				filteredBitmap = null;
			}

			// If the filter throws, the result is null and showResult reports the error.
			return filteredBitmap;
		}

		/**
		 * The dialog is dismissed on both paths; a null result shows a toast and leaves the
		 * current image in place.
		 */
		protected void showResult(Bitmap result) {
			if (result != null) {
				effectImage.setImageBitmap(result);

				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				Toast.makeText(Second_Activity.this,
						"Image Does Not exist or Network Error", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return applyFilter(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

	}


	/**
	 * Dispatches by view id: the three selector cases share avatarRequest, and the list and panel
	 * cases toggle visibility through listState and colorPanelState.
	 */
	public void onclickhandler(View v) {
		switch (v.getId()) {

			case R.id.ivframegallery1:
				try {
					// Hides the effect list before opening the flower selector, whose choice comes
					// back as a sticker.
					effectList.setVisibility(View.GONE);
					effectList.startAnimation(inAnimation);
					startActivityForResult(new Intent(this,
							FlowerSelectorListActivity.class), avatarRequest);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.iveffectallery:
				try {
					// Opening the list also hides both panels and resets colorPanelState, so the
					// next colour or opacity press opens its panel instead of closing.
					if (listState == 0) {
						listState = 1;
						colorState = 0;
						opacityState = 0;
						effectList.startAnimation(outAnimation);
						effectList.setVisibility(View.VISIBLE);
						colorLayout.setVisibility(View.GONE);
						opacityLayout.setVisibility(View.GONE);
						colorPanelState = 0;
					} else {
						listState = 0;
						effectList.startAnimation(inAnimation);
						effectList.setVisibility(View.GONE);
						colorLayout.setVisibility(View.GONE);
						opacityLayout.setVisibility(View.GONE);
					}
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}

				break;

			case R.id.framedone:
				try {
					// The sticker layout's getPreview is called before the save layout's drawing
					// cache is taken and stored in AppConfig.backgroundBitmap for Edit_Activity.
					stickerLayout.getPreview();
					saveLayout.setDrawingCacheEnabled(true);
					AppConfig.backgroundBitmap = saveLayout.getDrawingCache();
					Intent intent = new Intent(
							getApplicationContext(),
							Edit_Activity.class);
					startActivity(intent);
					break;
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case R.id.ivgir:
				try {
					startActivityForResult(new Intent(this,
							AnimalSelectorListActivity.class), avatarRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.ivopacity:
				// colorPanelState is shared with the colour case: after opacity is opened, a
				// colour press takes that case's else branch and closes both panels.
				if (colorPanelState == 0) {
					colorPanelState = 1;
					colorState = 0;
					opacityState = 0;
					listState = 0;
					opacityLayout.startAnimation(outAnimation);
					opacityLayout.setVisibility(View.VISIBLE);
					colorLayout.setVisibility(View.GONE);
					effectList.setVisibility(View.GONE);
				} else {
					colorPanelState = 0;
					opacityLayout.startAnimation(inAnimation);
					opacityLayout.setVisibility(View.GONE);
					colorLayout.setVisibility(View.GONE);
					effectList.setVisibility(View.GONE);
				}

				break;

			case R.id.bsticker:
				try {
					startActivityForResult(new Intent(this,
							StickerSelectorListActivity.class), avatarRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.color:

				// Same toggle as the opacity case and sharing colorPanelState; opening colour
				// leaves opacityLayout's visibility as it is.
				if (colorPanelState == 0) {
					colorPanelState = 1;
					listState = 0;
					colorState = 0;
					opacityState = 0;
					colorLayout.startAnimation(outAnimation);
					colorLayout.setVisibility(View.VISIBLE);
					effectList.setVisibility(View.GONE);
				} else {
					colorPanelState = 0;
					colorLayout.startAnimation(inAnimation);
					colorLayout.setVisibility(View.GONE);
					opacityLayout.setVisibility(View.GONE);
					effectList.setVisibility(View.GONE);
				}
				break;

		}

	}

	/**
	 * Request code shared by the flower, animal and sticker selectors; onActivityResult treats all
	 * three the same way.
	 */
	private final int avatarRequest = 200;
}
