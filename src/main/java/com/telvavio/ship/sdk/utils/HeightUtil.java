package com.telvavio.ship.sdk.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class HeightUtil {
    /**
     * The height the list needs to show all its rows: the measured rows plus the dividers.
     */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }
}
