package com.lorrafen.brain.test.easy.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrafen.ads.unity.AdsTestApplication;
import com.lorrafen.unity.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The program's start (scripts/start.sh): Robolectric hosts the app, creates its Application and
 * launches TemplateActivity; then this plays the game's part, as Unity's stand-in. Each line on
 * standard input is one call that the game's scripts make, "Plugin.Method arg arg ...", for example
 * "AdsPlugin.ShowInterstitial main"; the call is made on the plugin class, and what it returns and
 * each message sent to Unity are printed. As Unity's AndroidJavaClass/AndroidJavaObject do, a class
 * outside the plugins is named in full, ".Method arg ..." calls the object that the previous call
 * returned, an Activity or Context parameter gets UnityPlayer.currentActivity (type "activity") and
 * a HashMap parameter a JSON object. The screens that the app starts open as on a device, and
 * "tap text" is the user's tap on that text on the top screen or its dialog; "wait seconds" lets
 * the app run.
 */
public class UnityHost {

    private static final String[] PACKAGES = {
            "com.lorrafen.ads.unity.", "com.lorrafen.consent2.unity.", "com.lorrafen.config.unity.",
            "com.lorrafen.unity.", "com.lorrafen.core.", "com.lorrafen.analytics.unity.",
            "com.lorrafen.billing.unity.", "com.lorrafen.rate.unity.", "com.lorrafen.stability.unity.",
    };

    /** The screens open on the device, the top one last. */
    private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    /** What the previous call returned. */
    private static Object previous;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // The game's own Application, on a device that is online and has Google Play services.
    @RunWith(RobolectricTestRunner.class)
    @Config(application = AdsTestApplication.class)
    public static class Run {

        @Test
        public void play() throws Exception {
            // The device has been up for a while, as a phone that starts the game has.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
            SCREENS.add(Robolectric.buildActivity(TemplateActivity.class).setup());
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
        if (words[0].equals("tap")) {
            return tap(String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
        }
        if (words[0].equals("wait")) {
            for (int i = Integer.parseInt(words[1]) / 2; i > 0; i--) {
                settle();
            }
            return "waited";
        }
        int dot = words[0].lastIndexOf('.');
        Object target = dot == 0 ? Objects.requireNonNull(previous, "the previous call returned nothing") : null;
        Class<?> plugin = dot == 0 ? target.getClass() : find(words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : plugin.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                if (target == null && !Modifier.isStatic(method.getModifiers())) {
                    Field instance = plugin.getField("INSTANCE");
                    target = instance.get(null);
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(types[i], args[i]);
                }
                previous = method.invoke(target, values);
                return previous;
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
        if (type == Activity.class || type == Context.class) return UnityPlayer.currentActivity;
        if (type == HashMap.class) return new Gson().fromJson(value, HashMap.class);
        return value;
    }

    /**
     * Lets the main looper and the SDK's background work run for two seconds, opening each screen
     * that the app starts and closing each that it finishes, as the device does.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The device's clock runs with the real one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    SCREENS.get(SCREENS.size() - 1).pause().stop();
                    SCREENS.add(Robolectric.buildActivity(type, intent).setup());
                    System.out.println("screen " + type.getSimpleName());
                } catch (Exception e) {
                    System.out.println("screen " + intent + " not opened: " + e);
                }
            }
            for (ActivityController<? extends Activity> screen : new ArrayList<>(SCREENS)) {
                if (screen.get().isFinishing()) {
                    boolean top = SCREENS.indexOf(screen) == SCREENS.size() - 1;
                    SCREENS.remove(screen);
                    screen.pause().stop().destroy();
                    if (top) {
                        SCREENS.get(SCREENS.size() - 1).restart().resume();
                    }
                    System.out.println("screen " + screen.get().getClass().getSimpleName() + " closed");
                }
            }
            Thread.sleep(20);
        }
    }

    /** The user's tap on the text (a button, a link) on the top screen, or on its open dialog. */
    private static String tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow()
                : SCREENS.get(SCREENS.size() - 1).get().getWindow()).getDecorView();
        List<String> texts = new ArrayList<>();
        View view = find(root, text, texts);
        if (view == null) {
            return "no \"" + text + "\" on the screen, which shows " + texts;
        }
        view.performClick();
        return "tapped";
    }

    private static View find(View view, String text, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String shown = ((TextView) view).getText().toString();
            if (shown.equalsIgnoreCase(text)) {
                return view;
            }
            texts.add(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, texts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
