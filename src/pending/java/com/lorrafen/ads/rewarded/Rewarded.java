/*
 * Holds the lifecycle of one rewarded ad as an atomic RewardedState code and reports some state
 * changes to a RewardedLogger supplied by the subclass. attemptStateTransition guards each move
 * with ordering rules that compare the numeric codes. setState and destroy write any state without
 * checks. Both paths end in setState, which logs the old and new state and then calls reportState.
 * In this class cache and show only log and return false, and show also records the placement. The
 * placement and impression id are kept for reporting and exposed through final getters.
 */
package com.lorrafen.ads.rewarded;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdImpressionId;
import com.lorrafen.analytics.event.Event;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Rewarded {

    /**
     * Used here only to build the log prefix.
     */
    protected final int mSerialNumber;
    /**
     * Current RewardedState code, starting at STATE_IDLE; it is atomic so that reads and writes
     * from different threads see the latest value.
     */
    private final AtomicInteger mState;
    private final String mLogPrefix;

    private AdImpressionId mImpressionId;
    /**
     * Starts as "default" and is overwritten by every show call, including a call with null.
     */
    private String mPlacement;

    public Rewarded(AdImpressionId impressionId, int serialNumber) {
        mImpressionId = impressionId;
        mSerialNumber = serialNumber;
        mState = new AtomicInteger(RewardedState.STATE_IDLE);
        // Built once from the serial number and prepended to state-change logs; for example,
        // serial 7 gives "[7] ".
        mLogPrefix = "[" + mSerialNumber + "] ";
        mPlacement = "default";
    }

    public String getLogPrefix() {
        return mLogPrefix;
    }

    /**
     * Try transition to specified state.
     *
     * @param state new state
     * @return true if a transition was successful
     */
    public boolean attemptStateTransition(@RewardedState int state) {
        // Reads the current state once and applies the checks in order, returning false at the
        // first one that refuses. Targets with no rule of their own (idle, loaded, load failed,
        // show requested, playback error) are accepted from any different state that is not
        // destroyed.
        int currentState = mState.get();
        // A repeat of the current state is refused before anything is logged or reported, so a
        // duplicate callback produces no second logger event.
        if (currentState == state) {
            return false;
        }

        // STATE_DESTROYED can only be entered through destroy or setState; once it is reached,
        // every attempt is refused.
        if (state == RewardedState.STATE_DESTROYED || currentState == RewardedState.STATE_DESTROYED) {
            // Can't transition with attempt from or to destroyed state.
            AdLog.e(LogTag.REWARDED,
                    "Can't transition with attempt from or to destroyed state");
            return false;
        }

        // Automatic restrictions
        if (state == RewardedState.STATE_INITIALIZED && currentState != RewardedState.STATE_IDLE) {
            // we can initialize only from STATE_IDLE
            return false;
        }

        // canCache re-reads the field and is true only in STATE_INITIALIZED (1).
        if (state == RewardedState.STATE_LOADING && !canCache()) {
            // we can start loading only from initialized
            return false;
        }

        // Accepted only from codes 0 to 5; for example, SHOW_REQUESTED (5) to PLAYING (6) passes,
        // while CLICKED (8) to PLAYING is refused.
        if (state == RewardedState.STATE_PLAYING && currentState >= RewardedState.STATE_PLAYING) {
            // we can attempt play only from states less then playing
            return false;
        }

        // Accepted from codes 6 to 9, which leaves PLAYING, PLAYBACK_ERROR or COMPLETE, because
        // CLICKED itself was already refused as a repeat.
        if (state == RewardedState.STATE_CLICKED
                && (currentState < RewardedState.STATE_PLAYING || currentState > RewardedState.STATE_COMPLETE)) {
            // we can get click only for playing ads
            return false;
        }

        // Accepted from codes 6 to 8: PLAYING, PLAYBACK_ERROR or CLICKED; for example, LOADED (3)
        // to COMPLETE is refused.
        if (state == RewardedState.STATE_COMPLETE
                && (currentState < RewardedState.STATE_PLAYING || currentState >= RewardedState.STATE_COMPLETE)) {
            // we can get complete only for playing ads
            return false;
        }

        // Accepted from code 5 upward, so an ad that was only loaded (3) cannot be closed, while
        // one in PLAYBACK_ERROR (7) can.
        if (state == RewardedState.STATE_CLOSED && currentState < RewardedState.STATE_SHOW_REQUESTED) {
            // we can be closed only after show was requested
            return false;
        }

        // If conditions are ok, then set a state
        setState(state);
        return true;
    }

    /**
     * Writes the state with no rule checks; the log line reads the old value before the write, and
     * then reportState runs for the new value.
     */
    public void setState(@RewardedState int state) {
        AdLog.i(LogTag.REWARDED,
                getLogPrefix() + "State update: " + getStateString(mState.get()) + "->" + getStateString(state));
        mState.set(state);

        // Report state
        reportState(state);
    }

    @RewardedState
    public int getState() {
        return mState.get();
    }

    @NonNull
    protected abstract RewardedLogger getLogger();

    /**
     * True only in STATE_LOADED, so an ad stops counting as cached as soon as it moves to show
     * requested or playing.
     */
    public boolean isCached() {
        return mState.get() == RewardedState.STATE_LOADED;
    }

    public boolean canCache() {
        return mState.get() == RewardedState.STATE_INITIALIZED;
    }

    /**
     * Package-private; the controller combines it with isCached to decide whether a new load is
     * needed.
     */
    boolean isLoading() {
        return mState.get() == RewardedState.STATE_LOADING;
    }

    public boolean isShowRequested() {
        return mState.get() == RewardedState.STATE_SHOW_REQUESTED;
    }

    /**
     * Counts show requested, playing, clicked and complete; PLAYBACK_ERROR (7) and CLOSED fall
     * outside.
     */
    public boolean isShowing() {
        int state = mState.get();
        return state == RewardedState.STATE_SHOW_REQUESTED
                || state == RewardedState.STATE_PLAYING
                || state == RewardedState.STATE_CLICKED
                || state == RewardedState.STATE_COMPLETE;
    }

    /**
     * Bypasses attemptStateTransition, so it works from any state, and afterwards that method
     * refuses every move.
     */
    public void destroy() {
        setState(RewardedState.STATE_DESTROYED);
    }

    /**
     * Only loading, loaded, playing, clicked and complete produce a logger call; idle,
     * initialized, load failed, show requested, playback error, closed and destroyed report
     * nothing.
     */
    private void reportState(@RewardedState int state) {
        switch (state) {
            case RewardedState.STATE_LOADING:
                getLogger().logRequest();
                break;
            case RewardedState.STATE_LOADED:
                getLogger().logLoaded();
                break;
            case RewardedState.STATE_PLAYING:
                getLogger().logImpression();
                break;
            case RewardedState.STATE_CLICKED:
                getLogger().logClicked();
                break;
            case RewardedState.STATE_COMPLETE:
                getLogger().logFinished();
                break;
        }
    }

    /**
     * In this class the placement is ignored and the result is always false.
     */
    public boolean cache(@Nullable String placement) {
        AdLog.i(LogTag.REWARDED, getLogPrefix() + "Cache");
        return false;
    }

    /**
     * Stores the placement before returning false; the controller calls show only on cached
     * elements and stops at the first one that returns true.
     */
    public boolean show(@Nullable String placement) {
        AdLog.i(LogTag.REWARDED, getLogPrefix() + "Show");
        mPlacement = placement;
        return false;
    }

    /**
     * Delegates to the logger, whose creative info may be null.
     */
    public final Event getCreativeInfo() {
        return getLogger().getCreativeInfo();
    }

    public final String getPlacement() {
        return mPlacement;
    }

    public final AdImpressionId getImpressionId() {
        return mImpressionId;
    }

    /**
     * The log line calls getId on the current id, so an id must already be set before this is
     * called.
     */
    protected void setImpressionId(AdImpressionId impressionId) {
        AdLog.d(LogTag.REWARDED,
                "ImpressionId is changed: " + mImpressionId.getId() + "->" + impressionId);
        mImpressionId = impressionId;
    }

    /**
     * Any code outside 0 to 11 is logged as "UNKNOWN".
     */
    @NonNull
    private String getStateString(@RewardedState int state) {
        switch (state) {
            case RewardedState.STATE_IDLE:
                return "STATE_IDLE";
            case RewardedState.STATE_INITIALIZED:
                return "STATE_INITIALIZED";
            case RewardedState.STATE_LOADING:
                return "STATE_LOADING";
            case RewardedState.STATE_LOADED:
                return "STATE_LOADED";
            case RewardedState.STATE_LOAD_FAILED:
                return "STATE_LOAD_FAILED";
            case RewardedState.STATE_SHOW_REQUESTED:
                return "STATE_SHOW_REQUESTED";
            case RewardedState.STATE_PLAYING:
                return "STATE_PLAYING";
            case RewardedState.STATE_PLAYBACK_ERROR:
                return "STATE_PLAYBACK_ERROR";
            case RewardedState.STATE_CLICKED:
                return "STATE_CLICKED";
            case RewardedState.STATE_COMPLETE:
                return "STATE_COMPLETE";
            case RewardedState.STATE_CLOSED:
                return "STATE_CLOSED";
            case RewardedState.STATE_DESTROYED:
                return "STATE_DESTROYED";
        }
        return "UNKNOWN";
    }
}
