package com.velmelix.fearless.battle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start example: plays the Unity engine. Reads calls from the file named by -Dcalls, one a line,
 * "method|arg|arg...", invokes each on the running MainActivity by name (a Context parameter gets the
 * activity, as Unity passes it, and takes no argument in the line), opens each screen of this app that it
 * starts, as Android would, and prints every message MainActivity sends to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        try (Host host = new Host()) {
            int printed = 0;
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|", -1);
                System.out.println("> " + line);
                invoke(host.activity, parts);
                for (int i = 0; i < 50; i++) {
                    Host.await(() -> true);
                    Thread.sleep(20);
                    Intent started = shadowOf(host.activity).getNextStartedActivity();
                    if (started != null && started.getComponent() != null) {
                        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                    }
                }
                Host.pace();
                List<String> unity = Host.log("Unity");
                for (String message : unity.subList(printed, unity.size())) System.out.println("UnitySendMessage " + message);
                printed = unity.size();
            }
        }
    }

    private static void invoke(MainActivity activity, String[] parts) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int contexts = 0;
            for (Class<?> type : types) if (type == Context.class) contexts++;
            if (method.getName().equals(parts[0]) && types.length - contexts == parts.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0, next = 1; i < args.length; i++) {
                    // Unity passes its current activity where a method takes a Context
                    args[i] = types[i] == Context.class ? activity : types[i] == int.class ? Integer.valueOf(parts[next++]) : parts[next++];
                }
                Object result = method.invoke(activity, args);
                if (method.getReturnType() != void.class) System.out.println("= " + result);
                return;
            }
        }
        System.out.println("! no method " + parts[0] + " with " + (parts.length - 1) + " arguments");
    }
}
