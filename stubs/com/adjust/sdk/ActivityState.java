/*
 * Stand-in for Adjust's activity state (com.adjust.sdk.ActivityState): install id, session counts
 * and times in milliseconds.
 */
package com.adjust.sdk;

import java.util.UUID;

public class ActivityState {

    public String uuid = UUID.randomUUID().toString();
    public long lastInterval = -1;
    public int sessionCount;
    public int subsessionCount;
    public long sessionLength;
    public long timeSpent;
    public long lastActivity;
}
