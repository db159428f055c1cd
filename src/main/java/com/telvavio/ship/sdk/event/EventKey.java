package com.telvavio.ship.sdk.event;

/**
 * Event-name constants. Each value is tag followed by a suffix, so eventKey2 is
 * "azShip_active_suc" and eventKey46 is "azShip_google_bind_request_start". The fields are plain
 * static initialisers that run in declaration order, so tag must stay declared above every key.
 * Each key copies tag once, when the class initialises, and later assignments to tag do not change
 * keys that are already built. Suffixes follow the rule in the tag comment: a screen keyword such
 * as login_ui or bind_ui, then request, start, suc or fail. A key ends in _callback when it marks
 * the success callback after a request. When a key is reported as a Firebase Analytics event name,
 * it has to stay within that service's 40-character limit. The longest here,
 * "azShip_login_ui_google_login_start", is 34 characters. The numeric suffix of eventKeyN is only
 * an identifier and does not encode any order of events.
 */
public class EventKey {

    /**
      * 头部tag: 方便区分Ship sdk的打点
      * 拼接规则：
      *
         1. 尽量区分各个界面，调用各自的关键字段: 比如登录ui的关键字段为login_ui
         2. 请求部分统一几个主题字段:
                 1) 请求体 request
                 2) 成功 suc  失败 fail  开始 start
     **/
    public static String tag = "azShip_";


    /**
     * sdk初始化
     */
    //eventKey1 ==> sdk初始化开始
    public static String eventKey1 = tag + "active_start";
    //eventKey2 ==> sdk初始化成功
    public static String eventKey2 = tag + "active_suc";
    //eventKey3 ==> sdk初始化失败
    public static String eventKey3 = tag + "active_fail";

    /**
     * 快速登录接口
     */
    //eventKey4 ==>  快速登录
    public static String eventKey4 = tag + "game_start_login";

    //eventKey5 ==> 快速登录请求开始
    public static String eventKey5 = tag + "qkLogin_request_start";
    //eventKey6 ==> 快速登录请求成功
    public static String eventKey6 = tag + "qkLogin_request_suc";
    //eventKey7 ==> 快速登录请求失败
    public static String eventKey7 = tag + "qkLogin_request_fail";
    //eventKey8 ==> 快速登录成功callback
    public static String eventKey8 = tag + "qkLogin_suc_callback";

    /**
     * 自动登录接口
     */
    //eventKey9 ==> 自动登录请求开始
    public static String eventKey9 = tag + "autologin_request_start";
    //eventKey10 ==> 自动登录请求成功
    public static String eventKey10 = tag + "autologin_request_suc";
    //eventKey11 ==> 自动登录请求失败
    public static String eventKey11 = tag + "autologin_request_fail";
    //eventKey12 ==> 自动登录成功callback
    public static String eventKey12 = tag + "autologin_suc_callback";

    /**
     * ui 登录页面打点
     */
    //eventKey13 ==> 登录ui-显示
    public static String eventKey13 = tag + "login_ui_show";
    //eventKey14 ==> 登录ui-登录关闭按钮-点击
    public static String eventKey14 = tag + "login_ui_click_close";
    //eventKey15 ==> 登录ui-忘记点击
    public static String eventKey15 = tag + "login_ui_click_forgot";
    //eventKey16 ==> 登录ui-google-登录点击
    public static String eventKey16 = tag + "login_ui_click_google";
    //eventKey17 ==> 登录ui-facebook-登录点击
    public static String eventKey17 = tag + "login_ui_click_facebook";
    //eventKey18 ==> 登录ui-游客登录跳转点击
    public static String eventKey18 = tag + "yk_btn_click";
    //eventKey19 ==> 登录ui-account-登录点击
    public static String eventKey19 = tag + "login_ui_click_account";

    /**
     * zh  登录接口
     */
    //eventKey20 ==> 账号登录请求开始
    public static String eventKey20 = tag + "zh_request_start";
    //eventKey21 ==> 账号登录请求成功
    public static String eventKey21 = tag + "zh_request_suc";
    //eventKey22 ==> 账号登录请求失败
    public static String eventKey22 = tag + "zh_request_fail";
    //eventKey23 ==> 账号登录成功callback
    public static String eventKey23 = tag + "zhlogin_suc_callback";

    /**
     * yk  登录接口
     */
    //eventKey24 ==> 游客登录请求开始
    public static String eventKey24 = tag + "yk_request_start";
    //eventKey25 ==> 游客登录请求成功
    public static String eventKey25 = tag + "yk_request_suc";
    //eventKey26 ==> 游客登录请求失败
    public static String eventKey26 = tag + "yk_request_fail";
    //eventKey27 ==> 游客登录成功callback
    public static String eventKey27 = tag + "yklogin_suc_callback";


    /**
     * 第三方 google登录
     */
    //eventKey28 ==> google-登录开始
    public static String eventKey28 = tag + "login_ui_google_login_start";
    //eventKey29 ==> google-登录成功
    public static String eventKey29 = tag + "login_ui_google_login_suc";
    //eventKey30 ==> google-登录失败
    public static String eventKey30 = tag + "login_ui_google_login_fail";

    /**
     * 第三方登录接口
     */
    //eventKey31 ==> 第三方登录请求开始
    public static String eventKey31 = tag + "third_login_request_start";
    //eventKey32 ==> 第三方登录请求成功
    public static String eventKey32 = tag + "third_login_request_suc";
    //eventKey33 ==> 第三方登录请求失败
    public static String eventKey33 = tag + "third_login_request_fail";
    //eventKey34 ==> 登录success Callback
    public static String eventKey34 = tag + "third_login_suc_callback";

    /**
     * 第三方 fb登录
     */
    //eventKey35 ==> facebook-登录开始
    public static String eventKey35 = tag + "login_ui_fb_login_start";
    //eventKey36 ==> facebook-登录成功
    public static String eventKey36 = tag + "login_ui_fb_login_suc";
    //eventKey37 ==> facebook-登录失败
    public static String eventKey37 = tag + "login_ui_fb_login_fail";

    /**
     * 第三方绑定
     */
    //eventKey38 ==> 第三方绑定
    public static String eventKey38 = tag + "game_start_bind";
    //eventKey39  绑定ui-显示
    public static String eventKey39 = tag + "bind_ui_show";
    //eventKey40  绑定ui-googleClick
    public static String eventKey40 = tag + "bind_ui_click_google";
    //eventKey41  绑定ui-fbClick
    public static String eventKey41 = tag + "bind_ui_click_fb";
    //eventKey42  绑定ui-邮箱
    public static String eventKey42 = tag + "bind_ui_click_email";
    //eventKey43  绑定ui-google登录开始
    public static String eventKey43 = tag + "bind_ui_google_login_start";
    //eventKey44  绑定ui-google登录成功
    public static String eventKey44 = tag + "bind_ui_google_login_suc";
    //eventKey45  绑定ui-google登录失败
    public static String eventKey45 = tag + "bind_ui_google_login_fail";

    //eventKey46  google_reqStart
    public static String eventKey46 = tag + "google_bind_request_start";
    //eventKey47  google_reqSuc
    public static String eventKey47 = tag + "google_bind_request_suc";
    //eventKey48  google_reqFail
    public static String eventKey48 = tag + "google_bind_request_fail";

    //eventKey49  fb_reqStart
    public static String eventKey49 = tag + "fb_bind_request_start";
    //eventKey50  fb_reqSuc
    public static String eventKey50 = tag + "fb_bind_request_suc";
    //eventKey51  fb_reqFail
    public static String eventKey51 = tag + "fb_bind_request_fail";

    //eventKey52  emailUIShow
    public static String eventKey52 = tag + "email_bind_ui_show";
    //eventKey53  email_bind_reqStart
    public static String eventKey53 = tag + "email_bind_request_start";
    //eventKey54  email_bind_reqSuc
    public static String eventKey54 = tag + "email_bind_request_suc";
    //eventKey55  email_bind_reqFail
    public static String eventKey55 = tag + "email_bind_request_fail";

    //eventKey56  bind_ui_closeClick
    public static String eventKey56 = tag + "bind_ui_click_close";
    //eventKey57  bind_ui_backClick
    public static String eventKey57 = tag + "bind_ui_click_back";

    //eventKey58  email_bind_ui_closeClick
    public static String eventKey58 = tag + "email_bind_ui_click_close";
    //eventKey59  email_bind_ui_backClick
    public static String eventKey59 = tag + "email_bind_ui_click_back";

    //eventKey60  游戏开启browser
    public static String eventKey60 = tag + "game_start_browser";

    /**
     * 绑定ui fb登录
     */
    //eventKey61  facebook-绑定登录开始
    public static String eventKey61 = tag + "bind_ui_fb_login_start";
    //eventKey62  facebook-绑定登录成功
    public static String eventKey62 = tag + "bind_ui_fb_login_suc";
    //eventKey63  facebook-绑定登录失败
    public static String eventKey63 = tag + "bind_ui_fb_login_fail";

}
