/*
 * Stand-in for Adjust's activity handler (com.adjust.sdk.ActivityHandler): keeps the ActivityState.
 * A resume after more than 30 minutes away starts a new session, a shorter one a subsession; time in
 * the foreground adds to the session length and time spent.
 */
package com.adjust.sdk;

public class ActivityHandler {

    private static final long SESSION_INTERVAL = 30 * 60 * 1000L;

    private final AdjustConfig config;
    private final ActivityState activityState = new ActivityState();
    private boolean foreground;

    ActivityHandler(AdjustConfig config) {
        this.config = config;
    }

    public ActivityState getActivityState() {
        return activityState;
    }

    synchronized void onResume() {
        long now = System.currentTimeMillis();
        long lastInterval = activityState.lastActivity == 0 ? -1 : now - activityState.lastActivity;
        if (lastInterval < 0 || lastInterval > SESSION_INTERVAL) {
            activityState.sessionCount++;
            activityState.subsessionCount = 1;
            activityState.sessionLength = 0;
            activityState.timeSpent = 0;
        } else {
            activityState.subsessionCount++;
        }
        activityState.lastInterval = lastInterval;
        activityState.lastActivity = now;
        foreground = true;
    }

    synchronized void onPause() {
        updateActivityStateI(System.currentTimeMillis());
        foreground = false;
    }

    private synchronized void updateActivityStateI(long now) {
        if (foreground && activityState.lastActivity != 0) {
            long delta = Math.max(0, now - activityState.lastActivity);
            activityState.sessionLength += delta;
            activityState.timeSpent += delta;
            activityState.lastActivity = now;
        }
    }
}
