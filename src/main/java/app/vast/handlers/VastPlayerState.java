/*
 * Player states used with PlayerEvent in the player StateMachine.
 */
package app.vast.handlers;

public enum VastPlayerState {
    SHOW_VIDEO,
    SHOW_COMPANION,
    CLOSE_PLAYER,
    PAUSE_PLAYER,
    IDLE_PLAYER,
    VIDEO_COMPLETED_BEFORE_PAUSE,
    SHOW_COMPANION_AFTER_CLICK,
}
