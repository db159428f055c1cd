package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.app.ShipApp;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.utils.ShipAppUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Plays the Unity engine's part: starts the game server stand-in, launches MainActivity, calls its
 * public methods and reads what it sends back through UnityPlayer.UnitySendMessage.
 */
public class Host implements AutoCloseable {
    public final GameServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public Host() throws Exception {
        server = new GameServer(ShipAppUtil.getMataDataValue(ShipApp.getContext(), "SHIP_SERVER_URL"));
        ShadowEnvironment.addExternalDir("sdcard"); // a phone's external storage, where getObbDir() lies
        start();
    }

    private void start() throws Exception {
        resetSdk();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The game closes and starts again on this device: saved settings stay, the SDK's memory does not. */
    public void restart() throws Exception {
        controller.pause().stop().destroy();
        start();
    }

    /** init then login, as a game starts; returns the login message Unity got. */
    public String initAndLogin() {
        int logins = unity("OnLoginCallBack").size();
        int inits = unity("OnInitCallBack").size();
        activity.init("GameRoot");
        awaitUnity("OnInitCallBack", inits + 1);
        pace();
        activity.login();
        return awaitUnity("OnLoginCallBack", logins + 1);
    }

    /** The SDK keeps its state in statics, which outlive one test in Robolectric's class loader. */
    public static void resetSdk() throws Exception {
        setStatic(com.telvavio.ship.sdk.ShipSdk.class, "shipSdk", null);
        setStatic(com.telvavio.ship.sdk.db.ShipDbUtils.class, "dbUtils", null);
        setStatic(com.telvavio.ship.sdk.helper.ShipBdHelper.class, "gHelper", null);
        setStatic(com.telvavio.ship.sdk.utils.DoubleClickSdkUtil.class, "lastClickTime", -800L);
        ShipParams.changeUser = false;
        ShipParams.isCheckGoogleOrder = true;
        ShipParams.isGoogleLogin = false;
        ShipParams.BIND_EMAIL_SUCCESS = false;
        ShipParams.userName = "";
        ShipParams.userUid = "";
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs main-looper work, 50 ms of the app's clock a round, and server replies until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a player's second pass, so the SDK takes the next call as a new one. */
    public static void pace() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The messages Unity got for method, oldest first. */
    public static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            int space = item.msg.indexOf(' ');
            if (item.msg.substring(0, space).endsWith("." + method)) messages.add(item.msg.substring(space + 1));
        }
        return messages;
    }

    /** Waits for the n-th message Unity gets for method. */
    public static String awaitUnity(String method, int n) {
        await(() -> unity(method).size() >= n);
        return unity(method).get(n - 1);
    }

    /** Opens the screen that from started last, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return launch(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The login screen, as the next login after a change of user opens it. */
    public LoginUi openLoginUi() {
        ShipParams.changeUser = true;
        pace();
        activity.login();
        return open(activity, LoginUi.class);
    }

    public static void click(Activity screen, int id) {
        pace();
        assertTrue(screen.findViewById(id).performClick());
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the confirm button of the dialog on screen. */
    public static void confirm(boolean sure) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(sure ? R.id.tv_sure : R.id.tv_cancel).performClick();
    }

    /** Installs an app with packageName on the device, as the player would. */
    public static void install(Activity activity, String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Override
    public void close() {
        server.stop();
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }
}
