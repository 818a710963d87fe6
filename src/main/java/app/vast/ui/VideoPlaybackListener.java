/*
 * Serializable callback set for video playback events: start, progress, volume, pause, resume,
 * skip, click, error and completion. Volume and the progress fraction range from 0 to 1.
 */
package app.vast.ui;

import androidx.annotation.FloatRange;

import java.io.Serializable;

public interface VideoPlaybackListener extends Serializable {

    void onVideoStarted();

    void onVideoCompleted();

    void onVolumeChanged(@FloatRange(from = 0, to = 1) float volume);

    void onVideoClicked();

    void onProgress(float secondsVideo, @FloatRange(from = 0, to = 1) float progress);

    void onVideoError();

    void onVideoPaused();

    void onVideoResumed();

    void onVideoSkipped();
}
