/*
 * Finds Google Play in-app purchases that the app still owns and settles them one at a time,
 * either consuming each one directly or first verifying it with the SDK's server. checkGoogleOrder
 * connects a BillingClient, queryPurchasesList loads the owned purchases into purchasesList, and
 * queryPurchases handles the entry at index 0. The consume steps remove that entry and call
 * queryPurchases again, so the list drains in order. When the list is null or empty,
 * ShipParams.isCheckGoogleOrder is set to true. Failed verifications are retried through
 * loopVerifyCharge, using the shared loopCount.
 */
package com.telvavio.ship.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.http.PsyProxy;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipBdHelper {
    private static final String TAG = "ShipBdHelper";
    BillingClient mBillingClient;
    private static final Object OBJECT = new Object();
    private static ShipBdHelper gHelper;
    /**
     * The activity from the last checkGoogleOrder call; it is the context for the verification
     * request.
     */
    private Activity mHelperActivity;
    /**
     * Owned purchases from the last query. queryPurchases always works on index 0, and the consume
     * callbacks remove that index before moving on.
     */
    List<Purchase> purchasesList;
    /**
     * This field and the three below are copied from the purchase at index 0 by queryPurchases and
     * are overwritten for each entry.
     */
    String mPurchaseToken;
    String mPurchaseJson;
    String mSignature;
    String mObfuscatedAccountId;
    boolean mIsAcknowledged;
    /**
     * Retry counter for server verification. It is reset to 0 before each purchase is verified,
     * and retrying stops once it reaches 5.
     */
    int loopCount = 0;

    public static ShipBdHelper getInstance() {
        if (gHelper == null) {
            synchronized (OBJECT) {
                if (gHelper == null)
                    gHelper = new ShipBdHelper();
            }
        }
        return gHelper;
    }

    /**
     * Builds the client and connects when there is no ready client; a ready one queries again. The
     * purchases listener is empty because this client only handles purchases that already exist.
     */
    public void checkGoogleOrder(Activity activity){
        ShipLogUtil.d(TAG,"LD checkGoogleOrder");
        if (activity == null) return;
        mHelperActivity = activity;
        // A ready client is reused at once; otherwise a new client is built and connected, and the
        // query runs from onBillingSetupFinished.
        if (mBillingClient != null && mBillingClient.isReady()) {
            queryPurchasesList();
        } else {
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener((billingResult, list) -> {

                    })
                    .enablePendingPurchases()
                    .build();
            ShipLogUtil.d(TAG, "LD : BillingClient: Start connection...");
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The query runs only on an OK result with a ready client; any other setup
                    // result, or a disconnect, ends the check without a retry.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && mBillingClient.isReady()) {
                        queryPurchasesList();
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

        }
    }

    private void queryPurchasesList(){
        ShipLogUtil.d(TAG, "LD queryPurchasesList");
        if (mBillingClient != null && mBillingClient.isReady()) {
            ShipLogUtil.d(TAG, "LD queryPurchasesList1");
            // Asks for in-app (INAPP) purchases only; the listener replaces purchasesList with the
            // new result before walking it.
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
                purchasesList = list;
                queryPurchases();
            });
        }
    }

    private void queryPurchases(){

        try {
            ShipLogUtil.i(TAG,"LD queryPurchases");
            if (purchasesList != null && purchasesList.size() > 0) {
                ShipLogUtil.i(TAG,"LD queryPurchases.size() > 0" + purchasesList.size());
                Purchase p = purchasesList.get(0);
                mPurchaseToken = p.getPurchaseToken();
                mPurchaseJson = p.getOriginalJson();
                mSignature = p.getSignature();
                // Acknowledged purchases are consumed at once; unacknowledged ones go to server
                // verification only when they carry an account id.
                mIsAcknowledged = purchasesList.get(0).isAcknowledged();//ishandle已处理
                if (!TextUtils.isEmpty(p.getAccountIdentifiers().getObfuscatedAccountId())) {
                    mObfuscatedAccountId = p.getAccountIdentifiers().getObfuscatedAccountId();
                } else {
                    mObfuscatedAccountId = "";
                }
                if (mIsAcknowledged) {
                    ShipLogUtil.i(TAG,"LD queryPurchases_已确认/已验证,消耗");
                    consumeAsyncOrder(mPurchaseToken);
                } else {
                    if (!TextUtils.isEmpty(mObfuscatedAccountId)) {
                        ShipLogUtil.i(TAG,"LD queryPurchases_漏单，服务端验证");
                        // Each verified purchase starts with a fresh retry budget.
                        loopCount = 0;
                        realVerifyCharge(mPurchaseToken, mPurchaseJson,mSignature,mObfuscatedAccountId);
                    } else {
                        ShipLogUtil.i(TAG,"LD queryPurchases_谷歌订单号为空,消耗");
                        consumeAsyncOrder(mPurchaseToken);
                    }
                }

            } else {
                ShipLogUtil.i(TAG,"LD purchasesList = null");
                ShipParams.isCheckGoogleOrder = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * On an OK result the head entry is removed and the next one is handled; any other result, or
     * an exception, leads to one more attempt through consumeAsyncOrder2.
     */
    private void consumeAsyncOrder(String purchaseToken){
        try {

            if (mBillingClient == null) return;
            ConsumeParams consumeParams = ConsumeParams.newBuilder().
                    setPurchaseToken(purchaseToken).build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ShipLogUtil.d(TAG, "LD consume_漏单消耗成功1");
                        if (purchasesList.size() > 0) {
                            purchasesList.remove(0);
                        }
                        queryPurchases();
                    } else {
                        consumeAsyncOrder2(purchaseToken);
                    }
                }
            });
        }catch (Exception e){
            consumeAsyncOrder2(purchaseToken);
        }


    }

    /**
     * The second and last consume attempt. The head entry is removed and the walk continues
     * whatever the result, so a purchase that cannot be consumed is skipped rather than tried
     * again.
     */
    private void consumeAsyncOrder2(String purchaseToken){
        try {

            if (mBillingClient == null) return;
            ConsumeParams consumeParams = ConsumeParams.newBuilder().
                    setPurchaseToken(purchaseToken).build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    ShipLogUtil.d(TAG, "LD consume2_consumeAsyncOrder2");
                    if (purchasesList.size() > 0) {
                        purchasesList.remove(0);
                    }
                    queryPurchases();
                }
            });
        }catch (Exception e){
            // If consumeAsync throws, the entry is still removed so that the walk goes on.
            if (purchasesList.size() > 0) {
                purchasesList.remove(0);
            }
            queryPurchases();
        }


    }

    /**
     * Sends the purchase JSON, signature and account id to the server. With no mHelperActivity
     * nothing is sent, and the walk over purchasesList stops at this entry.
     */
    private void realVerifyCharge(String purchaseToken,String purchaseJson,String mSignature,String orderId){
        ShipLogUtil.i(TAG,"LD realVerifyCharge");
        if (mHelperActivity != null) {
            PsyProxy.getInstance().getResult(mHelperActivity, "realVerifyCharge", getPayJson(purchaseJson, mSignature,orderId), "sdk.hdycsdk.notificationSupplement", new ShipHttpCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        ShipLogUtil.i(TAG, "LD realVerifyCharge onSuccessful:" + data);
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject json = jsonObject.getJSONObject("data");
                        // Reads "stateCode" from the top level and "status" and "payMoney" from
                        // the "data" object; a missing key throws JSONException, which counts as a
                        // failed attempt.
                        String stateCode = jsonObject.getString("stateCode");
                        String status = json.getString("status");
                        String payMoney = json.getString("payMoney");
                        // On success the purchase is consumed, and ship_eventPurchase is called
                        // with the server's payMoney and the account id as the order id.
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk) &&
                                !StringUtil.isEmpty(status) && status.equals("success")) {
                            ShipLogUtil.i(TAG, "LD esVerifyCharge Verify_漏单验证成功1");
                            consumeAsyncOrder(purchaseToken);
                            ShipSdk.getInstance().ship_eventPurchase(payMoney, orderId);
                        } else {
                            // A missing orderState key throws JSONException and counts as a failed
                            // attempt, and an empty value counts as "0". The value "1" consumes
                            // the purchase without reporting a purchase event.
                            String orderState = !StringUtil.isEmpty(json.getString("orderState")) ? json.getString("orderState") : "0";
                            if (orderState.equals("1")) {
                                ShipLogUtil.d(TAG, "LD esVerifyCharge Verify_orderState1");
                                consumeAsyncOrder(purchaseToken);
                            } else {
                                ShipLogUtil.d(TAG, "LD esVerifyCharge Verify_漏单验证失败2");
                                //验证失败时时,循环验证,循环5次
                                loopVerifyCharge(purchaseToken, purchaseJson, mSignature,orderId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShipLogUtil.i(TAG,"LD esVerifyCharge Verify_漏单验证失败3");
                        loopVerifyCharge(purchaseToken,purchaseJson,mSignature,orderId);
                    }
                }

                @Override
                public void onFail(String error) {
                    try {
                        ShipLogUtil.i(TAG, "LD esVerifyCharge Verify_漏单验证失败4");
                        // A failed request counts as a failed attempt, just like a negative
                        // answer.
                        loopVerifyCharge(purchaseToken, purchaseJson, mSignature,orderId);
                    }catch (Exception e){
                        e.printStackTrace();
                        ShipLogUtil.i(TAG,"LD esVerifyCharge Verify_漏单验证失败5");
                        loopVerifyCharge(purchaseToken,purchaseJson,mSignature,orderId);
                    }
                }
            });
        }
    }

    /**
     * Retries verification until the budget is spent and then consumes the purchase anyway. With
     * loopCount starting at 0, the first request plus five retries are sent; when the sixth
     * request fails, loopCount is 5 and the purchase is consumed without verification.
     */
    private void loopVerifyCharge(String purchaseToken, String purchaseJson,String mSignature,String orderId){
        try {
            if (loopCount == 5){
                consumeAsyncOrder(purchaseToken);
            }else {
                realVerifyCharge(purchaseToken,purchaseJson,mSignature,orderId);
                loopCount++;
            }
        }catch (Exception e){
            e.printStackTrace();
            consumeAsyncOrder(purchaseToken);
        }
    }

    /**
     * Builds the verification body; it returns "" if a put throws, and the caller sends that value
     * as it is.
     */
    private String getPayJson(String purchaseJson, String mSignature, String orderId) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("data", purchaseJson);
            jsonObject.put("sign", mSignature);
            jsonObject.put("order_id", orderId);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The connection is ended only when the client is ready. The client field is kept, and
     * checkGoogleOrder connects again once it is no longer ready.
     */
    public void onDestroy(Activity activity){
        if (mBillingClient !=null) {
            if (mBillingClient.isReady()) {
                ShipLogUtil.d(TAG,"LD ON_DESTROY");
                mBillingClient.endConnection();
            }
        }
    }
}
