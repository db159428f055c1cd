package com.velmelix.fearless.battle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.telvavio.ship.sdk.app.ShipApp;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipAppUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public Host() throws Exception {
        resetSdk();
        server = new GameServer(ShipAppUtil.getMataDataValue(ShipApp.getContext(), "SHIP_SERVER_URL"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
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

    /** Runs main-looper work and server replies until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Override
    public void close() {
        server.stop();
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        Log.d("Host", "closed at " + SystemClock.elapsedRealtime());
    }
}
