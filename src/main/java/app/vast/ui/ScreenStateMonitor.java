/*
 * Tracks whether the screen is on. register reads the current state from PowerManager once, then
 * registers a receiver for screen-on and screen-off broadcasts on the application context. Each
 * broadcast updates the shared screenOn flag under the class lock, then calls every listener in
 * the map under the map's own lock. Listeners are stored as values under weak keys, so an entry
 * disappears once its key object is garbage-collected.
 */
package app.vast.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.util.WeakHashMap;

public final class ScreenStateMonitor {

    public static final WeakHashMap<Object, ScreenStateListener> listeners = new WeakHashMap<>();
    public static final ScreenStateReceiver receiver = new ScreenStateReceiver();
    public static final IntentFilter filter = new IntentFilter();
    /**
     * Guarded by the class lock. Once it is true, later register calls return without touching the
     * context.
     */
    public static boolean registered = false;
    public static boolean screenOn = false;

    static {
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public static synchronized void register(Context context) {
        if (!registered) {
            synchronized (ScreenStateMonitor.class) {
                if (!registered) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    screenOn = pm.isScreenOn();
                    context.getApplicationContext().registerReceiver(receiver, filter);
                    registered = true;
                }
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenStateChanged();
    }

    public static final class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            synchronized (ScreenStateMonitor.class) {
                screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            }

            synchronized (listeners) {
                for (ScreenStateListener l : listeners.values()) {
                    l.onScreenStateChanged();
                }
            }
        }
    }
}
