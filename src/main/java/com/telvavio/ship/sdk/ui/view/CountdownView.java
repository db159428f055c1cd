/*
 * Turns a TextView into a 60-second resend timer. start saves the label, disables the view and
 * calls run, which reposts itself every second until the count ends.
 */
package com.telvavio.ship.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Send-code button: start() disables it and counts down before a code can be sent again.
 */
public class CountdownView extends TextView implements Runnable {
    private static final int TOTAL_SECONDS = 60;
    private CharSequence mText;
    private int mSecond;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mText = getText();
        mSecond = TOTAL_SECONDS;
        setEnabled(false);
        run();
    }

    @Override
    public void run() {
        // After start, the label counts from "60s" down to "1s"; the next tick sees 0, restores
        // the saved label and enables the view.
        if (mSecond == 0) {
            setText(mText);
            setEnabled(true);
        } else {
            setText(mSecond-- + "s");
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick, so run is not called after the view is gone.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
