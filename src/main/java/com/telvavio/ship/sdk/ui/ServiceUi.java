/*
 * Customer-service screen. Both header buttons close it, and each of the two option buttons opens
 * an outside contact channel, a messenger link or a web page from ShipParams, then closes the
 * screen.
 */
package com.telvavio.ship.sdk.ui;

import android.os.Bundle;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;

/**
 * 客服界面
 */
public class ServiceUi extends ShipBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service);
        findViewById(R.id.rl_abroad_account_back).setOnClickListener(view -> finish());
        findViewById(R.id.rl_abroad_account_close).setOnClickListener(view -> finish());
        initData();
    }

    private void initData() {
        findViewById(R.id.ll_m_btn).setOnClickListener(v -> {
            // The loading toast appears before the messenger opens.
            ToastUtil.toast(this, getString(R.string.ship_loading));
            ShipAppUtil.openMessenger(ServiceUi.this, ShipParams.MessengerUrl);
            finish();
        });

        findViewById(R.id.ll_s_btn).setOnClickListener(v -> {
            // finish runs right after the browser launch, so this screen doesn't stay behind the
            // opened page.
            ShipAppUtil.openSuperBrowser(ServiceUi.this, ShipParams.WorkUrl);
            finish();
        });
    }
}
