/*
 * Opens the ad's video in a full-screen VideoPlayerActivity when the view is clicked. It reads the
 * local file path from the ad view's content and pauses inline playback. It hands the ad view and
 * its listener to the activity through static fields, and passes the path and resume position as
 * Intent extras.
 */
package ads.ui

import ad.measure.IAdListener
import ads.media.VideoContent
import ads.util.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.TextureView
import android.view.View
import io.bidmachine.nativead.view.VideoPlayerActivity

internal class VideoClickListener(
  private val adView: VideoAdView,
  private val videoTexture: TextureView
) : View.OnClickListener {
  override fun onClick(view: View?) {
    val content = this.adView.content
    // Any missing content, URI, path or media player makes the click do nothing.
    if (content != null) {
      val uri: Uri? = (content as VideoContent).uri
      if (uri != null) {
        val path: String? = uri.path
        if (path != null) {
          val mediaPlayer = this.adView.mediaPlayer
          if (mediaPlayer != null) {
            Logger.d("Video has been clicked")
            adView.resumeAfterVideo = true
            var seekTo: Int
            // Resumes where playback was: playing at 12000 ms gives seekTo 12000; if paused or
            // inactive, the activity starts from 0.
            if (this.adView.isPlaybackActive && mediaPlayer.isPlaying) {
              seekTo = mediaPlayer.currentPosition
            } else {
              seekTo = 0
            }

            this.adView.pausePlayback()
            val context: Context = videoTexture.context
            val intentContext: Context = videoTexture.context
            val params = this.adView.params
            val listener: IAdListener? = params?.listener()
            VideoPlayerActivity.f = this.adView
            VideoPlayerActivity.g = listener
            val intent = Intent(intentContext, VideoPlayerActivity::class.java)
            intent.putExtra("io.bidmachine.fileUri", path)
            intent.putExtra("io.bidmachine.seekTo", seekTo)

            try {
              if (context !is Activity) {
                intent.addFlags(268435456)
              }

              context.startActivity(intent)
            } catch (e: Throwable) {
              Logger.i(e)
            }
          }
        }
      }
    }
  }
}
