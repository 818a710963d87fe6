package com.moloco.sdk.internal.services

import android.content.Context
import android.media.AudioManager
import androidx.core.content.ContextCompat
import com.moloco.sdk.internal.MolocoLogger

/**
 * Implementation of the [AudioService] interface.
 *
 * This class provides an implementation to check the device's media volume status.
 * It utilizes the Android [AudioManager] to interact with the device's audio settings.
 */
internal class AudioServiceImpl(
    context: Context
) : AudioService {

    /**
     * A failed lookup is logged and leaves the manager null instead of failing construction.
     */
    val audioManager: AudioManager? = try {
        ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)
    } catch (exception: Exception) {
        MolocoLogger.error("AudioServiceImpl", "couldn't get android.media.AudioManager service", exception)
        null
    }

    /**
     * Checks if the device's media volume is muted.
     *
     * @return `true` if the media volume is muted or the audio manager is unavailable, `false` otherwise.
     */
    override fun isMediaVolumeOnMute(): Boolean {
        // Only the media stream is checked; muting ringer or notification streams does not change
        // the result.
        return audioManager?.isStreamMute(AudioManager.STREAM_MUSIC) ?: true
    }
}
