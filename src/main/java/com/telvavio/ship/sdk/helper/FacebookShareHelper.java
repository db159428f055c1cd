/*
 * Shares a link or a base64 image to Facebook through one ShareDialog that a process-wide
 * singleton holds. initFacebookShare must run first, because it creates the CallbackManager and
 * dialog that SdkToShareFb and onActivityResult both use. The host activity forwards its activity
 * results to onActivityResult so the CallbackManager can reach the registered callback.
 * SdkToShareFb stores the caller's ShareCallback in a shared field, and the dialog callback
 * reports success, cancel or error to whichever ShareCallback was stored last.
 */
package com.telvavio.ship.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.callback.ShareCallback;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.telvavio.ship.sdk.utils.ShipBitmapUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;

public class FacebookShareHelper  {
    /**
     * Lock object used only by getInstance while it creates the single instance.
     */
    private static final Object OBJECT = new Object();
    private static FacebookShareHelper esFacebookShare;
    private CallbackManager mCallbackManager;//fb回调
    private ShareDialog shareDialog;
    private ShareCallback sdkShareCallback;

    /**
     * Creates the instance lazily; the null check is repeated inside the lock so a thread that
     * waited for the lock does not build a second instance.
     */
    public static FacebookShareHelper getInstance() {
        if (esFacebookShare == null) {
            synchronized (OBJECT) {
                if (esFacebookShare == null)
                    esFacebookShare = new FacebookShareHelper();
            }
        }
        return esFacebookShare;
    }
    /**
     * Each call replaces both the CallbackManager and the dialog, so later shares use the activity
     * given here.
     */
    public void initFacebookShare(Activity activity){
        mCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, callback);
    }

    /**
     * Forwards each dialog outcome to sdkShareCallback, which only SdkToShareFb assigns, so it
     * relies on SdkToShareFb having stored a ShareCallback first.
     */
    FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            sdkShareCallback.onShareSuccess();
        }

        @Override
        public void onCancel() {
            sdkShareCallback.onShareCancel();
        }

        @Override
        public void onError(FacebookException error) {
            // The error text is the exception's toString, which is the class name followed by the
            // message.
            sdkShareCallback.onShareError(error.toString());
        }
    };

    /**
     * Finds a string resource id by name in the app's own package; getIdentifier returns 0 when no
     * such string exists.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    public static String getStringRes(Context context, String name) {
        // With no string of that name, getString throws Resources.NotFoundException.
        return context.getResources().getString(getStringId(context, name));
    }
    /**
     * Expects JSON with "type" ("link" or "photo"), "urlOrBase64Image" and an optional "title". It
     * returns silently if any argument is null or the JSON string is empty. Parsing and decoding
     * run on a new thread, and any exception, including bad JSON, is passed to the callback's
     * onShareError.
     */
    public void SdkToShareFb(final Activity activity, final String jsonStr, final ShareCallback shareCallback){
        if (activity == null || TextUtils.isEmpty(jsonStr) || shareCallback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        // Stored before parsing so that the dialog callback reports to this
                        // caller; the catch below calls the shareCallback parameter directly
                        // instead.
                        sdkShareCallback = shareCallback;
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // optString yields "" for a missing key, so absent fields fall through to
                        // the empty checks below instead of throwing.
                        String type = jsonObject.optString("type");
                        String title = jsonObject.optString("title");
                        String urlOrBase64Image = jsonObject.optString("urlOrBase64Image");
                        if (!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(urlOrBase64Image)) {
                            // A missing title becomes the app_name string; only the link share
                            // uses it, as the quote, and photo shares ignore it.
                            if (TextUtils.isEmpty(title))
                                title = getStringRes(activity, "app_name");
                            // Any type other than "link" or "photo" passes the checks above but
                            // shows nothing, shows no toast and calls no callback.
                            if (type.equals("link")) {
                                // When canShow is false the link share does nothing, with no toast
                                // and no callback.
                                if (ShareDialog.canShow(ShareLinkContent.class)) {
                                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                            .setContentUrl(Uri.parse(urlOrBase64Image))
                                            .setQuote(title)
                                            .build();
                                    shareDialog.show(linkContent);
                                    ToastUtil.toast(activity, activity.getResources().getString(R.string.share_Loading));
                                }
                            } else {
                                if (type.equals("photo")) {
                                    //base64解码
                                    if (ShipAppUtil.isInstallFacebook(activity)) {
                                        if (ShareDialog.canShow(SharePhotoContent.class)) {
                                            Bitmap bitmap = ShipBitmapUtil.base64ToBitmap(urlOrBase64Image);
                                            // A base64 string that decodes to no bitmap shows the
                                            // content-error toast and calls no callback.
                                            if (bitmap != null) {
                                                SharePhoto photo = new SharePhoto.Builder()
                                                        .setBitmap(bitmap)
                                                        .build();
                                                SharePhotoContent photoContent = new SharePhotoContent.Builder()
                                                        .addPhoto(photo)
                                                        .build();
                                                shareDialog.show(photoContent);
                                                ToastUtil.toast(activity, activity.getResources().getString(R.string.share_Loading));
                                            } else {
                                                ToastUtil.toast(activity, activity.getResources().getString(R.string.share_content_error));
                                            }
                                        }
                                    } else
                                        ToastUtil.toast(activity, activity.getResources().getString(R.string.share_install_tips));
                                }
                            }
                        } else {
                            // An empty type or urlOrBase64Image only shows a toast; the callback
                            // is not called.
                            ToastUtil.toast(activity, activity.getResources().getString(R.string.share_content_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Uses the parameter rather than the field, so the error reaches this
                        // call's callback even if another call has replaced the field.
                        shareCallback.onShareError(e.toString());
                    }

            }
        }).start();
    }
    /**
     * Requires initFacebookShare first, because mCallbackManager is null until then.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
