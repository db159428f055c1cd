/*
 * Runs a single in-app purchase inside an activity, taking the SKU and the SDK order id from the
 * launching intent. It connects a Play Billing client and first settles any purchases still owned
 * on the device. Only when that query comes back empty does it look up the SKU and launch the
 * billing flow, with the order id attached as the account identifier. A finished purchase is
 * checked by the SDK server, consumed and reported through ShipSdk's payment callback. Errors
 * become user-facing text shown in a dialog or toast through a handler, which also closes the
 * activity.
 */
package com.telvavio.ship.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.http.PsyProxy;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the PurchasesUpdatedListener, so billing-flow results arrive in
 * onPurchasesUpdated.
 */
public class PsyUi extends AppCompatActivity implements PurchasesUpdatedListener {

    private final String mTag = "PsyUi";
    /**
     * Built in initGoogle and used by every billing call. Callers check it for null first, and
     * onDestroy ends its connection.
     */
    BillingClient mBillingClient;
    /**
     * Carries what=1 (finish the activity) and what=2 (show the error dialog with msg.obj as text)
     * back to handleMessage. Every delayed finish here uses 300 ms.
     */
    private final ShipHandler mHandlers;
    private Context mContext;

    public PsyUi() {
        mHandlers = new ShipHandler(this);
    }

    /**
     * One-shot guard. queryAndPayPurchases sets it to false, so queryPurchases can run many times
     * while draining leftover purchases, yet the SKU lookup and billing flow start at most once
     * per activity instance.
     */
    private boolean showPayUi = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_google);
        // getStringById reads resources through mContext, so this must be set before initData can
        // report anything.
        mContext = this;
        initData();
    }

    private String gSku;
    private String esOrderId;

    /**
     * Both extras are required. If either is empty, the failure goes to the SDK callback and the
     * activity closes without creating a billing client.
     */
    private void initData() {
        gSku = getIntent().getStringExtra("sku");
        esOrderId = getIntent().getStringExtra("orderId");
        if (!StringUtil.isAllNotEmpty(gSku, esOrderId)) {
            ToastUtil.toast(this, getStringById(R.string.ship_zf_param_null));
            ShipSdk.getInstance().psyCallback.onPsyFail(getStringById(R.string.ship_zf_param_null));
            finish();
            return;
        }
        initGoogle();
    }


    private void initGoogle() {
        ShipLogUtil.d(mTag, "initGoogle");
        // Pending purchases are enabled on the client, and this activity receives purchase
        // updates.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        startConnection();
    }

    public void startConnection() {
        // A missing client, or one that is already ready, is replaced through initGoogle, which
        // builds a new client and calls back here to connect it.
        if (mBillingClient == null || mBillingClient.isReady()) {
            initGoogle();
            return;
        }
        Log.d(mTag, "BillingClient: Start connection...");
        mBillingClient.startConnection(billingClientStateListener);
    }

    /**
     * When setup succeeds and the client is ready, the leftover-purchase check starts. A setup
     * error goes to showErrorDialog. A later disconnect is reported as a failure and shown in a
     * dialog; it does not reconnect.
     */
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            ShipLogUtil.i(mTag, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (mBillingClient.isReady()) {
                    queryPurchases();
                } else {
                    sendHandlerMessage(getStringById(R.string.ship_zf_init_fail));
                }
            } else {
                showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            sendHandlerMessage(getStringById(R.string.ship_zf_end_connection));
        }
    };

    /**
     * 查询是否漏单
     */
    private void queryPurchases() {
        ShipLogUtil.d(mTag, "queryPurchases");
        // If the client isn't ready, this starts connecting instead; onBillingSetupFinished calls
        // back here once setup succeeds.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            startConnection();
            return;
        }
        ShipLogUtil.d(mTag, "queryPurchases1");
        // Only INAPP purchases are queried. Each leftover purchase that doesn't throw ends in
        // consumeAsyncOrder with isLouDan true, and the consume callbacks call queryPurchases
        // again. So the query repeats, and payment starts only once the list comes back empty.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            if (list.size() > 0) {
                ShipLogUtil.d(mTag, "queryPurchases.size()" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    // An acknowledged purchase is consumed directly, without asking the server.
                    if (list.get(i).isAcknowledged()) {
                        ShipLogUtil.d(mTag, "queryPurchases_已确认/已验证,消耗");
                        consumeAsyncOrder(true, list.get(i).getPurchaseToken());
                    } else {

                        try {
                            Purchase purchase = list.get(i);
                            String purchaseToken = purchase.getPurchaseToken();
                            String originalJson = purchase.getOriginalJson();
                            String signature = purchase.getSignature();
                            // The account id here is the order id that pay attached to the billing
                            // flow, so the server can match the purchase to its order. If a
                            // purchase has no account identifiers, requireNonNull throws and the
                            // catch below skips it.
                            String obfuscatedAccountId =
                                    Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId();
                            if (!TextUtils.isEmpty(obfuscatedAccountId)) {
                                ShipLogUtil.d(mTag, "queryPurchases_漏单，服务端验证");
                                vBuDanCharge(purchaseToken, originalJson, signature, obfuscatedAccountId);
                            } else {
                                ShipLogUtil.d(mTag, "queryPurchases_谷歌订单号为空,消耗");
                                consumeAsyncOrder(true, purchaseToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                ShipLogUtil.d(mTag, "本地无待处理订单,调支付2");
                // Nothing is left over, so the requested SKU is bought.
                queryAndPayPurchases(gSku);
            }
        });
    }

    private void queryAndPayPurchases(String eSku) {
        if (mBillingClient == null) {
            return;
        }
        if (showPayUi) {
            showPayUi = false;
            final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            List<String> skuList = new ArrayList<>();
            skuList.add(eSku);
            builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // Looks up details for the one requested SKU. A non-OK response, an empty list, or no
            // entry whose SKU equals eSku each end in an error dialog. 101 is a local code that
            // showErrorDialog maps to the no-item message.
            mBillingClient.querySkuDetailsAsync(builder.build(), (billingResult, skuDetailsList) -> {
                ShipLogUtil.i(mTag, "onSkuDetailsResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " + skuDetailsList);
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
                } else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    showErrorDialog(101, "");
                } else {
                    SkuDetails d = null;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        ShipLogUtil.i(mTag, "onSkuDetailsResponse skuDetails = " + skuDetails.toString());
                        if (eSku.equals(skuDetails.getSku())) {
                            d = skuDetails;
                        }
                    }
                    if (d != null) {
                        pay(d);
                    } else {
                        showErrorDialog(101, "");
                    }
                }
            });
        }
    }


    private void pay(SkuDetails skuDetails) {
        // The client must still be ready. If not, this is reported as SERVICE_UNAVAILABLE.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            showErrorDialog(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "");
            return;
        }
        final BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(esOrderId).build();
        BillingResult result =
                mBillingClient.launchBillingFlow(this, billingFlowParams);
        // Only the launch result is checked here; the outcome of the purchase arrives later in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showErrorDialog(result.getResponseCode(), "");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        ShipLogUtil.i(mTag, "onPurchasesUpdated code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                String purchaseToken = purchase.getPurchaseToken();
                String originalJson = purchase.getOriginalJson();
                String signature = purchase.getSignature();
                vCharge(purchaseToken, originalJson, signature, esOrderId);
            }
        } else {
            showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }


    /**
     * Consumes a purchase so the item can be bought again. On success, isLouDan true runs
     * queryPurchases again to keep draining leftovers, while false finishes the activity after 300
     * ms. A failed consume is retried once through consumeAsyncOrder2.
     */
    public void consumeAsyncOrder(boolean isLouDan, String mPurchaseToken) {
        if (mBillingClient == null) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().
                setPurchaseToken(mPurchaseToken).build();
        ConsumeResponseListener consumeListener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                ShipLogUtil.d(mTag, "consume_消耗成功");
                if (isLouDan) {
                    ShipLogUtil.d(mTag, "consume_漏单消耗成功1");
                    queryPurchases();
                } else {
                    ShipLogUtil.d(mTag, "consume_正常支付，消耗成功1");
                    mHandlers.sendEmptyMessageDelayed(1, 300);
                }
            } else {
                consumeAsyncOrder2(isLouDan, mPurchaseToken);
            }
        };
        mBillingClient.consumeAsync(consumeParams, consumeListener);
    }

    /**
     * Second and last consume attempt. Success and failure continue the same way, by re-querying
     * or finishing, so a purchase that won't consume doesn't stall the flow.
     */
    public void consumeAsyncOrder2(boolean isLouDan, String mPurchaseToken) {
        if (mBillingClient == null) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().
                setPurchaseToken(mPurchaseToken).build();
        ConsumeResponseListener consumeListener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                ShipLogUtil.d(mTag, "consume2_消耗成功");
                if (isLouDan) {
                    ShipLogUtil.d(mTag, "consume2_漏单消耗成功1");
                    queryPurchases();
                } else {
                    ShipLogUtil.d(mTag, "consume2_正常支付，消耗成功1");
                    mHandlers.sendEmptyMessageDelayed(1, 300);
                }
            } else {
                if (isLouDan) {
                    ShipLogUtil.d(mTag, "consume2_漏单消耗失败2");
                    queryPurchases();
                } else {
                    ShipLogUtil.d(mTag, "consume2_正常支付，消耗失败2");
                    mHandlers.sendEmptyMessageDelayed(1, 300);
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, consumeListener);
    }


    /**
     * Posts the purchase to the notification endpoint for checking. It counts as paid only when
     * stateCode equals ShipApi.HttpOk and data.status is "success". In that case the purchase is
     * consumed (which finishes the activity), a purchase event with data.payMoney is logged, and
     * onPsySuccess fires.
     */
    private void vCharge(String purchaseToken, String originalJson, String signature, String esOrderId) {
        ShipLogUtil.i(mTag, "vCharge");

        PsyProxy.getInstance().getResult(this, "vCharge", getPayJson(originalJson, signature, esOrderId), "sdk.hdycsdk.notification", new ShipHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ShipLogUtil.i("vCharge", "onSuccessful:" + result);
                    JSONObject mainJson = new JSONObject(result);
                    JSONObject dataJson = mainJson.getJSONObject("data");
                    String stateCode = mainJson.getString("stateCode");
                    String status = dataJson.getString("status");
                    String payMoney = dataJson.getString("payMoney");
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk) && !StringUtil.isEmpty(status) && "success".equals(status)) {
                        ShipLogUtil.i(mTag, "V_正常支付流程,订单验证成功1");
                        consumeAsyncOrder(false, purchaseToken);
                        ShipSdk.getInstance().ship_eventPurchase(payMoney,esOrderId);
                        ShipSdk.getInstance().psyCallback.onPsySuccess(esOrderId);
                    } else {
                        ShipLogUtil.i(mTag, "V_正常支付流程，验证失败2");
                        ShipSdk.getInstance().psyCallback.onPsyFail(status);
                        ToastUtil.toast(mContext, mContext.getResources().getString(R.string.ship_zf_fail));
                        mHandlers.sendEmptyMessageDelayed(1, 300);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShipLogUtil.i(mTag, "V_正常支付流程，验证失败3");
                    ShipSdk.getInstance().psyCallback.onPsyFail(e.getMessage());
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.ship_zf_fail));
                    mHandlers.sendEmptyMessageDelayed(1, 300);
                }
            }

            @Override
            public void onFail(String failure) {
                try {
                    ShipLogUtil.i(mTag, "V_正常支付流程，验证失败4");
                    ShipSdk.getInstance().psyCallback.onPsyFail(failure);
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.ship_zf_fail));
                    mHandlers.sendEmptyMessageDelayed(1, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                    ShipLogUtil.i(mTag, "V_正常支付流程，验证失败5");
                    ToastUtil.toast(mContext, mContext.getResources().getString(R.string.ship_zf_fail));
                    mHandlers.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
    }

    /**
     * Builds the request body shared by vCharge and vBuDanCharge. It holds the channel and device
     * id from ShipParams, the purchase's original JSON as a string, its signature and the SDK
     * order id. If building fails, it returns an empty string.
     */
    public String getPayJson(String originalJson, String signature, String esOrderId) {

        JSONObject object = new JSONObject();
        try {
            object.put("channel", ShipParams.AppChannel);
            object.put("udid", ShipParams.AndroidId);
            object.put("data", originalJson);
            object.put("sign", signature);
            object.put("order_id", esOrderId);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Sends the same request as vCharge, but to the supplement endpoint for leftover purchases.
     * Whatever the outcome, the purchase is consumed with isLouDan true so draining continues.
     * Only a confirmed success also logs the purchase event, and no payment callback fires here.
     */
    private void vBuDanCharge(String purchaseToken, String originalJson, String signature, String esOrderId) {
        ShipLogUtil.i(mTag, "vBuDanCharge");
        PsyProxy.getInstance().getResult(this, "vBuDanCharge", getPayJson(originalJson, signature, esOrderId), "sdk.hdycsdk.notificationSupplement", new ShipHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ShipLogUtil.i("vBuDanCharge", "onSuccessful:" + result);
                    JSONObject mainJson = new JSONObject(result);
                    JSONObject dataJson = mainJson.getJSONObject("data");
                    String stateCode = mainJson.getString("stateCode");
                    String status = dataJson.getString("status");
                    String payMoney = dataJson.getString("payMoney");
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk) && !StringUtil.isEmpty(status) && "success".equals(status)) {
                        ShipLogUtil.i(mTag, "LdV_漏单验证成功1");
                        consumeAsyncOrder(true, purchaseToken);
                        ShipSdk.getInstance().ship_eventPurchase(payMoney,esOrderId);
                    } else {
                        ShipLogUtil.i(mTag, "LdV_漏单验证失败2");
                        consumeAsyncOrder(true, purchaseToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShipLogUtil.i(mTag, "LdV_漏单验证失败3");
                    consumeAsyncOrder(true, purchaseToken);
                }
            }

            @Override
            public void onFail(String failure) {
                try {
                    ShipLogUtil.i(mTag, "LdV_漏单验证失败4");
                    consumeAsyncOrder(true, purchaseToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    ShipLogUtil.i(mTag, "LdV_漏单验证失败5");
                    consumeAsyncOrder(true, purchaseToken);
                }
            }
        });
    }


    /**
     * Reports the message as a payment failure right away, then posts it as what=2 so the dialog
     * is shown later by the handler. The activity closes only when the user confirms that dialog.
     */
    public void sendHandlerMessage(String message) {
        ShipLogUtil.d(mTag, "sendHandlerMessage:" + message);
        ShipSdk.getInstance().psyCallback.onPsyFail(message);
        Message msg = new Message();
        msg.obj = message;
        msg.what = 2;
        mHandlers.sendMessage(msg);
    }


    /**
     * what=1 finishes the activity. what=2 shows a dialog that cannot be cancelled, and its
     * confirm button finishes the activity. The dialog is skipped if the activity is already
     * finishing, and an exception while building it finishes the activity directly.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                finish();
                break;
            case 2:
                try {
                    String obj = null;
                    if (msg.obj != null) {
                        obj = (String) msg.obj;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getStringById(R.string.ship_title));
                    builder.setMessage(obj);
                    builder.setPositiveButton(getStringById(R.string.ship_sure), (dialog1, which) -> {
                        dialog1.dismiss();
                        finish();
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    if (!isFinishing() && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only through a weak reference. Messages that arrive after it has been
     * collected are dropped instead of reaching a dead activity.
     */
    private static class ShipHandler extends Handler {
        private final WeakReference<PsyUi> mActivity;

        ShipHandler(PsyUi activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final PsyUi activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Works only after onCreate has set mContext.
     */
    public String getStringById(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * error code 提示
     */
    private void showErrorDialog(int responseCode, String message) {
        // User cancellation is not shown as an error: it toasts, calls onPsyCancel and finishes
        // after 300 ms. Every other code becomes a message for sendHandlerMessage, which reports
        // onPsyFail and shows the dialog.
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            ToastUtil.toast(this, getStringById(R.string.ship_zf_cancel));
            ShipSdk.getInstance().psyCallback.onPsyCancel();
            mHandlers.sendEmptyMessageDelayed(1, 300);
        } else {
            String mMessage;
            // Most codes append the error-code label and the numeric code to a generic text. For
            // example, DEVELOPER_ERROR gives the developer-error text, a newline, the label and
            // then the code.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    mMessage = getStringById(R.string.ship_zf_end_connection);
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    mMessage = getStringById(R.string.ship_zf_developer_error) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    mMessage = getStringById(R.string.ship_zf_no_item) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    mMessage = getStringById(R.string.ship_zf_developer_error) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    mMessage = getStringById(R.string.ship_zf_developer_error) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    mMessage = getStringById(R.string.ship_gg_billing_unavailable);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    mMessage = getStringById(R.string.ship_zf_developer_error) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    mMessage = getStringById(R.string.ship_zf_end_connection) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;

                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    mMessage = getStringById(R.string.ship_gg_billing_unavailable) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    break;
                case 101:
                    mMessage = getStringById(R.string.ship_zf_no_item);
                    break;
                // Unlisted codes use the billing debug message when there is one, otherwise the
                // developer-error text, each followed by the code.
                default:
                    if (StringUtil.isEmpty(message)) {
                        mMessage = getString(R.string.ship_zf_developer_error) + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    } else {
                        mMessage = message + "\n" + getStringById(R.string.ship_error_code) + responseCode;
                    }
                    break;
            }
            sendHandlerMessage(mMessage);
        }
    }

    /**
     * Confirm dialog for the back key. The positive button cancels the payment with onPsyCancel
     * and finishes after 300 ms. The negative button only dismisses the dialog and leaves the
     * activity open.
     */
    public void showDialogView(String msg) {

        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(getStringById(R.string.ship_zf_cancel));
            builder.setMessage(msg);
            builder.setPositiveButton(getStringById(R.string.ship_sure), (dialog1, which) -> {
                dialog1.dismiss();
                ShipSdk.getInstance().psyCallback.onPsyCancel();
                mHandlers.sendEmptyMessageDelayed(1, 300);
            });
            builder.setNegativeButton(getStringById(R.string.ship_zf_close), (dialog12, which) -> dialog12.dismiss());
            android.app.AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so leaving the screen always goes through the cancel
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                showDialogView(getStringById(R.string.ship_zf_cancel));
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing connection is ended only if the client is ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            ShipLogUtil.d(mTag, "onDestroy");
            mBillingClient.endConnection();
        }
    }
}
