/*
 * Resets a forgotten password by email in two steps inside one Activity. Tapping the resend view
 * validates the email and posts it to sendEmailCode; on success the countdown starts and the
 * server's user_name is kept in a field. Tapping submit posts the email, that kept name, the code
 * and the new password to updatePwdByEmail, then stores the account locally and returns to the
 * login screen. Both requests share getCodeJson, so step one must succeed first for the kept name
 * to be sent; otherwise the email is sent as the username.
 */
package com.telvavio.ship.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.ui.http.ShipLoadProxy;
import com.telvavio.ship.sdk.ui.view.ClearEditText;
import com.telvavio.ship.sdk.ui.view.CountdownView;
import com.telvavio.ship.sdk.ui.view.PasswordEditText;
import com.telvavio.ship.sdk.utils.MD5;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.UserCheckUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both submit and resend clicks itself through onClick, dispatching on the view id.
 */
public class FindUi extends ShipBaseActivity implements View.OnClickListener {
    private ClearEditText etEmail, etCode;
    private PasswordEditText etPwd;
    /**
     * Starts empty and is filled only by a successful code request; doSetPwd passes it on, and
     * getCodeJson falls back to the email while it is still empty.
     */
    private String userName = "";
    /**
     * Serves both as the resend button and as the countdown shown after a code is sent.
     */
    private CountdownView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pwd);
        initView();

    }

    public void initView() {
        // Closing opens the login screen rather than only finishing, so the user is not left
        // without a screen.
        findViewById(R.id.iv_close).setOnClickListener((self) -> {
            startLoginUi();
        });
        findViewById(R.id.tv_submit).setOnClickListener(this);
        etEmail = findViewById(R.id.et_email);
        etPwd = findViewById(R.id.et_password);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code_resend);
        tvCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_submit) {
            doSetPwd();
        } else if (id == R.id.tv_code_resend) {
            doVerifyEmail();
        }
    }

    private void doVerifyEmail() {
        // requireNonNull throws a NullPointerException if the field has no text object, before any
        // validation runs.
        String email = Objects.requireNonNull(etEmail.getText()).toString();
        if (UserCheckUtil.checkEmail(this, email)) {
            // Empty userName, code and password make getCodeJson send only channel, udid, email,
            // type and username, with username set to the email.
            ShipLoadProxy.getInstance().getResult(this, "doVerifyEmail", getCodeJson(email, "", "", ""),
                    "sdk.hdycsdk.sendEmailCode", new ShipHttpCallbackLoad() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                ShipLogUtil.i(TAG, "doVerifyEmail:" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException when a key is missing, which
                                // lands in the catch below with only a stack trace and no toast.
                                String stateCode = jsonObject.getString("stateCode");
                                String message = jsonObject.getString("message");
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                    // The countdown starts only on a success state code, so a
                                    // failed request leaves the resend view usable.
                                    tvCode.start();
                                    showToast(getString(R.string.ship_yzm_success));
                                    // optString yields an empty string when user_name is absent,
                                    // but getJSONObject throws if data itself is missing.
                                    userName = jsonObject.getJSONObject("data").optString("user_name");
                                    ShipLogUtil.i(TAG, "doVerifyEmail:" + jsonObject.getJSONObject("data").optString("deadline"));
                                } else if (!StringUtil.isEmpty(message)) {
                                    showToast(message);
                                } else {
                                    showToast(getString(R.string.ship_yzm_fail));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            ShipLogUtil.i(TAG, "doVerifyEmail_onFail:" + message);
                            showToast(message);
                        }

                        @Override
                        public void startLoad() {
                            showLoad(true);
                        }

                        @Override
                        public void endLoad() {
                            disLoad();
                        }
                    });
        }
    }


    /**
     * 获取请求数据的json
     */
    private String getCodeJson(String email, String userName, String code, String pwd) {
        JSONObject mJo = new JSONObject();
        try {
            mJo.put("channel", ShipParams.AppChannel);
            mJo.put("udid", ShipParams.AndroidId);
            mJo.put("email", email);
            mJo.put("type", "resetpass");
            if (!StringUtil.isEmpty(userName)) {
                mJo.put("username", userName);
            } else {
                mJo.put("username", email);

            }
            // The password fields are added only with a non-empty code, so a password passed
            // without a code is not sent.
            if (!StringUtil.isEmpty(code)) {
                mJo.put("code", code);
                mJo.put("passwd", MD5.getMD5String(pwd));
                mJo.put("passwdMW", pwd);
            }
            return mJo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, so the request body is then an empty string.
        return "";
    }


    private void doSetPwd() {
        String email = etEmail.getText().toString();
        String code = etCode.getText().toString();
        String pwd = etPwd.getText().toString();
        // The update request is sent only when checkEmailCode accepts all three inputs.
        if (UserCheckUtil.checkEmailCode(this, email, code, pwd)) {
            ShipLoadProxy.getInstance().getResult(this, "doSetPwd", getCodeJson(email, userName, code, pwd),
                    "sdk.hdycsdk.updatePwdByEmail", new ShipHttpCallbackLoad() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                ShipLogUtil.i(TAG, "doSetPwd:" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String stateCode = jsonObject.getString("stateCode");
                                String message = jsonObject.getString("message");
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                    showToast(getString(R.string.ship_reset_Password_success));
                                    // The email is passed as both the first and third argument,
                                    // alongside the plain new password.
                                    SharePUtils.saveAccount(FindUi.this, email, pwd, email);
                                    // The same email and password are also written through
                                    // ShipDbUtils, after the preferences save and before leaving
                                    // the screen.
                                    ShipDbUtils.getInstance().insertData(FindUi.this, email, pwd);
                                    // Leaving happens only on a success state code; any other
                                    // outcome keeps the user on this screen with a toast.
                                    startLoginUi();
                                } else if (!StringUtil.isEmpty(message)) {
                                    showToast(message);
                                } else {
                                    showToast(getString(R.string.ship_reset_Password_fail));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            // This log line uses the doVerifyEmail label even though it reports a
                            // failed password update.
                            ShipLogUtil.i(TAG, "doVerifyEmail:" + message);
                            showToast(message);
                        }

                        @Override
                        public void startLoad() {
                            showLoad(true);
                        }

                        @Override
                        public void endLoad() {
                            disLoad();
                        }
                    });
        }
    }

    /**
     * 跳转到登陆页面
     */
    private void startLoginUi() {
        // finish after startActivity removes this screen, so going back from login does not return
        // here.
        startActivity(new Intent(FindUi.this, LoginUi.class));
        finish();
    }
}
