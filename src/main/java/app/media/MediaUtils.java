/*
 * Static helpers over Android media APIs: the enum position of the darken blend mode, an asset
 * descriptor opened from a content resolver and limited to image MIME types, and muting the haptic
 * channels on an audio attributes builder.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.graphics.BlendMode;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

public final class MediaUtils {
    public static int getDarkenBlendOrdinal() {
        return BlendMode.DARKEN.ordinal();
    }

    public static AssetFileDescriptor openImageAsset(
            android.content.ContentResolver resolver, Uri uri, Bundle opts
    ) throws FileNotFoundException {
        return resolver.openTypedAssetFile(uri, "image/*", opts, null);
    }

    public static void muteHapticChannels(android.media.AudioAttributes.Builder b) {
        b.setHapticChannelsMuted(true);
    }
}
