/*
 * Switches a bind button between a bound and an unbound look for the email, facebook or google
 * type. setBindStateShow chooses the background, icon, label and colors for the state, and shows
 * or hides the state text. It also repositions the icon-and-label group: aligned to the parent's
 * start when bound, centered when unbound. The group's inflated layout params are kept, so each
 * call builds fresh params from them instead of adding rules on top of earlier ones.
 */
package com.telvavio.ship.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fast.essdk.R;

/**
 * Bind button with an icon, a label and a state text; both constructors inflate image_txt_btn and
 * look up the child views.
 */
public class ImageTextButton extends RelativeLayout {
    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.image_txt_btn, this, true);
        rlBindBtnBg = findViewById(R.id.rl_bind_btn);
        llIvTv = findViewById(R.id.ll_iv_tv);
        ivIcon = findViewById(R.id.iv_bind_icon);
        tvText = findViewById(R.id.tv_bind_name);
        tvState = findViewById(R.id.tv_state);

        // The original params are captured once, right after inflation, so every state change
        // starts from the layout file's size rather than from the last rule set.
        llIvTvLayoutParams = llIvTv.getLayoutParams();
        params = new RelativeLayout.LayoutParams(llIvTvLayoutParams);

    }

    private RelativeLayout rlBindBtnBg;
    private LinearLayout llIvTv;
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvState;
    private RelativeLayout.LayoutParams params;
    private ViewGroup.LayoutParams llIvTvLayoutParams;

    /**
     * The enabled state is set on the imageTextButton argument, not necessarily on this view: it
     * is disabled when bound and enabled when unbound.
     */
    public void setBindStateShow(boolean isBind, String type, ImageTextButton imageTextButton){
        if(isBind){
            rlBindBtnBg.setBackgroundResource(R.drawable.edt_bg);
            // Any type other than the three cases leaves the icon and label unchanged, but the
            // background, colors, state text and position still switch.
            switch (type){
                case "email":
                    ivIcon.setImageResource(R.drawable.icon_binded_email);
                    tvText.setText(R.string.ship_bind_email);

                    break;
                case "facebook":
                    ivIcon.setImageResource(R.drawable.icon_binded_facebook);
                    tvText.setText(R.string.ship_bind_facebook);
                    break;
                case "google":
                    ivIcon.setImageResource(R.drawable.icon_binded_google);
                    tvText.setText(R.string.ship_bind_google);
                    break;
            }
            tvText.setTextColor(getResources().getColor(R.color.ship_binded_color));
            tvState.setVisibility(VISIBLE);
            tvState.setTextColor(getResources().getColor(R.color.ship_binded_color));
            params = new RelativeLayout.LayoutParams(llIvTvLayoutParams);
            // The id only acts as a non-zero value, which RelativeLayout reads as true for a
            // parent-alignment rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_START,R.id.ll_iv_tv);
            llIvTv.setLayoutParams(params);
            imageTextButton.setEnabled(false);
        }else {
            rlBindBtnBg.setBackgroundResource(R.drawable.sure_btn_bg);
            switch (type){
                case "email":
                    ivIcon.setImageResource(R.drawable.icon_bind_email);
                    tvText.setText(R.string.ship_bind_email);
                    break;
                case "facebook":
                    ivIcon.setImageResource(R.drawable.icon_bind_facebook);
                    tvText.setText(R.string.ship_bind_facebook);
                    break;
                case "google":
                    ivIcon.setImageResource(R.drawable.icon_bind_google);
                    tvText.setText(R.string.ship_bind_google);
                    break;
            }
            tvText.setTextColor(getResources().getColor(R.color.ship_nobind_color));
            tvState.setVisibility(GONE);
            params = new RelativeLayout.LayoutParams(llIvTvLayoutParams);
            // The new params are copied from the originals, so the start rule from a previous
            // bound call is dropped and only centering applies.
            params.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.ll_iv_tv);
            llIvTv.setLayoutParams(params);
            imageTextButton.setEnabled(true);
        }
    }
}
