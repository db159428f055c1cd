package com.velmelix.fearless.battle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: plays the Unity engine. Reads calls from the file named by -Dcalls, one a line,
 * "method|arg|arg...", invokes each on the running MainActivity by name, and prints every message
 * MainActivity sends to Unity.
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
                }
                Host.pace();
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(printed, ShadowLog.getLogsForTag("Unity").size())) {
                    System.out.println("UnitySendMessage " + item.msg);
                    printed++;
                }
            }
        }
    }

    private static void invoke(MainActivity activity, String[] parts) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                Object[] args = new Object[parts.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    args[i] = type == int.class ? Integer.valueOf(parts[i + 1]) : parts[i + 1];
                }
                Object result = method.invoke(activity, args);
                if (method.getReturnType() != void.class) System.out.println("= " + result);
                return;
            }
        }
        System.out.println("! no method " + parts[0] + " with " + (parts.length - 1) + " arguments");
    }
}
