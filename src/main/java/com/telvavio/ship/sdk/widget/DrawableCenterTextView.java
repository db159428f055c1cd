/*
 * Centers the text together with its left or top compound drawable by moving the canvas before the
 * normal draw. With a left drawable, the width of text, drawable padding and drawable is measured
 * and the canvas is shifted right by half the leftover width. Otherwise a top drawable gives the
 * same vertical shift, using the text bounds height. If both are set, only the left drawable is
 * considered.
 */
package com.telvavio.ship.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义控件，带图片居中的textview
 */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        if (null != drawableLeft) {
            //drawable控件左边的画布偏移量需要减去
            float bodyWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
            // Example: view width 300, text 120, padding 8 and icon 32 give bodyWidth 160, so the
            // canvas moves right by 70.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else if (null != drawableTop) {
            //drawable控件上边的画布偏移量需要减去
            Rect bounds = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
            float bodyHeight = bounds.height() + getCompoundDrawablePadding() + drawableTop.getIntrinsicHeight();
            canvas.translate(0, (getHeight() - bodyHeight) / 2);
        }

        // The translation must come before super.onDraw so the text and drawables are drawn at the
        // shifted origin.
        super.onDraw(canvas);

    }
}
