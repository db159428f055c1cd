/*
 * Validates login and email-binding form input, checking fields in a fixed order and stopping at
 * the first failure. Each failure logs a warning and shows a localized message through ToastUtil
 * before returning false. True means every checked field passed, so callers can gate a request on
 * a single call. The email checks share the same test: the address must be non-empty and match the
 * platform email pattern.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.util.Patterns;

import com.android.fast.essdk.R;

public class UserCheckUtil {
    private static final String TAG = "UserCheckUtil";

    /**
     * Checks the account, then the password's presence, then its length, so an empty account is
     * reported even when the password is also wrong.
     */
    public static boolean checkInputIsOk(Context context, String account, String psw){
        if(StringUtil.isEmpty(account)){
            ShipLogUtil.w(TAG,"输入账号为空....");
            ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_zh_null));
            return false;
        }
        if(StringUtil.isEmpty(psw)){
            ShipLogUtil.w(TAG,"输入密码为空...");
            ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_mm_null));
            return false;
        }
        // Valid lengths are 6 to 10 inclusive: a 5- or 11-character password fails, while 6 and 10
        // pass.
        if(psw.length() > 10 || psw.length() < 6){
            ShipLogUtil.w(TAG,"密码长度不符合（6-10位）");
            ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_mm_length));
            return false;
        }
        return true;
    }

    /**
     * 检测邮箱是否正确
     */
    public static boolean checkEmail(Context context, String email){
        // The && short-circuits, so the email pattern only runs on non-empty input; an empty
        // address gets the same format-error message as a malformed one.
        if(!StringUtil.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            return true;
        }else {
            ShipLogUtil.w(TAG,"邮箱格式错误");
            ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_email_fail));
            return false;
        }
    }

    /**
     * 检测邮箱、验证码和密码
     * @param email 邮箱
     * @param emailCode 邮箱验证码
     * @param psw 密码
     */
    public static boolean checkEmailCode(Context context, String email, String emailCode, String psw) {
        // Order is address, then code, then password, and only the first failing field is
        // reported.
        if (StringUtil.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ShipLogUtil.w(TAG,"邮箱格式错误");
            ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_email_fail));
            return false;
        } else {
            if (StringUtil.isEmpty(emailCode)) {
                ShipLogUtil.w(TAG,"验证码不能为空");
                ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_yzm_null));
                return false;
            } else {
                // Unlike checkInputIsOk, an empty password here gets the length message instead of
                // a separate empty-password one.
                if (StringUtil.isEmpty(psw) || (psw.length() > 10 || psw.length() < 6)) {
                    ShipLogUtil.w(TAG,"密码长度不符合（6-10位）");
                    ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_mm_length));
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 检测邮箱和验证码
     * @param email 邮箱
     * @param emailCode 邮箱验证码
     */
    public static boolean checkEmailAndCode(Context context, String email, String emailCode) {
        // Same as checkEmailCode without the password step.
        if (StringUtil.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ShipLogUtil.w(TAG,"邮箱格式错误");
            ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_email_fail));
            return false;
        } else {
            if (StringUtil.isEmpty(emailCode)) {
                ShipLogUtil.w(TAG,"验证码不能为空");
                ToastUtil.toast(context, StringUtil.getString(context, R.string.ship_yzm_null));
                return false;
            } else {
                return true;
            }
        }
    }
}
