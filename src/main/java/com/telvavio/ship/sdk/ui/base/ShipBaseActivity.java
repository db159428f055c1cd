package com.telvavio.ship.sdk.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.ui.load.ShipLoading;
import com.telvavio.ship.sdk.utils.ToastUtil;

/**
 * Base of the SDK screens: a LifecycleOwner for the requests, with toast and loading helpers.
 */
public class ShipBaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    public void showToast(String msg) {
        ToastUtil.toast(this, msg);
    }

    public void showLoad(boolean cancelable) {
        ShipLoading.showLoading(this, getString(R.string.ship_loading), cancelable);
    }

    public void disLoad() {
        ShipLoading.stopLoading();
    }
}
