/*
 * Draws a stack of bitmap stickers, each placed by its own Matrix, in list order, so later
 * stickers lie on top. A touch-down either hits one of the three icons around the selected
 * sticker, choosing remove, rotate or zoom, or selects the topmost sticker under the finger for
 * moving. Each later move event applies the chosen change about the sticker's mapped centre,
 * measured from the previous point kept in lastX and lastY. The icon setters have to run before
 * any sticker is selected, because drawing and hit tests read the icon bitmaps.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers over the photo. The selected sticker shows a frame with the remove icon at its
 * top-left corner, the rotate icon at its top-right and the zoom icon at its bottom-right.
 */
public class StickerLayout extends View {
	/**
	 * Set on ACTION_DOWN; while the mode is NONE, move events change nothing.
	 */
	private static final int NONE = 0, MOVE = 1, ZOOM = 2, ROTATE = 3;

	private static class Sticker {
		final Bitmap bitmap;
		final Matrix matrix = new Matrix();

		Sticker(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	private final List<Sticker> stickers = new ArrayList<>();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The sticker that gets the frame and icons and that move events change; null when no sticker
	 * is selected.
	 */
	private Sticker selected;
	private Bitmap zoomIcon;
	private Bitmap removeIcon;
	private Bitmap rotateIcon;
	private int mode = NONE;
	/**
	 * lastX and lastY hold the previous touch point, so each move event applies only the change
	 * since the event before it.
	 */
	private float lastX;
	private float lastY;

	public StickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2);
	}

	public void setZoomRes(int res) {
		zoomIcon = BitmapFactory.decodeResource(getResources(), res);
	}

	public void setRemoveRes(int res) {
		removeIcon = BitmapFactory.decodeResource(getResources(), res);
	}

	public void setRotateRes(int res) {
		rotateIcon = BitmapFactory.decodeResource(getResources(), res);
	}

	/** Adds the drawable res as a new sticker, centred, and selects it. */
	public void addSticker(int res) {
		selected = new Sticker(BitmapFactory.decodeResource(getResources(), res));
		// Centres the bitmap in the view: for example, a 128 px sticker in a 1080 px wide view is
		// shifted (1080 - 128) / 2 = 476 px.
		selected.matrix.setTranslate((getWidth() - selected.bitmap.getWidth()) / 2f,
				(getHeight() - selected.bitmap.getHeight()) / 2f);
		stickers.add(selected);
		invalidate();
	}

	/** Deselects, so that no frame or icon shows, and returns the stickers drawn at the layout's size. */
	public Bitmap getPreview() {
		// Clearing the selection first keeps the frame and icons out of the preview, because draw
		// renders synchronously into it.
		selected = null;
		invalidate();
		Bitmap preview = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(preview));
		return preview;
	}

	/** The sticker's corners, clockwise from the top-left, then its centre, on screen. */
	private static float[] points(Sticker sticker) {
		float width = sticker.bitmap.getWidth();
		float height = sticker.bitmap.getHeight();
		// The corners and centre are in the bitmap's own pixels, and mapPoints turns them into
		// view coordinates, so x values sit at 0, 2, 4, 6 and the centre's x at 8.
		float[] points = {0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
		sticker.matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sticker sticker : stickers) {
			canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
		}
		if (selected != null) {
			float[] points = points(selected);
			Path frame = new Path();
			frame.moveTo(points[0], points[1]);
			// Lines run to the other three corners, and close returns to the top-left corner.
			for (int i = 2; i < 8; i += 2) {
				frame.lineTo(points[i], points[i + 1]);
			}
			frame.close();
			canvas.drawPath(frame, framePaint);
			drawIcon(canvas, removeIcon, points[0], points[1]);
			drawIcon(canvas, rotateIcon, points[2], points[3]);
			drawIcon(canvas, zoomIcon, points[4], points[5]);
		}
	}

	private static void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
		canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
	}

	/** Whether (x, y) is on icon, drawn at the selected sticker's point at index. */
	private boolean onIcon(Bitmap icon, int index, float x, float y) {
		if (selected == null) {
			return false;
		}
		float[] points = points(selected);
		// The hit area is a circle of half the icon's width: a 48 px icon accepts touches within
		// 24 px of the corner.
		return Math.hypot(x - points[index], y - points[index + 1]) <= icon.getWidth() / 2f;
	}

	private Sticker stickerAt(float x, float y) {
		Matrix inverse = new Matrix();
		// Walks from the end of the list, the sticker drawn last, so a touch on overlapping
		// stickers picks the one on top.
		for (int i = stickers.size() - 1; i >= 0; i--) {
			Sticker sticker = stickers.get(i);
			float[] point = {x, y};
			// Mapping the touch back through the inverted matrix turns the test on a rotated or
			// scaled sticker into a plain bounds check on the bitmap.
			sticker.matrix.invert(inverse);
			inverse.mapPoints(point);
			if (point[0] >= 0 && point[1] >= 0 && point[0] < sticker.bitmap.getWidth()
					&& point[1] < sticker.bitmap.getHeight()) {
				return sticker;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Icons are tested before stickers, so a touch on an icon that overlaps a sticker
			// never reselects that sticker.
			if (onIcon(removeIcon, 0, x, y)) {
				stickers.remove(selected);
				selected = null;
				mode = NONE;
			} else if (onIcon(rotateIcon, 2, x, y)) {
				mode = ROTATE;
			} else if (onIcon(zoomIcon, 4, x, y)) {
				mode = ZOOM;
			} else {
				selected = stickerAt(x, y);
				mode = selected == null ? NONE : MOVE;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode != NONE) {
			// mode is NONE whenever selected is null, so selected is set here.
			float[] points = points(selected);
			float centreX = points[8];
			float centreY = points[9];
			if (mode == MOVE) {
				selected.matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == ZOOM) {
				// The ratio of the finger's distances from the centre: moving from 90 px to 135 px
				// away scales by 1.5.
				float scale = (float) (Math.hypot(x - centreX, y - centreY)
						/ Math.hypot(lastX - centreX, lastY - centreY));
				selected.matrix.postScale(scale, scale, centreX, centreY);
			} else {
				// The change in the finger's angle around the centre, converted from radians to
				// degrees.
				selected.matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centreY, x - centreX)
						- Math.atan2(lastY - centreY, lastX - centreX)), centreX, centreY);
			}
		}
		// Kept on every event, including DOWN, so the first MOVE measures from the touch-down
		// point.
		lastX = x;
		lastY = y;
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
}
