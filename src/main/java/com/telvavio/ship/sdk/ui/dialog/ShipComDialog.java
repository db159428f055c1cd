/*
 * Shows a confirm/cancel dialog, inflated from dlg_common, that cannot be cancelled and has
 * optional message text. Each button dismisses the dialog first and then reports the user's choice
 * through the listener. The show method sizes the window against the screen width before it
 * displays the dialog.
 */
package com.telvavio.ship.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.utils.ScreenUtils;
import com.telvavio.ship.sdk.utils.StringUtil;

public class ShipComDialog extends Dialog{

    private final Activity activity;
    private final OnButtonClickListener onBtnClickListener;
    private final String strContent;


    public ShipComDialog(Activity context,String strContent, OnButtonClickListener onBtnClickListener) {
        super(context, R.style.ShipDialog);
        this.activity = context;
        this.onBtnClickListener = onBtnClickListener;
        this.strContent = strContent;
        initView();
    }

    private void initView(){

        this.setCanceledOnTouchOutside(false);
        // With both flags off, neither the back button nor a tap outside closes the dialog; only
        // the two buttons do, so a dialog the user closes reports its outcome through the
        // listener.
        this.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dlg_common,null);
        Button btnConfirm = view.findViewById(R.id.tv_sure);
        Button btnCancel = view.findViewById(R.id.tv_cancel);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // When StringUtil.isEmpty reports the message as empty, the text view is set to GONE, so
        // it takes no space and only the buttons remain.
        if (StringUtil.isEmpty(strContent)){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setText(strContent);
        }
        btnCancel.setText(activity.getResources().getString(R.string.ship_cancel));
        btnConfirm.setText(activity.getResources().getString(R.string.ship_sure));
        setContentView(view);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is required, because it is called without a null check; a null
                // listener would throw on the first tap.
                dismiss();
                onBtnClickListener.onClickConfirm();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onBtnClickListener.onClickCancel();
            }
        });
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the width is 48% of ScreenUtils.getWidth, so 2400 pixels gives
                // 1152, and in portrait it is 80%. An undefined orientation leaves the width from
                // the style unchanged.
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
        void onClickCancel(); // 取消
    }
}
