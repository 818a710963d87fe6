package com.lorrafen.modules;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrafen.brain.test.easy.game.TemplateActivity;
import com.lorrafen.unity.UnityPlugin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;

import modulelog.ModuleLogHolder;

import server.StandInServer;

/**
 * The program's start for the modules' tests: the stand-in server on loopback with the app pointed
 * at it, the game's message handler, then the launcher.
 */
public final class CoreStart {

    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    public final StandInServer server;
    /** Messages sent to Unity, as "method message". */
    public final List<String> unity = Collections.synchronizedList(new ArrayList<>());
    public final ActivityController<TemplateActivity> launcher;
    public final TemplateActivity activity;

    public CoreStart() throws Exception {
        this(null);
    }

    /** The same start, with the stand-in server answering from the given data folder. */
    public CoreStart(Path data) throws Exception {
        ShadowLog.stream = System.out;
        // The device has been up for a while, as a phone that starts the game has.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        ModuleLogHolder.instance.setLevel(Level.ALL);
        server = (data == null ? new StandInServer() : new StandInServer(data)).start(0);
        System.setProperty(StandInServer.PROPERTY, server.baseUrl());
        UnityPlugin.RegisterMessageHandler((method, message) -> unity.add(method + " " + message));
        launcher = Robolectric.buildActivity(TemplateActivity.class).setup();
        activity = launcher.get();
    }

    /** Runs the main thread until the condition holds, for up to 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The last message sent to Unity with this method name, without the name. */
    public String lastMessage(String method) {
        synchronized (unity) {
            for (int i = unity.size() - 1; i >= 0; i--) {
                if (unity.get(i).startsWith(method + " ")) {
                    return unity.get(i).substring(method.length() + 1);
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
        System.clearProperty(StandInServer.PROPERTY);
    }
}
