/*
 * Builds a new MediaPlayer tied to the given context on every call; the caller owns it and must
 * release it.
 */
package app.bridge;

import android.content.Context;
import android.media.MediaPlayer;

public final class MediaPlayerFactory {
    public static MediaPlayer createMediaPlayer(Context context) {
        return new MediaPlayer(context);
    }
}
