/*
 * Shows a notice dialog, inflated from dlg_service, that cannot be cancelled and has a single
 * confirm button. Pressing the button dismisses the dialog and then calls the listener's
 * onClickConfirm. The show method sizes the window against the screen width before it displays the
 * dialog.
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

public class ServicesDialog extends Dialog{

    private final Activity activity;
    private final OnButtonClickListener onBtnClickListener;


    public ServicesDialog(Activity context, OnButtonClickListener onBtnClickListener) {
        super(context, R.style.ShipDialog);
        this.activity = context;
        this.onBtnClickListener = onBtnClickListener;
        initView();
    }

    private void initView(){

        this.setCanceledOnTouchOutside(false);
        // Together with the line above, this means neither the back button nor a tap outside can
        // close the dialog, so the confirm button is the only way to close it.
        this.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dlg_service,null);
        Button btnConfirm = view.findViewById(R.id.tv_sure);
        btnConfirm.setText(activity.getResources().getString(R.string.ship_sure));
        setContentView(view);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onBtnClickListener.onClickConfirm();
            }
        });
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the width is 48% of ScreenUtils.getWidth and in portrait 80%; a
                // portrait screen 1080 pixels wide gives 864, with the int cast dropping any
                // fraction. Any other orientation keeps the width set by the style.
                lp.width = (int) (ScreenUtils.getWidth(getContext()) * 0.48);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = (int) (ScreenUtils.getWidth(getContext()) * 0.8);
            }
            getWindow().setAttributes(lp);
        }
        super.show();
    }

    public interface OnButtonClickListener {
        void onClickConfirm(); // 确认
    }
}
