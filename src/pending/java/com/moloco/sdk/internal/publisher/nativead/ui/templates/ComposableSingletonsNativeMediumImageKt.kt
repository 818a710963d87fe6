package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * @suppress
 *
 * ComposableSingletons class for NativeMediumImageKt.
 * This class provides singleton instances of composable lambdas used in the NativeMediumImageKt.
 */
internal object ComposableSingletonsNativeMediumImageKt {
  /**
   * Composable singleton instance of a lambda that displays the NativeMediumImage template with sample data.
   *
   * The NativeMediumImage includes the following: image, title, subtitle, icon, rating, call to action button.
   */
  internal val lambda_1: @Composable () -> Unit = {
      NativeMediumImage(
      modifier = Modifier.size(width = 300.dp, height = 250.dp),
      data = NativeMediumImageData(
          image = NativeTemplateBaseData.Image(source = "https://cdn.pixabay.com/photo/2018/04/22/12/27/butterfly-3340921_1280.png") {  },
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
