/*
 * Runs the SDK's login screen, which offers four ways in: account and password, a guest account,
 * Google and Facebook. Each way hides the form, sends a JSON request through ShipLoadProxy or
 * ShipProxy, and on success stores the account in shared preferences and the local database. It
 * then hands {"username","sid"} to ShipSdk's loginCallback and finishes. Every failure path calls
 * showFrameLayout, which reloads the saved accounts and shows the form again. The saved-account
 * list in esUserModels is shared by the prefill logic, the drop-down popup and its delete handler.
 * The Google and Facebook helpers report back through the GoogleAuthResponse and FacebookResponse
 * callbacks, after onActivityResult forwards their results.
 */
package com.telvavio.ship.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.bean.ShipUserBean;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.event.EventKey;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.adapter.ShipListAdapter;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.ui.dialog.ServicesDialog;
import com.telvavio.ship.sdk.ui.dialog.ShipComDialog;
import com.telvavio.ship.sdk.ui.facebook.FacebookHelper;
import com.telvavio.ship.sdk.ui.facebook.FacebookResponse;
import com.telvavio.ship.sdk.ui.facebook.FacebookUser;
import com.telvavio.ship.sdk.ui.google.GoogleAuthResponse;
import com.telvavio.ship.sdk.ui.google.GoogleSignInHelper;
import com.telvavio.ship.sdk.ui.http.ShipLoadProxy;
import com.telvavio.ship.sdk.ui.http.ShipProxy;
import com.telvavio.ship.sdk.ui.view.ClearEditText;
import com.telvavio.ship.sdk.ui.view.PasswordEditText;
import com.telvavio.ship.sdk.ui.view.ShipUserListView;
import com.telvavio.ship.sdk.utils.DoubleClickSdkUtil;
import com.telvavio.ship.sdk.utils.HeightUtil;
import com.telvavio.ship.sdk.utils.MD5;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.UserCheckUtil;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, popup list rows and delete buttons, popup dismissal
 * and both third-party sign-in flows. The handlers therefore share the fields below instead of
 * each capturing its own state.
 */
public class LoginUi extends ShipBaseActivity implements View.OnClickListener, ShipListAdapter.OnItemClickListener, ShipListAdapter.OnDelBtnClickListener, PopupWindow.OnDismissListener, GoogleAuthResponse, FacebookResponse {

    /**
     * Container of the login form; hidden while a request or sign-in flow runs, and shown again on
     * failure.
     */
    private LinearLayout llContent;
    /**
     * Arrow icon beside the email field; shown only when saved accounts exist, and flipped between
     * down and up as the popup opens and closes.
     */
    ImageView ivOption;
    FrameLayout frameLayoutOption;
    private ClearEditText etEmail;
    private PasswordEditText etPwd;
    ShipListAdapter selectListAdapter;
    PopupWindow mSelectWindow;
    GoogleSignInHelper mGgHelper;
    FacebookHelper mFbHelper;
    /**
     * Saved accounts loaded from ShipDbUtils; the popup adapter gets this same list reference, and
     * row positions index into it.
     */
    ArrayList<ShipUserBean> esUserModels = new ArrayList<ShipUserBean>();
    /**
     * Each action has its own two-slot timestamp array for DoubleClickSdkUtil, so a fast second
     * tap on one button is ignored without blocking the other buttons.
     */
    long[] GG_TIME_ARRAY2 = new long[2];
    long[] FB_TIME_ARRAY2 = new long[2];
    long[] YK_TIME_ARRAY2 = new long[2];
    long[] MM_TIME_ARRAY2 = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.dlg_login);
        ShipLogUtil.d(TAG, "onCreate");
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_forgot).setOnClickListener(this);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.ll_google).setOnClickListener(this);
        findViewById(R.id.ll_facebook).setOnClickListener(this);
        findViewById(R.id.ll_freePlay).setOnClickListener(this);
        // Closing reports a cancel to the host through loginCallback rather than a success or
        // failure, then ends the screen.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            try {
                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey14);
                ShipSdk.getInstance().loginCallback.onLoginCancel();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ivOption = findViewById(R.id.iv_option);
        frameLayoutOption = findViewById(R.id.fl_option);
        frameLayoutOption.setOnClickListener(this);
        etEmail = findViewById(R.id.et_email);
        etPwd = findViewById(R.id.et_password);
        llContent = findViewById(R.id.ll_content);
        // Runs after etEmail, etPwd and ivOption are assigned, because initData writes to all
        // three.
        initData();
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey13);
    }

    /**
     * Reloads saved accounts on every call, including each time showFrameLayout runs, so the arrow
     * and prefill reflect inserts and deletes made since the screen opened.
     */
    public void initData() {
        try {
            esUserModels = ShipDbUtils.getInstance().getAllUser(this);
            if (esUserModels.size() > 0) {
                ivOption.setVisibility(View.VISIBLE);
                ivOption.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));//pull
                // Prefill only happens when the first stored record has both a name and a
                // password. Even then the text comes from SharePUtils, i.e. the last account saved
                // through saveAccount, not from that record.
                if (!StringUtil.isEmpty(esUserModels.get(0).getUserName()) && !StringUtil.isEmpty(esUserModels.get(0).getPwd())) {
                    etEmail.setText(SharePUtils.userName(this));
                    etPwd.setText(SharePUtils.userPwd(this));
                    etPwd.setDrawableVisible(true);
                }
            } else {
                ivOption.setVisibility(View.GONE);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    //Google登录
    private void startGoogleLogin() {
        try {
            // Returns quietly on a repeated tap, so the form stays hidden until the next
            // successful tap; onClick has already hidden it.
            if (DoubleClickSdkUtil.isOnDoubleClickUi(GG_TIME_ARRAY2))
                return;
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey28);
            // The helper is created once and reused, so onActivityResult can forward results to
            // it.
            if (mGgHelper == null) {
                mGgHelper = new GoogleSignInHelper(this, this);
            }
            // Signs out first so a fresh account choice is offered. The sign-in is posted 500 ms
            // later on mHandler, which the field initializer creates at construction, before
            // onCreate.
            mGgHelper.SignOut();
            mHandler.postDelayed(() -> {
                mGgHelper.SignIn(LoginUi.this);
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
            showFrameLayout();
        }
    }

    //facebook登录
    private void startFacebookLogin() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(FB_TIME_ARRAY2))
                return;
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey35);
            if (mFbHelper == null) {
                // The requested fields include token_for_business, which onFbProfileReceived later
                // sends as both log Id and request token.
                mFbHelper = new FacebookHelper(this, "id,name,email,token_for_business", this);
            }
            mFbHelper.performSignOut();
            mHandler.postDelayed(() -> {
                mFbHelper.performSignIn(LoginUi.this);
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
            showFrameLayout();
        }
    }


    /**
     * Hiding is paired with showFrameLayout on every error path; a path that hides without
     * reaching a show or finish would leave an empty screen.
     */
    private void hideFrameLayout() {
        if (llContent.getVisibility() == View.VISIBLE) {
            llContent.setVisibility(View.GONE);
        }
    }

    /**
     * Calls initData first, so the form reappears with a refreshed account list and prefill.
     */
    private void showFrameLayout() {
        initData();
        if (llContent.getVisibility() != View.VISIBLE) {
            llContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forgot) {
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey15);
            JumpToActivity();
        } else if (id == R.id.ll_facebook) {//facebook登录
            hideFrameLayout();
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey17);
            startFacebookLogin();
        } else if (id == R.id.ll_google) {
            hideFrameLayout();
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey16);
            startGoogleLogin();
        } else if (id == R.id.tv_login) {//登录
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey19);
            doAccountLogin();
        } else if (id == R.id.ll_freePlay) {//游客登录
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey18);
            startGuestLogin();
        } else if (id == R.id.fl_option) {//历史列表
            if (esUserModels.size() > 0) {
                sChoiceWindow();
            }
        } else if (id == R.id.tv_kf) {//客服
            showService();
        }
    }

    /**
     * Hides the form while the service dialog is up and restores it only on confirm.
     */
    private void showService() {
        hideFrameLayout();
        ServicesDialog servicesDialog = new ServicesDialog(this, new ServicesDialog.OnButtonClickListener() {
            @Override
            public void onClickConfirm() {
                showFrameLayout();
            }
        });
        servicesDialog.show();
    }

    /**
     * Opens FindUi and finishes this screen without calling loginCallback, so the login result is
     * left to whatever FindUi does.
     */
    private void JumpToActivity() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(MM_TIME_ARRAY2))
                return;
            Intent intent = new Intent(this, FindUi.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startGuestLogin() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(YK_TIME_ARRAY2))
                return;
            guestLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request body for guest login: channel and device udid from ShipParams. It returns an empty
     * string if building the JSON throws.
     */
    private String getDataJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 游客登录，创建临时账号
     */
    private void guestLogin() {
        hideFrameLayout();
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey24);
        // ShipLoadProxy with a ShipHttpCallbackLoad drives the loading indicator through startLoad
        // and endLoad, unlike the third-party path.
        ShipLoadProxy.getInstance().getResult(this, "QuickLogin",
                getDataJson(), "sdk.hdycsdk.quickLogin", new ShipHttpCallbackLoad() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            ShipLogUtil.i(TAG, "guestLogin");
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws JSONException when stateCode or message is missing,
                            // which lands in the catch below and shows the form without a toast.
                            String stateCode = jsonObject.getString("stateCode");
                            String message = jsonObject.getString("message");
                            if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey25);
                                // Re-parses the whole response to reach its data object;
                                // user_name, password and sid are required, while uid falls back
                                // to an empty string through optString.
                                jsonObject = new JSONObject(data).getJSONObject("data");
                                ShipParams.userName = jsonObject.getString("user_name");
                                ShipParams.userPwd = jsonObject.getString("password");
                                ShipParams.userUid = jsonObject.optString("uid");
                                String sid = jsonObject.getString("sid");
                                // A new guest account is bound to nothing, so all three bind flags
                                // are cleared before the account is saved.
                                if (StringUtil.isAllNotEmpty(ShipParams.userName, ShipParams.userPwd, sid)) {
                                    ShipParams.BIND_EMAIL = false;
                                    ShipParams.BIND_FACEBOOK = false;
                                    ShipParams.BIND_GOOGLE = false;
                                    //保存最新账号到session
                                    SharePUtils.saveAccount(LoginUi.this, ShipParams.userName, ShipParams.userPwd, ShipParams.userName);
                                    //保存添加账号到数据库
                                    ShipDbUtils.getInstance().insertData(LoginUi.this, ShipParams.userName, ShipParams.userPwd);
                                    //注册
                                    ShipSdk.getInstance().ship_userRegister("Quick");
                                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey27);
                                    showLoginSuccessView(ShipParams.userName, sid);
                                } else {
                                    // Reached when the server reports success but any of name,
                                    // password or sid is empty.
                                    showToast(getString(R.string.ship_register_fail));
                                    showFrameLayout();
                                }
                            } else {
                                // Shows the server's message when present, otherwise the generic
                                // register-failure text.
                                if (!StringUtil.isEmpty(message)) {
                                    showToast(message);
                                } else {
                                    showToast(getString(R.string.ship_register_fail));
                                }
                                showFrameLayout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showFrameLayout();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        try {
                            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey26);
                            showFrameLayout();
                            showToast(error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showFrameLayout();
                        }
                    }

                    @Override
                    public void startLoad() {
                        showLoad(true);
                    }

                    @Override
                    public void endLoad() {
                        disLoad();
                    }

                }
        );
    }

    /**
     * Builds a new popup and adapter on every open, so it always reflects the current
     * esUserModels.
     */
    private void sChoiceWindow() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        View popView = inflater.inflate(R.layout.pop_user_list, null);
        LinearLayout llListContent = popView.findViewById(R.id.username_select_list_layout);
        ShipUserListView userListView = popView.findViewById(R.id.login_username_select_list);
        selectListAdapter = new ShipListAdapter(this, esUserModels);
        selectListAdapter.setOnItemClickListener(this);
        selectListAdapter.setOnDelBtnClickListener(this);
        userListView.setAdapter(selectListAdapter);
        // Measures the total height of all list rows, which sets the popup height below.
        int itemHeight = HeightUtil.getListViewHeightBasedOnChildren(userListView);
        // 创建PopupWindow对象
        mSelectWindow = new PopupWindow(llListContent, etEmail.getMeasuredWidth() + ivOption.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        mSelectWindow.setOutsideTouchable(true);
        // 设置点击窗口外边窗口消失
        mSelectWindow.setFocusable(true);
        // Height is capped at 460 px: rows measuring 600 give 460, rows measuring 300 give 300, so
        // long lists scroll inside the popup.
        mSelectWindow.setHeight(itemHeight >= 60 * 7 + 40 ? 60 * 7 + 40 : itemHeight);
        mSelectWindow.setOnDismissListener(this);
        mSelectWindow.showAsDropDown(etEmail, 10, 0);
        // onDismiss flips the arrow back down, however the popup closes.
        ivOption.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
    }

    private void doAccountLogin() {
        final String account = etEmail.getText().toString();
        final String password = etPwd.getText().toString();
        // A request is sent only when UserCheckUtil accepts both inputs; otherwise nothing happens
        // here and the form stays visible.
        if (UserCheckUtil.checkInputIsOk(this, account, password)) {
            dlLogin(account, password);
        }
    }

    private String getLoginJson(String name, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("username", name);
            // The password goes into the body only as the output of MD5.getMD5String, under the
            // key passwd.
            jsonObject.put("passwd", MD5.getMD5String(pwd));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 登录
     */
    private void dlLogin(String userName, String userPwd) {
        hideFrameLayout();
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey20);
        // Unlike the guest and third-party paths, success here is not gated on stateCode; a
        // response without a data object throws JSONException and shows the form.
        ShipLoadProxy.getInstance().getResult(this, "ZhLogin", getLoginJson(userName, userPwd),
                "sdk.hdycsdk.guestLogin", new ShipHttpCallbackLoad() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            ShipLogUtil.i(TAG, "dlLogin:" + data);
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject object = jsonObject.getJSONObject("data");
                            ShipSdk.getInstance().ship_eventUserLogin(object.optString("login_days"));
                            ShipParams.userUid = object.optString("uid");
                            ShipParams.userName = userName;
                            // Stores the name and password exactly as typed, not the hashed value,
                            // because initData and onItemClicked later fill the fields from these
                            // saved values.
                            ShipParams.userPwd = userPwd;
                            //保存最新账号到session
                            SharePUtils.saveAccount(LoginUi.this, ShipParams.userName, ShipParams.userPwd, ShipParams.userName);
                            //保存添加账号到数据库
                            ShipDbUtils.getInstance().insertData(LoginUi.this, ShipParams.userName, ShipParams.userPwd);
                            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey21);
                            String serverUserName = object.optString("user_name");
                            String sid = object.optString("sid");
                            //是否绑定
                            String isBindEmail = String.valueOf(object.optInt("isBindEmail"));
                            String isBindFb = String.valueOf(object.optInt("isBindFb"));
                            String isBindGoogle = String.valueOf(object.optInt("isBindGoogle"));
                            ShipParams.BIND_EMAIL = !StringUtil.isEmpty(isBindEmail) && isBindEmail.equals("1");
                            ShipParams.BIND_FACEBOOK = !StringUtil.isEmpty(isBindFb) && isBindFb.equals("1");
                            ShipParams.BIND_GOOGLE = !StringUtil.isEmpty(isBindGoogle) && isBindGoogle.equals("1");
                            // Success needs both the server's user_name and sid. If either is
                            // empty the form returns with no toast, though the account was already
                            // saved above.
                            if (StringUtil.isAllNotEmpty(serverUserName, sid)) {
                                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey23);
                                showLoginSuccessView(serverUserName, sid);
                            } else {
                                showFrameLayout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showFrameLayout();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        try {
                            showFrameLayout();
                            showToast(error);
                            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey22);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showFrameLayout();
                        }
                    }

                    @Override
                    public void startLoad() {
                        showLoad(true);
                    }

                    @Override
                    public void endLoad() {
                        disLoad();
                    }

                }
        );
    }

    /**
     * The host receives a JSON string such as {"username":"abc","sid":"xyz"}; the callback runs
     * before finish, so the host is told before this screen goes away.
     */
    private void showLoginSuccessView(String userName, String sid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            jsonObject.put("sid", sid);
            ShipSdk.getInstance().loginCallback.onLoginSuccess(jsonObject.toString());
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            showFrameLayout();
        }
    }

    /**
     * Forwards each result to whichever sign-in helpers exist; a helper that was never created is
     * skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGgHelper != null) {
            mGgHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (mFbHelper != null) {
            mFbHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Third-party request body: channel, udid and platform are always sent; openId, nickname,
     * email and token_for_business only when non-empty. A Google login passes an empty token, so
     * token_for_business is left out.
     */
    private String getDataJson(String loginType, String nickname, String email, String openid, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            ShipLogUtil.i(TAG, "getDataJson:" + loginType + "_" + nickname + "_" + email + "_" + openid + "_" + token);
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            if (!StringUtil.isEmpty(openid)) {
                jsonObject.put("openId", openid);
            }
            if (!StringUtil.isEmpty(nickname)) {
                jsonObject.put("nickname", nickname);
            }
            if (!StringUtil.isEmpty(email)) {
                jsonObject.put("email", email);
            }
            if (!StringUtil.isEmpty(token)) {
                jsonObject.put("token_for_business", token);
            }
            jsonObject.put("platform", loginType);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * google与facebook登录
     */
    private void otherLogin(String loginType, String nickname, String email, String openid, String token) {
        // Uses ShipProxy with a plain ShipHttpCallback, so no loading indicator runs. The form was
        // already hidden by onClick before the third-party flow started.
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey31);
        ShipProxy.getInstance().getResult(this, "otherLogin",
                getDataJson(loginType, nickname, email, openid, token),
                "sdk.hdycsdk.silentLogin", new ShipHttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            ShipLogUtil.i("otherLogin", "onSuccess");
                            JSONObject jsonObject = new JSONObject(data);
                            String stateCode = jsonObject.getString("stateCode");
                            String message = jsonObject.getString("message");
                            if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey32);
                                jsonObject = new JSONObject(data).getJSONObject("data");
                                // Name, password and uid come through optString, so missing keys
                                // become empty strings and are still saved to preferences and the
                                // database.
                                ShipSdk.getInstance().ship_eventUserLogin(jsonObject.optString("login_days"));
                                ShipParams.userName = jsonObject.optString("user_name");
                                ShipParams.userPwd = jsonObject.optString("password");
                                ShipParams.userUid = jsonObject.optString("uid");
                                //保存最新账号到session
                                SharePUtils.saveAccount(LoginUi.this, ShipParams.userName, ShipParams.userPwd, ShipParams.userName);
                                //保存添加账号到数据库
                                ShipDbUtils.getInstance().insertData(LoginUi.this, ShipParams.userName, ShipParams.userPwd);
                                // isnew defaults to 0; only isnew 1 reports a registration,
                                // labelled by platform, while the login-type flag is set on every
                                // successful login.
                                int isnew = jsonObject.optInt("isnew", 0);
                                try {
                                    String isBindEmail = String.valueOf(jsonObject.optInt("isBindEmail"));
                                    String isBindFb = String.valueOf(jsonObject.optInt("isBindFb"));
                                    String isBindGoogle = String.valueOf(jsonObject.optInt("isBindGoogle"));
                                    ShipParams.BIND_EMAIL = !StringUtil.isEmpty(isBindEmail) && isBindEmail.equals("1");
                                    ShipParams.BIND_FACEBOOK = !StringUtil.isEmpty(isBindFb) && isBindFb.equals("1");
                                    ShipParams.BIND_GOOGLE = !StringUtil.isEmpty(isBindGoogle) && isBindGoogle.equals("1");
                                    if (loginType.equals(ShipParams.PlatformFbLogin)) {
                                        ShipParams.isFacebookLogin = true;
                                        if (isnew == 1) {
                                            ShipSdk.getInstance().ship_userRegister("FaceBook");
                                        }
                                    }
                                    if (loginType.equals(ShipParams.PlatformGoogleLogin)) {
                                        ShipParams.isGoogleLogin = true;
                                        if (isnew == 1) {
                                            ShipSdk.getInstance().ship_userRegister("Google");
                                        }
                                    }
                                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey34);
                                    // sid is read with optString and not checked here, so an empty
                                    // sid still goes to the host callback.
                                    showLoginSuccessView(jsonObject.optString("user_name"), jsonObject.optString("sid"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showFrameLayout();
                                }
                            } else {
                                if (!StringUtil.isEmpty(message)) {
                                    showToast(message);
                                } else {
                                    // Falls back to the Google failure text whenever the server
                                    // gives no message, for either platform.
                                    showToast(getString(R.string.ship_login_google_fail));
                                }
                                showFrameLayout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showFrameLayout();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        try {
                            ShipLogUtil.i(TAG, "otherLogin:" + error);
                            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey33);
                            showToast(getString(R.string.ship_login_google_fail));
                            showFrameLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
        );
    }

    @Override
    public void onItemClicked(int position) {
        mSelectWindow.dismiss();
        etEmail.setText(esUserModels.get(position).name);
        etPwd.setText(esUserModels.get(position).pwd);
    }

    @Override
    public void onDelBtnClicked(int position) {
        ShipComDialog mDialog = new ShipComDialog(this, getResources().getString(R.string.ship_del_account_msg), new ShipComDialog.OnButtonClickListener() {

            @Override
            public void onClickConfirm() {
                try {
                    // The name is compared before removal, because removing shifts every later
                    // position. Fields are cleared only when they hold the account being deleted.
                    if (!TextUtils.isEmpty(Objects.requireNonNull(etEmail.getText()).toString()) && esUserModels.get(position).name.equals(etEmail.getText().toString())) {
                        etEmail.setText("");
                        etPwd.setText("");
                    }
                    // Deletes the database row by name, then removes the same entry from the
                    // in-memory list so the two stay in step.
                    ShipDbUtils.getInstance().delData(LoginUi.this, esUserModels.get(position).name);
                    esUserModels.remove(position);
                    // Closes the popup and refreshes the adapter; reopening rebuilds the popup
                    // from the shortened list, and an empty list keeps it from opening.
                    mSelectWindow.dismiss();
                    selectListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onDismiss() {
        ivOption.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
    }

    @Override
    public void onDestroy() {
        // Closes the shared database before the base class tears the activity down.
        ShipDbUtils.getInstance().closeDb();
        super.onDestroy();
    }

    Handler mHandler = new Handler();

    @Override
    public void onGoogleAuthSignIn(FirebaseUser firebaseUser, String openid, String idToken) {
        // if login success will execute
        JSONObject jsonObject = new JSONObject();
        try {
            // This JSON is only logged; the request itself gets the display name, email and
            // openid, with an empty token.
            jsonObject.put("Id", firebaseUser.getUid());
            jsonObject.put("DisplayName", firebaseUser.getDisplayName());
            jsonObject.put("Email", firebaseUser.getEmail());
            ShipLogUtil.w(TAG, "signInResult: Success=" + jsonObject.toString());
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey29);
            otherLogin(ShipParams.PlatformGoogleLogin, firebaseUser.getDisplayName(), firebaseUser.getEmail(), openid, "");
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.ship_login_google_fail));
            showFrameLayout();
        }

    }

    @Override
    public void onGoogleAuthSignInFailed(int KErrorCode, String msg) {

        try {
            ShipLogUtil.i(TAG, "onGoogleAuthSignIn");
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey30);
            // The numeric error code is appended directly to the failure text, which helps tell
            // causes apart.
            showToast(getResources().getString(R.string.ship_login_google_fail) + KErrorCode);
            showFrameLayout();
        } catch (Exception e) {
            e.printStackTrace();
            showFrameLayout();
        }

    }

    /**
     * Only logs; the sign-out before each sign-in needs no follow-up.
     */
    @Override
    public void onGoogleAuthSignOut(boolean ok) {
        ShipLogUtil.i(TAG, "onGoogleAuthSignOut");
    }

    @Override
    public void onFbSignInFail(int KErrorCode, String msg) {
        try {
            ShipLogUtil.i(TAG, "onFbSignInFail:" + KErrorCode + "_" + msg);
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey37);
            // Mirrors the Google failure path: event, toast with error code, then the form again.
            showToast(getResources().getString(R.string.ship_login_facebook_fail) + KErrorCode);
            showFrameLayout();
        } catch (Exception e) {
            e.printStackTrace();
            showFrameLayout();
        }
    }

    @Override
    public void onFbSignInSuccess() {
        ShipLogUtil.i(TAG, "onFbSignInSuccess");
    }

    @Override
    public void onFbProfileReceived(FacebookUser facebookUser) {
        try {
            // A null profile shows the form with no toast.
            if (facebookUser != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", facebookUser.token_for_business);
                    jsonObject.put("DisplayName", facebookUser.name);
                    jsonObject.put("Email", facebookUser.email);
                    ShipLogUtil.i(TAG, "signInResult: Success=" + jsonObject.toString());
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey36);
                    // facebookID is sent as openId and token_for_business as the token, so a
                    // Facebook request carries both identifiers.
                    otherLogin(ShipParams.PlatformFbLogin, facebookUser.name, facebookUser.email, facebookUser.facebookID, facebookUser.token_for_business);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.ship_login_google_fail));
                    showFrameLayout();
                }
            } else {
                showFrameLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showFrameLayout();
        }
    }

    @Override
    public void onFBSignOut() {
        // Only logs; nothing depends on sign-out finishing before the delayed sign-in.
        ShipLogUtil.i(TAG, "onFBSignOut");
    }
}
