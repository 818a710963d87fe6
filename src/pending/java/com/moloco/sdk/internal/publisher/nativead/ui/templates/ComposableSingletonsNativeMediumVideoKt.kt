/*
 * Holds one composable lambda that renders NativeMediumVideo at 300 by 250 dp, fed by an
 * AdViewModel written inline whose current part is a linear video with its own inline
 * LinearViewModel. NativeMediumVideo can only read state from the view models' flows, and every
 * callback here has an empty body, so each flow keeps its starting value. The title, subtitle,
 * icon, rating and CTA fields carry fixed text, a 4 of 5 star rating and empty click handlers.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PreparedVastResource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ValueWrapper
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * @suppress
 *
 * ComposableSingletons class for NativeMediumVideoKt.
 * This class provides singleton instances of composable lambdas used in the NativeMediumVideoKt.
 */
internal object ComposableSingletonsNativeMediumVideoKt {
  /**
   * Composable singleton instance of a lambda that displays the NativeMediumVideo with video presented.
   *
   * The NativeMediumVideo includes the following: video, title, subtitle, icon, rating, call to action button.
   */
  internal val lambda_1: @Composable () -> Unit = {
      NativeMediumVideo(
      modifier = Modifier.size(width = 300.dp, height = 250.dp),
      data = NativeMediumVideoData(
          video = NativeMediumVideoData.Video(adViewModel = object : AdViewModel {
              // A new flow is created on every access.
              override val goNextAction: MutableStateFlow<AdViewModel.GoNextAction>
                get() = MutableStateFlow(value = AdViewModel.GoNextAction.NotAvailable)
              // Starts false, and onReplay writes nothing back, so replay stays unavailable.
              override val canReplay: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
              // Starts true, and onCTA leaves it unchanged, so the CTA stays available.
              override val ctaAvailable: MutableStateFlow<Boolean> = MutableStateFlow(value = true)
              // Set once to a Linear part with isExpandable false; no callback here reassigns it,
              // so the ad never leaves this part.
              override val currentAdPart: MutableStateFlow<AdViewModel.AdPart> = MutableStateFlow(
                  value = AdViewModel.AdPart.Linear(
                      linearViewModel = object : LinearViewModel {
                          // A remote MP4 address handed to the video player.
                          override val videoUri: String = "https://file-examples.com/storage/fee472ce6e64b122ba0c8b3/2017/04/file_example_MP4_640_3MG.mp4"
                          // Wraps 0L, so playback starts at zero milliseconds.
                          override val startFromMillis: StateFlow<ValueWrapper<Long>> = MutableStateFlow(value = ValueWrapper(value = 0L))
                          // The getter returns true on every read.
                          override val hasClickThrough: Boolean
                            get() = true
                          // Starts muted; onMuteChange does not write here, so the flow stays true
                          // even after a mute toggle.
                          override val mute: StateFlow<Boolean> = MutableStateFlow(value = true)
                          // Null means no privacy icon resource is given to display.
                          override val vastPrivacyIcon: StateFlow<PreparedVastResource?> = MutableStateFlow(value = null)
                          // Null means no skip delay is offered.
                          override val canSkipAfterSeconds: StateFlow<Int?> = MutableStateFlow(value = null)
                          // From here down to destroy every callback has an empty body, so
                          // display, play state, mute, skip and button events are dropped.
                          override fun onDisplayStarted() {
                          }

                          override fun onIsPlaying(isPlaying: Boolean) {
                          }

                          override fun onMuteChange(muted: Boolean) {
                          }

                          override fun onSkip() {
                          }

                          // Button render and unrender reports from the linear part are ignored.
                          override fun onButtonRendered(button: CustomUserEventBuilderService.UserInteraction.Button) {
                          }

                          override fun onButtonUnRendered(buttonType: CustomUserEventBuilderService.UserInteraction.Button.ButtonType) {
                          }

                          override fun onVastPrivacyIconClick() {
                          }

                          override fun onVastPrivacyIconDisplayed() {
                          }

                          // Click positions are discarded, though hasClickThrough reports true.
                          override fun onClickThrough(position: CustomUserEventBuilderService.UserInteraction.Position) {
                          }

                          // Playback progress is not recorded anywhere, so startFromMillis stays
                          // at zero.
                          override fun onProgress(progress: PlaybackProgress) {
                          }

                          // Any error message, null included, is ignored.
                          override fun onError(error: String?) {
                          }

                          // Nothing to release; the flows are plain values held by this object.
                          override fun destroy() {
                          }
                      },
                      isExpandable = false
                  )
              )
              // Ad-level callbacks are also empty.
              override fun onCTA() {
              }

              override fun onReplay() {
              }

              // goNextAction builds a new NotAvailable flow on each read, so nothing sent through
              // this callback or the delay callback below could persist.
              override fun onGoNextAction() {
              }

              override fun onGoNextActionDelayPassed() {
              }

              // Ad-level button render and unrender reports are ignored.
              override fun onButtonRendered(button: CustomUserEventBuilderService.UserInteraction.Button) {
              }

              override fun onButtonUnRendered(buttonType: CustomUserEventBuilderService.UserInteraction.Button.ButtonType) {
              }
          },
              onClick = {  }
          ),
          title = NativeTemplateBaseData.TextField(value = "Bubble Pop! Puzzle Game Legend") {  },
          subtitle = NativeTemplateBaseData.TextField(value = "Sample Games") {  },
          icon = NativeTemplateBaseData.Image(source = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTJGMIttEjf8B1rP9xaWUviUNJBuGjpTCc-7GpRW5Ue&s") {  },
          rating = NativeTemplateBaseData.Rating(stars = 4.0f, maxStars = 5) {  },
          cta = NativeTemplateBaseData.CTA(label = "Download Now") {  },
          onMediaClick = {  },
          onDataComponentClick = {  }
      )
  )
  }
}
