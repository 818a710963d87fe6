package com.lorrafen.ads.interstitial;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdImpressionId;
import com.lorrafen.analytics.event.Event;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base interstitial holding a state machine. The STATE_* values are compared numerically, so their
 * order is part of the transition rules and must not change.
 */
public abstract class Interstitial {

    // Initial state where interstitial is created.
    protected static final int STATE_IDLE = 0;

    // Interstitial is initialized and can be cached.
    protected static final int STATE_INITIALIZED = 1;

    // Interstitial cache started.
    protected static final int STATE_LOADING = 2;

    // Interstitial ready to show.
    protected static final int STATE_LOADED = 3;

    // Interstitial failed to load.
    protected static final int STATE_LOAD_FAILED = 4;

    // Interstitial show requested.
    protected static final int STATE_SHOW_REQUESTED = 5;

    // Interstitial is now displayed to user.
    protected static final int STATE_PLAYING = 6;

    // Interstitial can't be shown.
    protected static final int STATE_PLAYBACK_ERROR = 7;

    // User's clicked on interstitial.
    protected static final int STATE_CLICKED = 8;

    // Interstitial has closed.
    protected static final int STATE_CLOSED = 9;

    // Interstitial destroyed.
    protected static final int STATE_DESTROYED = 10;

    // Interstitial unique serial number.
    protected final int mSerialNumber;

    private final String mLogPrefix;
    private final AtomicInteger mState;
    private String mPlacement;
    private AdImpressionId mImpressionId;

    public Interstitial(@NonNull AdImpressionId impressionId, int serialNumber) {
        mImpressionId = impressionId;
        mSerialNumber = serialNumber;
        mState = new AtomicInteger(STATE_IDLE);
        // For example, serial number 7 gives the prefix "[7] ".
        mLogPrefix = "[" + mSerialNumber + "] ";
        mPlacement = "default";
    }

    protected String getLogPrefix() {
        return mLogPrefix;
    }

    protected abstract InterstitialLogger getLogger();

    /**
     * Attempt to transition state.
     * This method does not always leads to state update because
     * state transition rules exist.
     */
    public boolean attemptStateTransition(int state) {
        // Rules: a repeated state is refused, and DESTROYED is reachable only through destroy().
        // INITIALIZED is allowed only from IDLE, and LOADING only from INITIALIZED. PLAYING is
        // allowed only from below PLAYING.
        int oldState = mState.get();
        if (oldState == state) return false;

        if (state == STATE_DESTROYED || oldState == STATE_DESTROYED) {
            AdLog.e(LogTag.INTER, "Can't transition with attempt from or to destroyed state");
            return false;
        }

        // CLICKED is allowed only from PLAYING or PLAYBACK_ERROR, and CLOSED only from
        // SHOW_REQUESTED or later. LOADED, LOAD_FAILED, SHOW_REQUESTED and PLAYBACK_ERROR are
        // unrestricted.
        if (state == STATE_INITIALIZED && oldState != STATE_IDLE ||
                state == STATE_LOADING && !canCache() ||
                state == STATE_PLAYING && oldState >= STATE_PLAYING ||
                state == STATE_CLICKED && (oldState < STATE_PLAYING || oldState >= STATE_CLOSED) ||
                state == STATE_CLOSED && (oldState < STATE_SHOW_REQUESTED)) {
            return false;
        }

        setState(state);
        return true;
    }

    /**
     * Applies the state without checking the transition rules. Each call logs and reports, so
     * entering the same reported state twice reports twice.
     */
    protected void setState(int state) {
        AdLog.i(LogTag.INTER, getLogPrefix() + "State update: " + getStateString(mState.get()) + "->" + getStateString(state));
        mState.set(state);
        reportState(state);
    }

    public int getState() {
        return mState.get();
    }

    public boolean isCached() {
        return mState.get() == STATE_LOADED;
    }

    public boolean canCache() {
        return mState.get() == STATE_INITIALIZED;
    }

    public boolean isLoading() {
        return mState.get() == STATE_LOADING;
    }

    public boolean isShowRequested() {
        return mState.get() == STATE_SHOW_REQUESTED;
    }

    public boolean isShowing() {
        switch (mState.get()) {
            case STATE_SHOW_REQUESTED:
            case STATE_PLAYING:
            case STATE_CLICKED:
                return true;
            default:
                return false;
        }
    }

    public void destroy() {
        setState(STATE_DESTROYED);
    }

    private void reportState(int newState) {
        // Only loading, loaded, playing and clicked reach the analytics logger. Other states are
        // only written to the debug log.
        switch (newState) {
            case STATE_LOADING:
                getLogger().logRequest();
                break;
            case STATE_LOADED:
                getLogger().logLoaded();
                break;
            case STATE_PLAYING:
                getLogger().logImpression();
                break;
            case STATE_CLICKED:
                getLogger().logClicked();
                break;
        }
    }

    /**
     * Start interstitial cache with provided bid.
     * It's completely up to each interstitial implementation to support bidding (override this method) or not.
     *
     * @param bid Bid request.
     * @return {@code true} if cache started successfully.
     */
    public boolean cache(@Nullable String bid) {
        AdLog.i(LogTag.INTER, getLogPrefix() + "Cache");
        return false;
    }

    /**
     * Attempt to show interstitial to user.
     *
     * @return {@code true} if show has started successfully. This does not say anything about interstitial result, for this purpose, see state updates and {@link InterstitialCallback}.
     */
    public boolean show(String placement) {
        AdLog.i(LogTag.INTER, getLogPrefix() + "Show");
        // The placement is recorded even though this base version never starts a show.
        mPlacement = placement;
        return false;
    }

    /**
     * Get interstitial creative info. Call this only in {@link InterstitialCallback} callbacks, when ad is really shown.
     *
     * @return {@link Event} with interstitial creative information.
     */
    @CallSuper
    public final Event getCreativeInfo() {
        return getLogger().getCreativeInfo();
    }

    public final String getPlacement() {
        return mPlacement;
    }

    @NonNull
    public final AdImpressionId getImpressionId() {
        return mImpressionId;
    }

    private String getStateString(int state) {
        switch (state) {
            case STATE_IDLE:
                return "STATE_IDLE";
            case STATE_INITIALIZED:
                return "STATE_INITIALIZED";
            case STATE_LOADING:
                return "STATE_LOADING";
            case STATE_LOADED:
                return "STATE_LOADED";
            case STATE_LOAD_FAILED:
                return "STATE_LOAD_FAILED";
            case STATE_SHOW_REQUESTED:
                return "STATE_SHOW_REQUESTED";
            case STATE_PLAYING:
                return "STATE_PLAYING";
            case STATE_PLAYBACK_ERROR:
                return "STATE_PLAYBACK_ERROR";
            case STATE_CLICKED:
                return "STATE_CLICKED";
            case STATE_CLOSED:
                return "STATE_CLOSED";
            case STATE_DESTROYED:
                return "STATE_DESTROYED";
            default:
                return "UNKNOWN";
        }
    }
}
