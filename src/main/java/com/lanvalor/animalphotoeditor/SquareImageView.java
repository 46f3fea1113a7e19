/*
 * An ImageView whose height is forced to equal its measured width, so it is always square at
 * whatever width the parent allows.
 */
package com.lanvalor.animalphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(final Context context) {
        super(context);
    }

    public SquareImageView(final Context context,  final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec,  final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so getMeasuredWidth holds this pass's width; for example, 300
        // wide becomes 300 by 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); //Snap to width
    }
}
