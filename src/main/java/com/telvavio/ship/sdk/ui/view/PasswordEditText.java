/*
 * EditText that starts with its text masked and can show an eye icon at its right end.
 * setDrawableVisible shows or removes the icon. While the icon is shown, a tap in the right
 * padding area switches between masked and plain text.
 */
package com.telvavio.ship.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Password field with a show/hide control at its end; a tap on it shows or hides the password.
 */
public class PasswordEditText extends EditText {
    private final Drawable mEyeDrawable;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEyeDrawable = context.getDrawable(android.R.drawable.ic_menu_view);
        // setCompoundDrawables uses these bounds; without them the icon has no size.
        mEyeDrawable.setBounds(0, 0, mEyeDrawable.getIntrinsicWidth(), mEyeDrawable.getIntrinsicHeight());
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * The icon appears only once a caller passes true here.
     */
    public void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mEyeDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // A masked field turns to plain text, and any other state turns back to masked.
            setTransformationMethod(getTransformationMethod() instanceof PasswordTransformationMethod
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Keeps the cursor at the end of the text after the switch.
            setSelection(length());
            return true;
        }
        return super.onTouchEvent(event);
    }
}
