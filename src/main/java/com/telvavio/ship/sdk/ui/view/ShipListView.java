/*
 * Builds a horizontal row in code: a name label takes the remaining width, and a square delete
 * icon is as wide as the row is high.
 */
package com.telvavio.ship.sdk.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One saved-account row: the account name and a delete button.
 */
public class ShipListView extends LinearLayout {
    private final TextView tvName;
    private final ImageView ivDel;

    public ShipListView(Context context) {
        super(context);
        // 40dp in pixels, e.g. 80 px at density 2.0; used for the row height and for both sides of
        // the icon.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER_VERTICAL);
        tvName = new TextView(context);
        addView(tvName, new LayoutParams(0, height, 1));
        ivDel = new ImageView(context);
        ivDel.setImageResource(android.R.drawable.ic_delete);
        addView(ivDel, new LayoutParams(height, height));
    }

    public void setData(String name) {
        tvName.setText(name);
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener listener) {
        // Only the delete icon reacts; a click on the name is not passed to this listener.
        ivDel.setOnClickListener(v -> listener.onDelBtnClicked());
    }

    public interface OnDelBtnClickListener {
        void onDelBtnClicked();
    }
}
