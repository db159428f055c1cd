/*
 * Acts as the single entry point a game calls for a mobile SDK, covering initialization, account
 * login, logout and exit dialogs, role upload, Google Play purchases, rewarded ads, translation
 * and analytics events. Most methods take the caller's Activity, keep it and a callback in
 * instance fields, and then send a JSON request through one of the proxy classes; the proxy's
 * success or failure callback decides what the game is told. Shared state lives mostly in the
 * static fields of ShipParams, such as AppId, AppChannel, AndroidId, userName, UpdateNow and
 * changeUser. Initialization has to run first, because it fills those fields and creates the ad
 * helper, and the update check decides whether login is allowed.
 */
package com.telvavio.ship.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.bean.ShipRoleBean;
import com.telvavio.ship.sdk.callback.ShipAdCallBack;
import com.telvavio.ship.sdk.callback.ShipAdmobCallback;
import com.telvavio.ship.sdk.callback.ShipCallBack;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.callback.ShipSdkInterface;
import com.telvavio.ship.sdk.callback.ShipTransCallBack;
import com.telvavio.ship.sdk.callback.ShipUserCallback;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.event.AppFlyEvent;
import com.telvavio.ship.sdk.event.EventKey;
import com.telvavio.ship.sdk.event.FbEvent;
import com.telvavio.ship.sdk.event.FireBaseReport;
import com.telvavio.ship.sdk.helper.FcmTokenHelper;
import com.telvavio.ship.sdk.helper.IronAdsHelper;
import com.telvavio.ship.sdk.helper.ShipBdHelper;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.BindUserUi;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.ui.PsyUi;
import com.telvavio.ship.sdk.ui.ServiceUi;
import com.telvavio.ship.sdk.ui.dialog.ShipComDialog;
import com.telvavio.ship.sdk.ui.dialog.ShipUpDialog;
import com.telvavio.ship.sdk.ui.http.ShipLoadProxy;
import com.telvavio.ship.sdk.ui.http.ShipProxy;
import com.telvavio.ship.sdk.ui.http.ShipTranProxy;
import com.telvavio.ship.sdk.ui.http.UpProxy;
import com.telvavio.ship.sdk.ui.load.ShipLoading;
import com.telvavio.ship.sdk.utils.DoubleClickSdkUtil;
import com.telvavio.ship.sdk.utils.MD5;
import com.telvavio.ship.sdk.utils.NetWorkUtil;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.telvavio.ship.sdk.utils.ShipDeviceUtil;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShipSdkInterface and is used as one shared instance, so every callback and Activity
 * field below holds whatever the most recent call stored.
 */
public class ShipSdk implements ShipSdkInterface {

    private static final String TAG = "ShipSdk";

    /**
     * Set by ship_translateForGoogle and used there only for its early failures (ignored repeat
     * click, empty text); translateSdk reports through its own callback parameter instead.
     */
    public ShipTransCallBack transCallBack;

    /**
     * Lock used only while getInstance creates the shared instance.
     */
    private static final Object OBJECT = new Object();

    private static ShipSdk shipSdk = null;

    /**
     * Creates the instance lazily on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static ShipSdk getInstance() {
        if (shipSdk == null) {
            synchronized (OBJECT) {
                if (shipSdk == null) {
                    shipSdk = new ShipSdk();
                }
            }
        }
        return shipSdk;
    }

    /**
     * Last Activity passed to init, login, logout, exit or payment; showSdkUi starts LoginUi from
     * it and the payment path creates orders with it.
     */
    private Activity mShipActivity;
    /**
     * Built only when a Google-logged-in user confirms logout, and used there just to sign out.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Created by initAdmob during ship_Init and set to null by ship_onDestroy; every ad call
     * checks it for null first.
     */
    IronAdsHelper ironAdsHelper;


    /**
     * Callbacks kept from the public calls so that later asynchronous HTTP responses and screens
     * can report back to the game.
     */
    public ShipUserCallback accountCallBack;
    public ShipCallBack loginCallback;
    public ShipCallBack initCallback;
    public ShipCallBack psyCallback;

    @Override
    public void ship_Init(Activity activity, boolean sdkDebug, String admobUnitId, ShipInitBean config, ShipCallBack shipCallBack) {
        // Both activity and config are required; if either is null, nothing is stored and the
        // failure goes straight to the passed callback.
        if (activity != null && config != null) {
            mShipActivity = activity;
            initCallback = shipCallBack;
            // Without a network connection, no ShipParams field is set and no request is sent.
            if (NetWorkUtil.isNetWork(mShipActivity)) {
                try {
                    // Clears any pending user switch so that the first ship_Login after init
                    // chooses between auto and quick login rather than opening LoginUi.
                    ShipParams.changeUser = false;
                    ShipParams.AppId = config.AppId;
                    ShipParams.AppChannel = config.AppChannel;
                    ShipParams.LogDebug = sdkDebug;
                    ShipParams.phoneLanguage = ShipAppUtil.getLanguage(mShipActivity);
                    ShipParams.AndroidId = ShipDeviceUtil.getUdid(mShipActivity);
                    // Stays false until upSdk's response decides otherwise; ship_Login refuses to
                    // run while it is true.
                    ShipParams.UpdateNow = false;
                    // Init success is not reported in this method: only upSdk's callbacks call
                    // onInitSuccess, so the game hears about init after the version check answers.
                    ShipParams.VersionCode = ShipAppUtil.getAppVersionCode(mShipActivity);

                    //send Initialization request
                    ship_JiHuo();
                    //check for updates
                    upSdk(mShipActivity);
                    //initialize admob
                    initAdmob(mShipActivity, admobUnitId);
                    ShipDbUtils.getInstance().createDb(activity);
                    //request FCM token
                    FcmTokenHelper.getInstance().getToken(mShipActivity);

                    ShipLogUtil.d(TAG,
                            "AppId:" + ShipParams.AppId + "\n" +
                                    "server_client_id:" + ShipParams.GOOGLE_CLIENT_ID + "\n" +
                                    "phoneLanguage:" + ShipParams.phoneLanguage);
                } catch (Exception e) {
                    // Any exception while filling parameters or starting the requests is reported
                    // as an init failure carrying the exception message.
                    e.printStackTrace();
                    initCallback.onInitFail(e.getMessage());
                }
            } else {
                // The same localized network-error text is both shown as a toast and passed to
                // onInitFail.
                ToastUtil.toast(mShipActivity, mShipActivity.getResources().getString(R.string.ship_network_err));
                initCallback.onInitFail(mShipActivity.getResources().getString(R.string.ship_network_err));
            }
        } else {
            shipCallBack.onInitFail("参数为空");
        }
    }

    /**
     * SDK update function
     *
     * @param paramActivity
     */
    private void upSdk(final Activity paramActivity) {
        // The version-check response settles the outcome of init: a non-empty result blocks the
        // game for an update, and an empty result, a parse error or a failed request lets init
        // succeed.
        UpProxy.getInstance().getResult(paramActivity, "upSdk", "sdk.hdycsdk.versionUpdate", new ShipHttpCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    // Non-empty data is taken as the app-market link; for example, any returned
                    // URL string sets UpdateNow, reports onInitFail("Up") and opens the update
                    // dialog for that URL.
                    if (!StringUtil.isEmpty(data)) {
                        ShipParams.UpdateNow = true;
                        // Uses the same "Up" reason that ship_Login returns while UpdateNow is
                        // true, so the game can tell an update block apart from other failures.
                        initCallback.onInitFail("Up");
                        showUpDialog(paramActivity, data);
                    } else {
                        ShipParams.UpdateNow = false;
                        initCallback.onInitSuccess();
                    }
                } catch (Exception e) {
                    // If the update branch throws, the update is dropped and init is reported as
                    // successful.
                    e.printStackTrace();
                    ShipParams.UpdateNow = false;
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onFail(String message) {
                try {
                    // A failed version check does not block the game; it is treated as no update
                    // available.
                    ShipParams.UpdateNow = false;
                    initCallback.onInitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Update Pop-up
     *
     * @param activity
     * @param url      App market url 链接
     */
    private void showUpDialog(Activity activity, String url) {
        try {
            // Confirming the dialog opens the store page for the given URL; if the dialog cannot
            // be created or shown, init is reported as successful and the update flag is cleared.
            new ShipUpDialog(activity, () -> ShipAppUtil.launchAppDetail(activity, url)).show();
        } catch (Exception e) {
            e.printStackTrace();
            initCallback.onInitSuccess();
            ShipParams.UpdateNow = false;
        }
    }

    /**
     * Initialization request, reads the work url from the response
     */
    public void ship_JiHuo() {
        // Sends eventKey1 before the request, eventKey2 after a parsed success and eventKey3 on
        // failure, so these events mark the progress of activation.
        ship_customEvent(EventKey.eventKey1);
        ShipProxy.getInstance().getResult(mShipActivity, "ship_JiHuo", getInitJson(), "sdk.hdycsdk.initsdk", new ShipHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // getJSONObject and getString throw if "data" or "work_url" is missing; the
                    // catch then leaves WorkUrl unchanged and eventKey2 is not sent.
                    JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                    if (!StringUtil.isEmpty(jsonObject.getString("work_url"))) {
                        ShipParams.WorkUrl = jsonObject.getString("work_url");
                    }
                    ship_customEvent(EventKey.eventKey2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                try {
                    ship_customEvent(EventKey.eventKey3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return Json of the initialization request
     */
    private String getInitJson() {
        // Returns an empty string if building the JSON throws, so the request is then sent with an
        // empty body.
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

    @Override
    public void ship_Login(Activity activity, ShipCallBack shipCallBack) {
        // eventKey4 is logged on every call, including calls later rejected for a repeat click, a
        // null activity, a pending update or no network.
        ship_customEvent(EventKey.eventKey4);
        if (activity != null) {
            //Ignore repeated clicks
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                return;
            }
            // While an update is pending, every login attempt fails with "Up" and no request is
            // made.
            if (!ShipParams.UpdateNow) {
                mShipActivity = activity;
                if (NetWorkUtil.isNetWork(mShipActivity)) {
                    loginCallback = shipCallBack;
                    // changeUser is set only when logout is confirmed, and it is cleared here so
                    // that only the next login after a logout opens LoginUi.
                    if (ShipParams.changeUser) {
                        ShipLogUtil.i(TAG, "ship_Login :changeUser");
                        ShipParams.changeUser = false;
                        showSdkUi();
                    } else {
                        if (SharePUtils.haveAccount(mShipActivity)) {
                            ShipLogUtil.i(TAG, "ship_Login :Auto login");
                            // Auto login needs both the saved name and the saved password; a saved
                            // account missing either falls back to quick login.
                            if (StringUtil.isAllNotEmpty(SharePUtils.userName(mShipActivity), SharePUtils.userPwd(mShipActivity))) {
                                shipAutoLogin(mShipActivity, SharePUtils.userName(mShipActivity), SharePUtils.userPwd(mShipActivity));
                            } else {
                                startQkLogin(mShipActivity);
                            }
                        } else {
                            //if it is not a changeUser&&no account has been registered on this device, directly call quick login
                            ShipLogUtil.i(TAG, "ship_Login :no haveAccount");
                            startQkLogin(mShipActivity);
                        }
                    }
                } else {
                    ToastUtil.toast(mShipActivity, mShipActivity.getResources().getString(R.string.ship_network_err));
                    shipCallBack.onLoginFail("网络不可用");
                }
            } else {
                shipCallBack.onLoginFail("Up");
            }
        } else {
            shipCallBack.onLoginFail("参数为空");
        }
    }

    /**
     * Quick login
     *
     * @param mActivity
     */
    private void startQkLogin(final Activity mActivity) {
        if (mActivity != null) {
            ship_customEvent(EventKey.eventKey5);
            // Asks the server to create or return a quick account for this channel and device id;
            // any failure or incomplete reply sends the user to LoginUi.
            ShipProxy.getInstance().getResult(mActivity, "QkLogin", getQuickLoginJson(), "sdk.hdycsdk.quickLogin", new ShipHttpCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        String userName = jsonObject.optString("user_name");
                        String sid = jsonObject.optString("sid");
                        String userPwd = jsonObject.optString("password");
                        // The uid is stored before the reply is validated, so even a reply later
                        // rejected replaces userUid.
                        ShipParams.userUid = jsonObject.optString("uid");
                        // All of name, password and sid must be non-empty; otherwise the user is
                        // sent to LoginUi instead of being logged in.
                        if (StringUtil.isAllNotEmpty(userName, userPwd, sid)) {
                            ship_customEvent(EventKey.eventKey6);
                            // A newly created quick account has no email, Facebook or Google
                            // binding, so all three flags are cleared.
                            ShipParams.BIND_EMAIL = false;
                            ShipParams.BIND_FACEBOOK = false;
                            ShipParams.BIND_GOOGLE = false;
                            ShipParams.userName = userName;
                            ShipParams.userPwd = userPwd;
                            // Runs after userName is set and userUid was stored above, so the
                            // registration events carry the new account.
                            ShipSdk.getInstance().ship_userRegister("Quick");
                            ShipDbUtils.getInstance().insertData(mActivity, ShipParams.userName, ShipParams.userPwd);
                            // Saving the account makes the next ship_Login take the auto-login
                            // path with these credentials.
                            SharePUtils.saveAccount(mActivity, ShipParams.userName, ShipParams.userPwd, ShipParams.userName);
                            try {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("username", userName);
                                jsonObject1.put("sid", sid);
                                // The game receives only username and sid, for example
                                // {"username":"u1","sid":"s1"}; eventKey8 is logged after the
                                // callback returns.
                                loginCallback.onLoginSuccess(jsonObject1.toString());
                                ship_customEvent(EventKey.eventKey8);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        } else {
                            showSdkUi();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }

                @Override
                public void onFail(String message) {
                    try {
                        // eventKey7 marks a failed quick login; the server message is shown before
                        // LoginUi opens.
                        ship_customEvent(EventKey.eventKey7);
                        ToastUtil.toast(mActivity, message);
                        showSdkUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }
            });
        } else {
            // Reports through the stored loginCallback, which ship_Login set before calling this.
            loginCallback.onLoginFail("参数为空");
        }
    }

    /**
     * @return Json of quick login
     */
    private String getQuickLoginJson() {
        // Carries the same channel and udid fields as the initialization request.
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
     * Auto login
     *
     * @param mActivity
     * @param userName
     * @param userPwd
     */
    private void shipAutoLogin(final Activity mActivity, final String userName, final String userPwd) {
        if (mActivity != null) {
            ship_customEvent(EventKey.eventKey9);
            // Logs in with the saved credentials through the guestLogin API; the password is
            // hashed by getLoginJson before sending.
            ShipProxy.getInstance().getResult(mActivity, "AutoLogin", getLoginJson(userName, userPwd), "sdk.hdycsdk.guestLogin", new ShipHttpCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        // login_days is reported first; a missing field gives an empty string,
                        // which ship_eventUserLogin sends to its default branch.
                        ship_eventUserLogin(jsonObject.optString("login_days"));
                        ShipParams.userUid = jsonObject.optString("uid");
                        ShipParams.userName = userName;
                        ShipParams.userPwd = userPwd;
                        // Credentials are saved and inserted before user_name and sid are checked,
                        // so a reply without them still keeps the account and then opens LoginUi.
                        SharePUtils.saveAccount(mActivity, ShipParams.userName, ShipParams.userPwd, ShipParams.userName);
                        ShipDbUtils.getInstance().insertData(mActivity, ShipParams.userName, ShipParams.userPwd);
                        ship_customEvent(EventKey.eventKey10);
                        String retUserName = jsonObject.optString("user_name");
                        String sid = jsonObject.optString("sid");
                        // optInt yields 0 for a missing field, so each string is never empty and a
                        // flag is true only for the value 1; for example, isBindFb 1 gives "1" and
                        // BIND_FACEBOOK true, while a missing isBindGoogle gives "0" and false.
                        String isBindEmail = String.valueOf(jsonObject.optInt("isBindEmail"));
                        String isBindFacebook = String.valueOf(jsonObject.optInt("isBindFb"));
                        String isBindGoogle = String.valueOf(jsonObject.optInt("isBindGoogle"));
                        ShipParams.BIND_EMAIL = !StringUtil.isEmpty(isBindEmail) && "1".equals(isBindEmail);
                        ShipParams.BIND_FACEBOOK = !StringUtil.isEmpty(isBindFacebook) && "1".equals(isBindFacebook);
                        ShipParams.BIND_GOOGLE = !StringUtil.isEmpty(isBindGoogle) && "1".equals(isBindGoogle);
                        // The username passed to the game is the one the server returns, not the
                        // locally saved one.
                        if (StringUtil.isAllNotEmpty(retUserName, sid)) {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("username", retUserName);
                                jsonObject1.put("sid", sid);
                                loginCallback.onLoginSuccess(jsonObject1.toString());
                                ship_customEvent(EventKey.eventKey12);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        } else {
                            showSdkUi();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }

                @Override
                public void onFail(String message) {
                    try {
                        ship_customEvent(EventKey.eventKey11);
                        ToastUtil.toast(mActivity, message);
                        showSdkUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }
            });
        } else {
            loginCallback.onLoginFail("参数为空");
        }
    }

    /**
     * @param userName
     * @param userPwd
     * @return json Built to Login
     */
    private String getLoginJson(String userName, String userPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("username", userName);
            // The password is sent as the MD5 digest computed by MD5.getMD5String, while the
            // caller passes the value read from SharePUtils.
            jsonObject.put("passwd", MD5.getMD5String(userPwd));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @note If there is an error in automatic login, the login interface will be jumped to
     */
    private void showSdkUi() {
        // Every login failure path ends here; if LoginUi cannot be started from mShipActivity, the
        // login is reported as failed with "Up".
        try {
            mShipActivity.startActivity(new Intent(mShipActivity, LoginUi.class));
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.onLoginFail("Up");
        }
    }

    @Override
    public void ship_onResume(Activity activity) {
        try {
            // Re-reads the system language on each resume so that later requests use the current
            // setting.
            ShipParams.phoneLanguage = ShipAppUtil.getLanguage(activity);
          if (ironAdsHelper != null) {
            ironAdsHelper.onResume(activity);
          }
            //If there are unapproved purchases
            if (ShipParams.isCheckGoogleOrder && !StringUtil.isEmpty(ShipParams.AppId)) {
                ShipParams.isCheckGoogleOrder = false;
                //check google orders
                ShipBdHelper.getInstance().checkGoogleOrder(activity);
            }
            ShipLogUtil.i(TAG, "ship_onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_onPause(Activity activity) {
        // Pauses ads only when the helper exists, that is, after initAdmob and before
        // ship_onDestroy.
        if (ironAdsHelper != null) {
            ironAdsHelper.onPause(activity);
        }
    }

    /**
     * The start, stop, activity-result, new-intent and restart hooks do nothing here.
     */
    @Override
    public void ship_onStart(Activity activity) {

    }

    @Override
    public void ship_onStop(Activity activity) {

    }

    @Override
    public void ship_onDestroy(Activity activity) {
        ShipLogUtil.i(TAG, "ship_onDestroy");
        // Lets the billing helper release its resources for this activity before the ad helper is
        // dropped.
        ShipBdHelper.getInstance().onDestroy(activity);
        if (ironAdsHelper != null) {
            // After this, ad calls are skipped until ship_Init runs initAdmob again.
            ironAdsHelper = null;
        }
    }

    @Override
    public void ship_onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void ship_onNewIntent(Intent intent) {

    }

    @Override
    public void ship_onReStart(Activity activity) {

    }

    @Override
    public void ship_Logout(Activity activity, ShipCallBack shipCallBack) {
        //Ignore repeated clicks
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (activity != null) {
            mShipActivity = activity;
            new ShipComDialog(mShipActivity, mShipActivity.getResources().getString(R.string.ship_logout_msg), new ShipComDialog.OnButtonClickListener() {
                @Override
                public void onClickConfirm() {
                    // Only a confirmed logout marks the next login as a user switch; cancelling
                    // leaves the session and flags unchanged.
                    ShipParams.changeUser = true;
                    //If login is google
                    if (ShipParams.isGoogleLogin) {
                        ShipParams.isGoogleLogin = false;
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
                        mGoogleSignInClient.signOut();
                    }
                    // The game is told about logout right after signOut is requested, without
                    // waiting for its result.
                    shipCallBack.onLogOut();
                }

                @Override
                public void onClickCancel() {

                }
            }).show();
        } else {
            shipCallBack.onInitFail("参数为空");
        }
    }

    @Override
    public void ship_Exit(Activity activity, ShipCallBack shipCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (activity != null) {
            mShipActivity = activity;
            new ShipComDialog(mShipActivity, mShipActivity.getResources().getString(R.string.ship_exit_msg), new ShipComDialog.OnButtonClickListener() {
                @Override
                public void onClickConfirm() {
                    // Exiting is left to the game through onExitGame; the SDK itself only shows
                    // the confirmation dialog.
                    shipCallBack.onExitGame();
                }

                @Override
                public void onClickCancel() {
                }
            }).show();
        } else {
            shipCallBack.onInitFail("参数为空");
        }
    }

    @Override
    public void ship_upRole(Activity activity, ShipRoleBean shipRoleBean) {
        if (activity != null) {
            // The entergame upload reports nothing back, since both response handlers are empty.
            ShipProxy.getInstance().getResult(activity, "upRoleInfo", getRoleJson(shipRoleBean), "sdk.hdycsdk.entergame", new ShipHttpCallback() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFail(String message) {

                }
            });
        }
    }

    /**
     * @param shipRoleBean
     * @return json to Role_Update
     */
    private String getRoleJson(ShipRoleBean shipRoleBean) {
        // The uid comes from the role bean while the user name comes from ShipParams; the device
        // id is sent under the key "imeiCode".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("imeiCode", ShipParams.AndroidId);
            jsonObject.put("uid", shipRoleBean.uId);
            jsonObject.put("userName", ShipParams.userName);
            jsonObject.put("serverId", shipRoleBean.serverId);
            jsonObject.put("roleID", shipRoleBean.roleId);
            jsonObject.put("roleName", shipRoleBean.roleName);
            jsonObject.put("roleLevel", shipRoleBean.roleLevel);
            jsonObject.put("payLevel", shipRoleBean.roleVip);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Admob Call Back
     */
    ShipAdmobCallback admobCallbacks;
    /**
     * Given to the ad helper once in initAdmob, it forwards ad results to admobCallbacks, which
     * ship_showRewardedAd replaces on each call, so results always go to the most recent caller.
     */
    ShipAdCallBack shipAdCallback = new ShipAdCallBack() {
        @Override
        public void onAdShowFail(int errorCode) {
            Log.d(TAG, "ship_showRewardedAd:" + errorCode);
            admobCallbacks.onAdFailedToShow(errorCode);
        }

        @Override
        public void onUserEarnedReward() {
            Log.d(TAG, "ship_showRewardedAd:onUserEarnedReward");

            admobCallbacks.onUserEarnedReward();
        }
    };

    /**
     * initialize admob
     */
    public void initAdmob(Activity activity, String admobId) {
        // Each init creates a new helper, replacing any earlier one together with its state.
        ironAdsHelper = new IronAdsHelper();
        ironAdsHelper.initAds(activity, admobId, shipAdCallback);
    }

    /**
     * show Admob
     *
     * @param activity
     * @param name
     * @param admobCallback
     */
    public void ship_showRewardedAd(Activity activity, String name, ShipAdmobCallback admobCallback) {
        if (activity != null && admobCallback != null) {
            // A Handler built with no arguments uses the calling thread's looper, so the ad is
            // shown in a later message on that thread.
            new Handler().post(() -> {
                // If the helper is missing, the callback is not stored and no ad is requested;
                // only the log line runs.
                if (ironAdsHelper != null) {
                    //set admob Call Back
                    admobCallbacks = admobCallback;
                    //show tip
                    Toast.makeText(activity, activity.getString(R.string.ship_ad_load), Toast.LENGTH_SHORT).show();
                    ironAdsHelper.showAdsReward();
                }
                Log.d(TAG, "ship_showRewardedAd");
            });
        } else {
            Log.d(TAG, "ship__mMainActivity is null");
        }
    }

    /**
     * Maps the login_days string from auto login to tracker events: 30, 14, 7, 3 and 2 each send a
     * named milestone to Facebook, AppsFlyer and Firebase, 0 sends a Firebase login with the user
     * name, and any other value, such as "5" or "", goes to the other_DayS_login events with that
     * value.
     */
    public void ship_eventUserLogin(String type) {
        try {
            switch (type) {
                case "30":
                    FbEvent.playerLoginDays("MLY_Login");
                    AppFlyEvent.getInstance().keepSuperPost("MLY_Login", type);
                    FireBaseReport.getInstance().fireCustom("MLY_Login", type);
                    break;
                case "14":
                    FbEvent.playerLoginDays("DayS_14_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_14_login", type);
                    FireBaseReport.getInstance().fireCustom("DayS_14_login", type);
                    break;
                case "7":
                    FbEvent.playerLoginDays("DayS_7_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_7_login", type);
                    FireBaseReport.getInstance().fireCustom("DayS_7_login", type);
                    break;
                case "3":
                    FbEvent.playerLoginDays("DayS_3_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_3_login", type);
                    FireBaseReport.getInstance().fireCustom("DayS_3_login", type);
                    break;
                case "2":
                    FbEvent.playerLoginDays("DayS_2_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_2_login", type);
                    FireBaseReport.getInstance().fireCustom("DayS_2_login", type);
                    break;
                case "0":
                    FireBaseReport.getInstance().fireLogin("login", ShipParams.userName);
                    break;
                default:
                    FbEvent.otherPlayerLoginDays(type);
                    AppFlyEvent.getInstance().keepSuperPost("other_DayS_login", type);
                    FireBaseReport.getInstance().fireCustom("other_DayS_login", type);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_Psy(Activity activity, ShipPsyBean shipPayBean, ShipCallBack shipCallBack) {
        // A repeat click returns without calling the callback.
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (activity != null) {
            mShipActivity = activity;
            psyCallback = shipCallBack;
            // The payment callback is stored before the network check, so both the network failure
            // and later order results go to it.
            if (NetWorkUtil.isNetWork(mShipActivity)) {
                //Check google service before paying
                onCheckGooglePlayServices(mShipActivity, shipPayBean);
            } else {
                ToastUtil.toast(mShipActivity, mShipActivity.getResources().getString(R.string.ship_network_err));
                psyCallback.onPsyFail(mShipActivity.getResources().getString(R.string.ship_network_err));
            }
        } else {
            shipCallBack.onInitFail("参数为空");
        }
    }

    /**
     * Check google payment service before payment
     *
     * @param activity
     * @param shipPayBean
     */
    private void onCheckGooglePlayServices(Activity activity, ShipPsyBean shipPayBean) {
        // Orders are created only when Google Play services report SUCCESS; any other result code
        // fails the payment with that code as a string.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode == ConnectionResult.SUCCESS) {
            //call create Order
            createOrder(mShipActivity, shipPayBean);
        } else {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // The system error dialog, using request code 200, is shown only for errors the
                // user can resolve; the payment is reported as failed either way.
                Objects.requireNonNull(googleApiAvailability.getErrorDialog(activity, resultCode, 200)).show();
            }
            psyCallback.onPsyFail(String.valueOf(resultCode));
        }
    }

    /**
     * @param esPayModel
     * @return json to Purchase
     */
    private static String getChargeJson(ShipPsyBean esPayModel) {
        // Unlike the other JSON builders, this one returns whatever was filled in before a
        // JSONException rather than an empty string; both "extends" and "payType_id" take the
        // bean's appExt2 value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("platform", "android");
            jsonObject.put("username", ShipParams.userName);
            jsonObject.put("price", esPayModel.getAmount());
            jsonObject.put("payChannel", ShipParams.PsyChannel);
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("serverId", esPayModel.serverId);
            jsonObject.put("serverName", esPayModel.serverName);
            jsonObject.put("goodsID", esPayModel.goodsId);//goods id
            jsonObject.put("goodsName", esPayModel.description);
            jsonObject.put("roleID", esPayModel.roleId);
            jsonObject.put("roleName", esPayModel.roleName);
            jsonObject.put("roleLevel", esPayModel.roleLevel);
            jsonObject.put("extends", esPayModel.appExt2);
            jsonObject.put("cpOrder", esPayModel.gameOrderId);
            jsonObject.put("notifyURL", esPayModel.notifyUrl);
            jsonObject.put("type", ShipParams.PsyType);
            jsonObject.put("payType_id", esPayModel.getAppExt2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Create Order
     *
     * @param paramActivity
     * @param esPayModel
     */
    private void createOrder(final Activity paramActivity, final ShipPsyBean esPayModel) {
        if (paramActivity != null) {
            ShipLoadProxy.getInstance().getResult(paramActivity, "createOrder", getChargeJson(esPayModel), "sdk.hdycsdk.fororder", new ShipHttpCallbackLoad() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // The body is parsed again for "data" only when stateCode equals
                        // ShipApi.HttpOk.
                        String retCode = new JSONObject(data).getString("stateCode");
                        if (!StringUtil.isEmpty(retCode) && retCode.equals(ShipApi.HttpOk)) {
                            JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                            String orderID = jsonObject.optString("order_id");
                            // The server's order id is written back onto the caller's bean as
                            // purchaseSerial and also passed to the purchase screen.
                            esPayModel.purchaseSerial = orderID;
                            String googlesku = jsonObject.optString("googlesku");
                            // A reply without a Google SKU cannot start a purchase, so it fails
                            // with the localized missing-parameter message.
                            if (!StringUtil.isEmpty(googlesku)) {
                                goBuy(paramActivity, esPayModel.amount, googlesku, orderID);
                            } else {
                                ToastUtil.toast(paramActivity, paramActivity.getResources().getString(R.string.ship_zf_param_null));
                                psyCallback.onPsyFail(paramActivity.getResources().getString(R.string.ship_zf_param_null));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply shows the parser message and fails the payment with
                        // it.
                        ToastUtil.toast(paramActivity, e.getMessage());
                        psyCallback.onPsyFail(e.getMessage());
                    }
                }

                @Override
                public void onFail(String message) {
                    ToastUtil.toast(paramActivity, message);
                    psyCallback.onPsyFail(message);
                }

                @Override
                public void startLoad() {
                    // startLoad and endLoad bracket the request with the create-order loading
                    // indicator.
                    ShipLoading.showLoading(paramActivity, paramActivity.getResources().getString(R.string.ship_zf_create_order), false);
                }

                @Override
                public void endLoad() {
                    ShipLoading.stopLoading();
                }
            });
        }
    }

    /**
     * go buy
     *
     * @param activity
     * @param price
     * @param sku
     * @param orderId
     */
    private void goBuy(Activity activity, String price, String sku, String orderId) {
        try {
            // Hands SKU, price and order id to PsyUi as string extras; the purchase itself
            // continues in that screen.
            Intent intent = new Intent(activity, PsyUi.class);
            intent.putExtra("sku", sku);
            intent.putExtra("price", price);
            intent.putExtra("orderId", orderId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_userRegister(String type) {
        // user register: type
        try {
            // Sends the registration type to AppsFlyer, Facebook and Firebase in that order; the
            // AppsFlyer event also carries the current userName and userUid.
            AppFlyEvent.getInstance().registerSuperPost(ShipParams.userName, ShipParams.userUid, type);
            FbEvent.wcRegistration(type);
            FireBaseReport.getInstance().fireReg("sign_up", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param price
     * @param orderId
     * Reports the purchase to the event trackers
     */
    public void ship_eventPurchase(String price, String orderId) {
        try {
            // The price must parse as a decimal, for example "4.99"; an unparsable price throws
            // into the catch, so none of the three purchase events is sent.
            FbEvent.superPurchase(new BigDecimal(price), Currency.getInstance("USD"));
            AppFlyEvent.getInstance().czSuperPost(price, orderId, "USD");
            // Dots become underscores in the event name, so "4.99" gives "Buy4_99" and "10" gives
            // "Buy10".
            if (price.contains(".")) {
                ship_customEvent("Buy" + price.replace(".", "_"));
            } else {
                ship_customEvent("Buy" + price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one event name to AppsFlyer, Facebook (with value "0") and Firebase in that order;
     * because all three calls share one try block, an exception in an earlier tracker skips the
     * later ones.
     */
    public void ship_customEvent(String event) {
        try {
            AppFlyEvent.getInstance().customSuperEvent(event);
            FbEvent.customSuperEvent(event, "0");
            FireBaseReport.getInstance().logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void ship_sdkUserBind(Activity activity, ShipUserCallback accountCallBack) {
        if (activity != null && accountCallBack != null) {
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                //Ignore repeated clicks
                return;
            }
            // Stored in the public accountCallBack field before the bind screen opens.
            this.accountCallBack = accountCallBack;
            // Starting the screen runs on the UI thread, so this method may be called from another
            // thread.
            activity.runOnUiThread(() -> {
                ship_customEvent(EventKey.eventKey38);
                activity.startActivity(new Intent(activity, BindUserUi.class));
            });
        }
    }

    public void ship_sdkGoBrowser(Activity activity, String channel, String url) {
        if (activity != null) {
            try {
                if (DoubleClickSdkUtil.isOnDoubleClick()) {
                    //Ignore repeated clicks
                    return;
                }
                ship_customEvent(EventKey.eventKey60);
                //Messenger Page
                if (!StringUtil.isEmpty(channel) && "Messenger".equals(channel)) {
                    activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, ServiceUi.class)));
                } else if (!StringUtil.isEmpty(url)) {
                    //Open the link in a browser
                    ShipAppUtil.openSuperBrowser(activity, url);
                } else {
                    ToastUtil.toast(activity, activity.getString(R.string.ship_open_browser_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void ship_translateForGoogle(Activity activity, String text, String targetLanguage, ShipTransCallBack shipTranslateCallBack) {
        if (activity != null && shipTranslateCallBack != null) {
            try {
                // The callback is stored before the repeat-click check so that an ignored click is
                // still reported as a failure, unlike the other entry points, which just return.
                transCallBack = shipTranslateCallBack;
                if (DoubleClickSdkUtil.isOnDoubleClick()) {
                    //Ignore repeated clicks
                    transCallBack.onTransFail();
                    return;
                }
                // An empty or null target language defaults to "en".
                if (StringUtil.isEmpty(targetLanguage)) {
                    targetLanguage = "en";
                }
                if (!StringUtil.isEmpty(text)) {
                    translateSdk(activity, text, targetLanguage, shipTranslateCallBack);
                } else {
                    transCallBack.onTransFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param targetLanguage
     * @param text
     * @return Json to Translation
     */
    private String getTranJson(String targetLanguage, String text) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            // Unlike most requests, the translation request also carries the app id as "gameid".
            jsonObject.put("gameid", ShipParams.AppId);
            jsonObject.put("targetLanguage", targetLanguage);
            jsonObject.put("text", text);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param paramActivity
     * @param text
     */
    private void translateSdk(final Activity paramActivity, String text, String targetLanguage, ShipTransCallBack shipTransCallback) {
        // The translation proxy takes no API method name, unlike the other proxies used here.
        ShipTranProxy.getInstance().getResult(paramActivity, "translate", getTranJson(targetLanguage, text), new ShipHttpCallbackLoad() {
            @Override
            public void onSuccess(String data) {
                try {
                    // getString throws if stateCode, message or data is missing, so a reply
                    // without "message" fails even when stateCode is OK.
                    JSONObject jsonObject = new JSONObject(data);
                    String retCode = jsonObject.getString("stateCode");
                    String retMsg = jsonObject.getString("message");
                    String result = jsonObject.getString("data");
                    // Success needs stateCode equal to ShipApi.HttpOk and non-empty data;
                    // otherwise the server message, or the localized fallback text when it is
                    // empty, is shown before the failure is reported.
                    if (!StringUtil.isEmpty(retCode) && retCode.equals(ShipApi.HttpOk) && !StringUtil.isEmpty(result)) {
                        shipTransCallback.onTransSuccess(result);
                    } else {
                        if (!StringUtil.isEmpty(retMsg)) {
                            ToastUtil.toast(paramActivity, retMsg);
                        } else {
                            ToastUtil.toast(paramActivity, StringUtil.getString(paramActivity, R.string.ship_tran_fail));
                        }
                        shipTransCallback.onTransFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    shipTransCallback.onTransFail();
                }
            }

            @Override
            public void onFail(String msg) {
                try {
                    ToastUtil.toast(paramActivity, msg);
                    shipTransCallback.onTransFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void startLoad() {
                // The loading indicator is shown with empty text for the length of the translation
                // request.
                ShipLoading.showLoading(paramActivity, "", true);
            }

            @Override
            public void endLoad() {
                ShipLoading.stopLoading();
            }
        });
    }

    /**
     * send firebase token
     *
     * @param activity
     */
    public void ship_sdkFcmToken(Activity activity) {
        // Only a non-null activity leads to the token being sent; initialization already requested
        // the token through the same helper.
        if (activity != null) {
            //send Token
            FcmTokenHelper.getInstance().sdkPushToken(activity);
        }
    }
}
