/*
 * Lets the user link a Facebook, Google or email login to the current account, and reports the
 * result to the SDK's accountCallBack when the screen is closed or backed out of. The Facebook and
 * Google buttons sign their helper out and then sign in again 500 ms later. The helper's callback
 * then hands the user's data to startBindThird, which posts a body built by getDataJson to
 * sdk.hdycsdk.silentLoginBind. On success the matching ShipParams.BIND_* flag is set and a message
 * to mHandler redraws that button. onResume sends all three messages, so the buttons also refresh
 * after returning from BindEmailUi, whose success is seen here only through the static
 * ShipParams.BIND_EMAIL_SUCCESS flag.
 */
package com.telvavio.ship.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.event.EventKey;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.ui.facebook.FacebookHelper;
import com.telvavio.ship.sdk.ui.facebook.FacebookResponse;
import com.telvavio.ship.sdk.ui.facebook.FacebookUser;
import com.telvavio.ship.sdk.ui.google.GoogleAuthResponse;
import com.telvavio.ship.sdk.ui.google.GoogleSignInHelper;
import com.telvavio.ship.sdk.ui.http.ShipProxy;
import com.telvavio.ship.sdk.utils.DoubleClickSdkUtil;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;
import com.telvavio.ship.sdk.widget.ImageTextButton;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号页面
 */
public class BindUserUi extends ShipBaseActivity implements FacebookResponse,GoogleAuthResponse {
    /**
     * Created on the first Facebook tap and kept, so that onActivityResult can forward login
     * results to it.
     */
    FacebookHelper mFbHelper;
    GoogleSignInHelper mGgHelper;
    ImageTextButton itBtnFacebook;
    ImageTextButton itBtnGoogle;
    ImageTextButton itBtnEmail;
    /**
     * Set only by a bind that the server accepts in startBindThird; together with
     * ShipParams.BIND_EMAIL_SUCCESS it decides whether closing reports success or cancel.
     */
    private boolean isBindSuccess = false;
    /**
     * Each button has its own two-slot array, passed to DoubleClickSdkUtil so that each button's
     * repeat-tap check is kept separately.
     */
    long[] FB_TIME_ARRAY2 = new long[2];
    long[] GG_TIME_ARRAY2 = new long[2];
    long[] EMAIL_TIME_ARRAY2 = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_link);
        initView();
    }

    private void initView() {
        // Close and back differ only in the event they record. When an account callback is
        // registered, they call onBindSuccess if isBindSuccess or ShipParams.BIND_EMAIL_SUCCESS is
        // true, and onBindCancel otherwise; with no callback they only finish.
        findViewById(R.id.rl_abroad_account_close).setOnClickListener(view -> {
            if (ShipSdk.getInstance().accountCallBack != null){
                if (isBindSuccess || ShipParams.BIND_EMAIL_SUCCESS){
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey56);
                    ShipSdk.getInstance().accountCallBack.onBindSuccess();
                    finish();
                }else {
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey56);
                    ShipSdk.getInstance().accountCallBack.onBindCancel();
                    finish();
                }
            }else {
                finish();
            }
            // The flag is cleared after the report whichever branch ran, so the next bind session
            // starts from false.
            ShipParams.BIND_EMAIL_SUCCESS = false;
        });
        findViewById(R.id.rl_abroad_account_back).setOnClickListener(view -> {
            if (ShipSdk.getInstance().accountCallBack != null){
                if (isBindSuccess || ShipParams.BIND_EMAIL_SUCCESS){
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey57);
                    ShipSdk.getInstance().accountCallBack.onBindSuccess();
                    finish();
                }else {
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey57);
                    ShipSdk.getInstance().accountCallBack.onBindCancel();
                    finish();
                }
            }else {
                finish();
            }
            ShipParams.BIND_EMAIL_SUCCESS = false;
        });
        itBtnFacebook = findViewById(R.id.it_facebook_bind);
        itBtnFacebook.setOnClickListener(view -> {
            try {
                if (DoubleClickSdkUtil.isOnDoubleClickUi(FB_TIME_ARRAY2)){
                    return;
                }
                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey41);
                if (null == mFbHelper) {
                    // The field list requests id, name, email and token_for_business; this
                    // activity serves both as the context and as the FacebookResponse receiver.
                    mFbHelper = new FacebookHelper(this, "id,name,email,token_for_business",this);
                }
                // 先退出清空资料
                mFbHelper.performSignOut();
                // 然后重新登入
                mHandler.postDelayed(() -> {
                    // Runs 500 ms after the sign-out call rather than within the same click. The
                    // outcome arrives through onFbProfileReceived or onFbSignInFail.
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey49);
                    mFbHelper.performSignIn(this);
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        itBtnGoogle = findViewById(R.id.it_google_bind);
        itBtnGoogle.setOnClickListener(view -> {
            try {
                if (DoubleClickSdkUtil.isOnDoubleClickUi(GG_TIME_ARRAY2)){
                    return;
                }
                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey40);
                if (null == mGgHelper){
                    mGgHelper = new GoogleSignInHelper(this,this);
                }
                // The Google flow uses the same order, sign-out and then a delayed sign-in, and
                // its outcome arrives through onGoogleAuthSignIn or onGoogleAuthSignInFailed.
                mGgHelper.SignOut();
                // 然后重新登入
                mHandler.postDelayed(() -> {
                    ShipSdk.getInstance().ship_customEvent(EventKey.eventKey43);
                    mGgHelper.SignIn(this);
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        itBtnEmail = findViewById(R.id.it_email_bind);
        itBtnEmail.setOnClickListener(view -> {
            try {
                if (DoubleClickSdkUtil.isOnDoubleClickUi(EMAIL_TIME_ARRAY2)){
                    return;
                }
                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey42);
                // The email bind runs in its own activity; on return, onResume redraws the email
                // button from ShipParams.BIND_EMAIL.
                Intent intent = new Intent(this, BindEmailUi.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every third tap on the title turns on ShipParams.LogDebug and restarts the
                // count. The taps need not be close together, and nothing here turns the flag off.
                clickNum ++;
                if (clickNum == 3){
                    ShipParams.LogDebug = true;
                    clickNum = 0;
                }
            }
        });
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey39);
    }

    /**
     * Counts title taps for the debug switch and lives only as long as this activity.
     */
    private int clickNum = 0;

    /**
     * Messages 1, 2 and 3 redraw the Facebook, Google and email buttons from
     * ShipParams.BIND_FACEBOOK, BIND_GOOGLE and BIND_EMAIL; other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                itBtnFacebook.setBindStateShow(ShipParams.BIND_FACEBOOK,"facebook",itBtnFacebook);
            }else if (msg.what == 2){
                itBtnGoogle.setBindStateShow(ShipParams.BIND_GOOGLE,"google",itBtnGoogle);
            } else if (msg.what == 3){
                itBtnEmail.setBindStateShow(ShipParams.BIND_EMAIL,"email",itBtnEmail);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // All three buttons are refreshed on every resume, which covers coming back from
        // BindEmailUi and from the sign-in screens.
        try {
            bindGoogleBtnState();
            bindFbBtnState();
            bindEmailBtnState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bindEmailBtnState(){
        // The button update goes through the handler, so the redraw runs later on the thread that
        // created mHandler instead of inside the caller.
        mHandler.sendEmptyMessage(3);
    }

    public void bindGoogleBtnState(){
        mHandler.sendEmptyMessage(2);
    }

    public void bindFbBtnState(){
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFbSignInFail(int code, String message) {
        try {
            ShipLogUtil.i(TAG, "onFbSignInFail:"+code+"_"+message);
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey51);
            // The error code is appended to the failure text shown to the user.
            showToast(getResources().getString(R.string.ship_login_facebook_fail)+code);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFbSignInSuccess() {
        // This callback only logs; the bind starts once the profile arrives in
        // onFbProfileReceived.
        ShipLogUtil.i(TAG, "onFbSignInSuccess");
    }

    @Override
    public void onFbProfileReceived(FacebookUser user) {
        try {
            ShipLogUtil.i(TAG, "onFbProfileReceived");
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey50);
            // facebookID is sent as "openId".
            startBindThird(ShipParams.PlatformFbLogin,user.name,user.email,user.facebookID,user.token_for_business);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFBSignOut() {
        ShipLogUtil.i(TAG, "onFBSignOut");
    }

    @Override
    public void onGoogleAuthSignIn(FirebaseUser user, String openid, String idToken) {
        try {
            ShipLogUtil.i(TAG, "onGoogleAuthSignIn");
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey44);
            // The Google account id is sent as "openId", as the Google login sends it. The user's
            // display name becomes "nickname", and no business token is sent.
            startBindThird(ShipParams.PlatformGoogleLogin,user.getDisplayName(),user.getEmail(),openid,"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignInFailed(int code, String message) {
        try {
            ShipLogUtil.i(TAG, "onGoogleAuthSignInFailed:"+code+"_"+message);
            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey45);
            ToastUtil.toast(this, getString(R.string.ship_login_google_fail)+":"+code);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignOut(boolean success) {
        ShipLogUtil.i(TAG, "onGoogleAuthSignOut");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to each helper that has been created, with no requestCode check
        // here; any filtering by request code is left to the helpers.
        if (null != mFbHelper) {
            ShipLogUtil.i(TAG, "mFbHelper_onActivityResult");
            mFbHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (null != mGgHelper) {
            ShipLogUtil.i(TAG, "mGgHelper_onActivityResult");
            mGgHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 绑定第三方
     */
    public void startBindThird(String platform,String nickName,String user_mail,String openId,String user_token){
        // Posts the third-party identity through ShipProxy. Only onSuccess and onFail are handled,
        // so no loading dialog is shown. On an accepted reply, only the flag for the matching
        // platform is set: for example, PlatformFbLogin sets BIND_FACEBOOK and sends message 1.
        ShipSdk.getInstance().ship_customEvent(EventKey.eventKey46);
        ShipProxy.getInstance().getResult(this, "BindThird",
                getDataJson(platform,nickName,user_mail,openId,user_token),"sdk.hdycsdk.silentLoginBind", new ShipHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If stateCode or message is missing, getString throws, and the code
                            // ends in the catch below without any toast.
                            String stateCode = jsonObject.getString("stateCode");
                            String message = jsonObject.getString("message");
                            if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                                ShipSdk.getInstance().ship_customEvent(EventKey.eventKey47);
                                try {
                                    if(platform.equals(ShipParams.PlatformFbLogin)){
                                        ShipParams.BIND_FACEBOOK = true;
                                        bindFbBtnState();
                                    }
                                    if(platform.equals(ShipParams.PlatformGoogleLogin)){
                                        ShipParams.BIND_GOOGLE = true;
                                        bindGoogleBtnState();
                                    }
                                    // This is set even when platform matches neither constant, so
                                    // closing reports success after any accepted bind.
                                    isBindSuccess = true;
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                if (!StringUtil.isEmpty(message)){
                                    showToast(message);
                                }else {
                                    showToast(getString(R.string.ship_bind_fail));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        try {
                            ShipLogUtil.i(TAG, "startBindThird:"+result);
                            ShipSdk.getInstance().ship_customEvent(EventKey.eventKey48);
                            // The failure text from the proxy is shown unchanged.
                            showToast(result);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取登录参数
     */
    private String getDataJson(String platform,String nickName,String user_mail,String openId,String user_token) {
        // Builds the bind body. channel, udid, username and platform are always included; openId,
        // nickname, email and token_for_business are added only when non-empty. For a Google bind,
        // user_token is "", so token_for_business is left out. Returns "" if building the object
        // fails.
        JSONObject jObj = new JSONObject();
        try {
            ShipLogUtil.i(TAG, "getDataJson:"+platform+"_"+nickName+"_"+user_mail+"_"+openId+"_"+user_token);
            jObj.put("channel", ShipParams.AppChannel);
            jObj.put("udid", ShipParams.AndroidId);
            if(!StringUtil.isEmpty(openId)){
                jObj.put("openId", openId);
            }
            if(!StringUtil.isEmpty(nickName)){
                jObj.put("nickname", nickName);
            }
            if(!StringUtil.isEmpty(user_mail)){
                jObj.put("email", user_mail);
            }
            if(!StringUtil.isEmpty(user_token)){
                jObj.put("token_for_business", user_token);
            }
            jObj.put("username", ShipParams.userName);
            jObj.put("platform", platform);
            return jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
