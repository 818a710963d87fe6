package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * @suppress
 *
 * ComposableSingletons class for NativeSmallKt.
 * This class provides singleton instances of composable lambdas used in the NativeSmallKt.
 */
internal object ComposableSingletonsNativeSmallKt {
  /**
   * Composable singleton instance of a lambda that displays the NativeSmall template with sample data.
   *
   * The NativeSmall includes the following: icon, title, subtitle, rating, cta
   */
  internal val lambda_1: @Composable () -> Unit = {
      NativeSmall(
      modifier = Modifier.size(width = 320.dp, height = 100.dp),
      data = NativeTemplateBaseData(
          icon = NativeTemplateBaseData.Image(source = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTJGMIttEjf8B1rP9xaWUviUNJBuGjpTCc-7GpRW5Ue&s") {  },
          title = NativeTemplateBaseData.TextField(value = "Bubble Pop! Puzzle Game Legend") {  },
          subtitle = NativeTemplateBaseData.TextField(value = "Sample Games") {  },
          rating = NativeTemplateBaseData.Rating(stars = 4.0f, maxStars = 5) {  },
          cta = NativeTemplateBaseData.CTA(label = "Download Now") {  },
          onMediaClick = {  },
          onDataComponentClick = {  }
      )
  )
  }
}
