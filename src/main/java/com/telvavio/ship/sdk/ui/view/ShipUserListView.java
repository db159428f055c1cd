package com.telvavio.ship.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The saved-accounts list of the login screen's drop-down.
 */
public class ShipUserListView extends ListView {
    public ShipUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
