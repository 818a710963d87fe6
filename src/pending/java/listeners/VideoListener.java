/*
 * Adds video playback callbacks to AdListener2 for plain Views. The volume max and progress
 * parameters are annotated as fractions from 0 to 1.
 */
package listeners;

import android.view.View;

import androidx.annotation.FloatRange;

public interface VideoListener extends AdListener2<View>{

	void onVideoStart();

	void onVideoResume();

	void onVideoPause();

	void onVideoEnd();

	void onVideoMute();

	void onVideoUnmute();

	void onVideoVolume(float volume,@FloatRange(from = 0.0,to = 1.0) float max);

	void onVideoSkip();

	void onVideoProgress(@FloatRange(from = 0.0,to = 1.0) float progress);
}
