/*
 * Marker interface with no methods. LoadErrorTask reads a view field of this type and passes it
 * on.
 */
package app.vast.ui;

public interface PlaybackState {
}
