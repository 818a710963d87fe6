package com.lorrafen.brain.test.easy.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrafen.unity.UnityPlugin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * The program's start (scripts/start.sh): Robolectric hosts the app, creates its Application and
 * launches TemplateActivity; then this plays the game's part, as Unity's stand-in. Each line on
 * standard input is one call that the game's scripts make, "Plugin.Method arg arg ...", for example
 * "AdsPlugin.ShowInterstitial main"; the call is made on the plugin class, and what it returns and
 * each message sent to Unity are printed.
 */
public class UnityHost {

    private static final String[] PACKAGES = {
            "com.lorrafen.ads.unity.", "com.lorrafen.consent2.unity.", "com.lorrafen.config.unity.",
            "com.lorrafen.unity.", "com.lorrafen.core.", "com.lorrafen.analytics.unity.",
            "com.lorrafen.billing.unity.", "com.lorrafen.rate.unity.", "com.lorrafen.stability.unity.",
    };

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void play() throws Exception {
            Robolectric.buildActivity(TemplateActivity.class).setup();
            UnityPlugin.RegisterMessageHandler((method, message) ->
                    System.out.println("message " + method + " " + message));
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                try {
                    System.out.println("> " + line + " = " + call(line.split("\\s+")));
                } catch (Throwable t) {
                    Throwable cause = t.getCause() != null ? t.getCause() : t;
                    System.out.println("> " + line + " failed: " + cause);
                }
                settle();
            }
        }
    }

    private static Object call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        Class<?> plugin = find(words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : plugin.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object target = null;
                if (!Modifier.isStatic(method.getModifiers())) {
                    Field instance = plugin.getField("INSTANCE");
                    target = instance.get(null);
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(types[i], args[i]);
                }
                return method.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(plugin.getName() + "." + name + " with " + args.length + " arguments");
    }

    private static Class<?> find(String simpleName) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + simpleName);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return Class.forName(simpleName);
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(value);
        if (type == long.class || type == Long.class) return Long.parseLong(value);
        if (type == float.class || type == Float.class) return Float.parseFloat(value);
        if (type == double.class || type == Double.class) return Double.parseDouble(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
        return value;
    }

    /** Lets the main looper and the SDK's background work run for half a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
