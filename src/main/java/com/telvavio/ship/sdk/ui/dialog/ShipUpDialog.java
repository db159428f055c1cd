/*
 * Shows an update prompt, inflated from dlg_up, that cannot be cancelled and whose single button
 * calls onClickUpDataConfirm. The show method sizes the window against the screen width in the
 * same way as the other dialogs.
 */
package com.telvavio.ship.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.utils.ScreenUtils;

public class ShipUpDialog extends Dialog{

    private final OnButtonClickListener onBtnClickListener;

    public ShipUpDialog(Activity context, OnButtonClickListener onBtnClickListener) {
        // Uses BaseDlgStyle rather than ShipDialog and sets no button text in code, so the button
        // label comes from the layout.
        super(context, R.style.BaseDlgStyle);
        this.onBtnClickListener = onBtnClickListener;
        initView();
    }

    private void initView(){
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dlg_up,null);
        Button btnConfirm = view.findViewById(R.id.tv_update);
        setContentView(view);
        // The handler does not dismiss the dialog, so it stays open after the tap. Because it
        // cannot be cancelled, it closes only when the listener or other code dismisses it.
        btnConfirm.setOnClickListener(v -> onBtnClickListener.onClickUpDataConfirm());
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Applies the same 48% landscape and 80% portrait width rule as ServicesDialog.
                lp.width = (int) (ScreenUtils.getWidth(getContext()) * 0.48);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = (int) (ScreenUtils.getWidth(getContext()) * 0.8);
            }
            getWindow().setAttributes(lp);
        }
        super.show();
    }

    public interface OnButtonClickListener {
        void onClickUpDataConfirm(); // 去更新
    }
}
