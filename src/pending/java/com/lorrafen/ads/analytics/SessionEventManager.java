/*
 * Turns the lifecycle library's session events into SdkLogger calls from one subscription made
 * when the singleton is created. It counts sessions, remembers when the app last came to the
 * foreground, and on going to the background reports the close reason, elapsed time, last screen
 * and 7-day thresholds. init must run before getInstance returns anything.
 */
package com.lorrafen.ads.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.session.Session;

/**
 * Log events for start session, resume, pause, etc
 */
public class SessionEventManager {

    private static volatile SessionEventManager sInstance;

    private int mSessionCount = 0;
    private long mStartAppTime = 0L;
    private Application mContext;

    /**
     * Gets the initialized instance
     * @return singleton instance
     */
    public static SessionEventManager getInstance() {
        // Returns null until init has been called.
        return sInstance;
    }

    /**
     * Initializes the SessionEventManager instance
     * @param context any context; its application context is kept
     */
    public static void init(Context context) {
        // Double-checked locking on the volatile field means concurrent first calls create only
        // one instance and one subscription; later calls ignore their context.
        if (sInstance == null) {
            //noinspection ConstantConditions
            synchronized (SessionEventManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionEventManager(context);
                }
            }
        }
    }

    private SessionEventManager(Context context) {
        mContext = (Application) context.getApplicationContext();

        Lifecycle.asSessionObservable()
                .flatMap(Session::asObservable)
                .doOnNext(sessionEvent -> {
                    // Events other than 101, 102 and 103 are ignored; on 101 the session count
                    // rises before the foreground time is reset.
                    switch (sessionEvent) {
                        case 101: {
                            onSessionStarted();
                        }
                        // falls through: a new session also brings the app to the foreground
                        case 103: {
                            onAppInForeground();
                            break;
                        }

                        case 102: {
                            onAppInBackground(getCloseReason());
                            break;
                        }
                    }
                })
                .subscribe();
    }

    private void onSessionStarted() {
        // Pre-increment makes the first session report 1, which SdkLogger treats as a launch.
        SdkLogger.handleSessionStarted(++mSessionCount);
    }

    private void onAppInForeground() {
        mStartAppTime = SystemClock.elapsedRealtime();
        SdkLogger.handleAppOpened();
    }

    /**
     * Order matters: the closed and background events read the current screen before
     * handleAppScreenTime(null) flushes and clears it, and total app time is increased before the
     * 7-day thresholds read it.
     */
    private void onAppInBackground(AppCloseReason reason) {
        SdkLogger.handleAppClosed(mStartAppTime, reason);
        SdkLogger.handleAppInBackground(mStartAppTime);
        SdkLogger.handleAppScreenTime(null);
        SdkLogger.handleAnalyticsEvents_7d(mContext);
    }

    /**
     * A null foreground activity is reported as CRASH, a finishing one as BACK, and any other as
     * BACKGROUND.
     */
    private AppCloseReason getCloseReason() {
        final Activity activity = Lifecycle.asActivityTracker().getForegroundActivity();
        if (activity == null) {
            return AppCloseReason.CRASH;
        } else if (activity.isFinishing()) {
            return AppCloseReason.BACK;
        } else {
            return AppCloseReason.BACKGROUND;
        }
    }
}
