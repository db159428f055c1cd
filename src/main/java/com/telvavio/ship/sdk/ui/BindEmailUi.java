/*
 * Lets the user bind an email to the current account in two steps: a code request to
 * sdk.hdycsdk.sendEmailCode, then a bind request to sdk.hdycsdk.bindEmail. Both requests are built
 * by getCodeJson and sent through ShipLoadProxy with a callback that shows and stops a loading
 * dialog. A successful code request posts message 0 to mHandler, which starts the resend
 * countdown. A successful bind stores the email as the saved account with the current
 * ShipParams.userPwd, sets ShipParams.BIND_EMAIL and BIND_EMAIL_SUCCESS, and closes the screen.
 * BIND_EMAIL_SUCCESS is cleared in onCreate and is read and cleared again by BindUserUi's close
 * and back handlers, which report the result to the SDK's account callback.
 */
package com.telvavio.ship.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.callback.IEditTextChangeListener;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.event.EventKey;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.ui.http.ShipLoadProxy;
import com.telvavio.ship.sdk.ui.load.ShipLoading;
import com.telvavio.ship.sdk.ui.view.ClearEditText;
import com.telvavio.ship.sdk.ui.view.CountdownView;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;
import com.telvavio.ship.sdk.utils.UserCheckUtil;
import com.telvavio.ship.sdk.utils.WorksSizeCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱页面
 */
public class BindEmailUi extends ShipBaseActivity {
    RelativeLayout rlClose;
    RelativeLayout rlBack;
    ClearEditText etEmail;
    ClearEditText etCode;
    /**
     * Countdown view that doubles as the resend button; tapping it requests a code, and mHandler
     * starts its countdown only after the server accepts that request.
     */
    private CountdownView tvCode;
    Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_link);
        initView();
        // Cleared on every open so that a success left over from earlier is not reported by
        // BindUserUi; only a bind that succeeds on this screen sets it again.
        ShipParams.BIND_EMAIL_SUCCESS = false;
    }

    private void initView() {
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        rlClose = findViewById(R.id.rl_abroad_account_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey58);
                finish();
            }
        });
        rlBack = findViewById(R.id.rl_abroad_account_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey59);
                finish();
            }
        });
        tvCode = findViewById(R.id.tv_code_resend);
        tvCode.setOnClickListener(view -> {
            doVerifyEmail();
        });
        btnConfirm = findViewById(R.id.btn_confirm_bind);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindEmail();
            }
        });
        // The button starts disabled, and from here on the text watcher below drives its state.
        btnConfirmState(false);
        try {
            // The watcher covers both fields and reports through the static WorksSizeCheckUtil
            // listener; the notEmpty value it passes becomes the button's enabled state.
            WorksSizeCheckUtil.textChangeListener watchTextChangeLis = new WorksSizeCheckUtil.textChangeListener(btnConfirm);
            watchTextChangeLis.addAllEditText(etEmail, etCode);
            WorksSizeCheckUtil.setChangeListener(new IEditTextChangeListener() {
                @Override
                public void textChange(boolean notEmpty) {
                    btnConfirmState(notEmpty);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the watcher cannot be set up, the button is left enabled so binding stays
            // reachable; doBindEmail still validates the inputs itself.
            btnConfirmState(true);
        }
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey52);
    }

    /**
     * Sets the enabled state and swaps the background drawable to match: true uses sure_btn_bg and
     * false uses btn_confirm_enable_bg.
     */
    public void btnConfirmState(boolean isEnable) {
        if (isEnable) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.sure_btn_bg);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundResource(R.drawable.btn_confirm_enable_bg);
        }
    }

    /**
     * 获取验证码
     */
    private void doVerifyEmail() {
        // UserCheckUtil checks the email first, and when that check fails no request is sent.
        String email = etEmail.getText().toString();
        boolean isOk = UserCheckUtil.checkEmail(this, email);
        if (isOk) {
            // The code is passed as "", so getCodeJson leaves "code" out of this request;
            // startLoad shows the loading dialog and endLoad stops it.
            ShipLoadProxy.getInstance().getResult(this, "doVerifyEmail",
                    getCodeJson(email, ShipParams.userName, ""), "sdk.hdycsdk.sendEmailCode", new ShipHttpCallbackLoad() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException when a key is absent, so a reply
                                // that lacks stateCode or message ends in the catch below and
                                // shows no toast.
                                String stateCode = jsonObject.getString("stateCode");
                                String message = jsonObject.getString("message");
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                    // Message 0 makes mHandler start the countdown on tvCode.
                                    mHandler.sendEmptyMessage(0);
                                    ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_yzm_success));
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // optString returns "" when data has no deadline; the value is
                                    // only logged.
                                    String deadline = data.optString("deadline");
                                    ShipLogUtil.i("doVerifyEmail", deadline);
                                } else {
                                    // The server's message is preferred, and the generic failure
                                    // string is used only when that message is empty.
                                    if (!StringUtil.isEmpty(message)) {
                                        ToastUtil.toast(BindEmailUi.this, message);
                                    } else {
                                        ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_yzm_fail));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            ToastUtil.toast(BindEmailUi.this, result);
                        }

                        @Override
                        public void startLoad() {
                            ShipLoading.showLoading(BindEmailUi.this, getResources().getString(R.string.ship_get_yzm), true);
                        }

                        @Override
                        public void endLoad() {
                            ShipLoading.stopLoading();
                        }
                    });
        }
    }

    /**
     * Handles only message 0, which starts the resend countdown and shows the code-sent text.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tvCode.start();
                showToast(getString(R.string.ship_yzm_success));
            }
        }
    };

    /**
     * 获取验证码参数
     */
    private String getCodeJson(String email, String account, String code) {
        // Builds the body shared by both requests. It always holds channel, udid, email, type
        // "bindemail" and userid; it adds username only when account is non-empty and code only
        // when code is non-empty. For example, a code request made while ShipParams.userName is
        // empty sends neither a "username" nor a "code" key. Returns "" if building the object
        // fails.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("channel", ShipParams.AppChannel);
            jObj.put("udid", ShipParams.AndroidId);
            jObj.put("email", email);
            jObj.put("type", "bindemail");
            if (!StringUtil.isEmpty(account)) {
                jObj.put("username", account);
            }
            if (!StringUtil.isEmpty(code)) {
                jObj.put("code", code);
            }
            jObj.put("userid", ShipParams.userUid);
            return jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 绑定邮箱
     */
    private void doBindEmail() {
        String email = etEmail.getText().toString();
        String code = etCode.getText().toString();
        // Both the email and the code are validated before any event is recorded or any request is
        // sent.
        boolean isOk = UserCheckUtil.checkEmailAndCode(this, email, code);
        if (isOk) {
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey53);
            ShipLoadProxy.getInstance().getResult(this, "doBindEmail",
                    getCodeJson(email, ShipParams.userName, code), "sdk.hdycsdk.bindEmail", new ShipHttpCallbackLoad() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                ShipLogUtil.i("doBindEmail", result);
                                JSONObject jsonObject = new JSONObject(result);
                                String stateCode = jsonObject.getString("stateCode");
                                String message = jsonObject.getString("message");
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                    ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_bind_success));
                                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey54);
                                    //更新本地的账号信息
                                    ShipDbUtils.getInstance().insertData(BindEmailUi.this, email, ShipParams.userPwd);
                                    // Together with the database insert above, this pairs the
                                    // email, used here both as the account and as the last
                                    // argument, with the unchanged ShipParams.userPwd.
                                    SharePUtils.saveAccount(BindEmailUi.this, email, ShipParams.userPwd, email);
                                    //修改本地的绑定邮箱信息
                                    ShipParams.BIND_EMAIL = true;
                                    // BIND_EMAIL drives the email button in BindUserUi's handler,
                                    // and BIND_EMAIL_SUCCESS makes BindUserUi report onBindSuccess
                                    // when it closes.
                                    ShipParams.BIND_EMAIL_SUCCESS = true;
                                    ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_bind_success));
                                    // When the previous screen is BindUserUi, its onResume redraws
                                    // the email button from BIND_EMAIL.
                                    finish();
                                } else {
                                    if (!StringUtil.isEmpty(message)) {
                                        ToastUtil.toast(BindEmailUi.this, message);
                                    } else {
                                        ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_bind_fail));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            // This is the transport-failure path: it records the failure event and
                            // shows the given text as a toast.
                            try {
                                ShipLogUtil.i("doBindEmail", result);
                                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey55);
                                ToastUtil.toast(BindEmailUi.this, result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void startLoad() {
                            ShipLoading.showLoading(BindEmailUi.this, getResources().getString(R.string.ship_email_bind), true);
                        }

                        @Override
                        public void endLoad() {
                            ShipLoading.stopLoading();
                        }
                    });
        }
    }
}
