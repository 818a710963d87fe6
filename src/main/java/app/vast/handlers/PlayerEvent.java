package app.vast.handlers;

/**
 * Events fed to the player StateMachine, paired with VastPlayerState states.
 */
public enum PlayerEvent {
    VIDEO_COMPLETED,
    VIDEO_SKIPPED,
    CLOSE_BUTTON_CLICKED,
    CLICKED,
    ERROR,
    RESUME,
}
