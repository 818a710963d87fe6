package com.moloco.sdk.internal.publisher.nativead.ui.templates

import a0.k
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * @suppress
 *
 * ComposableSingletons class for NativeMediumKt.
 * This class provides singleton instances of composable lambdas used in the NativeMediumKt.
 */
internal object ComposableSingletonsNativeMediumKt {
  /**
   * Composable singleton instance of a lambda that displays a placeholder content.
   *
   * This lambda is used to display placeholder example content in the NativeMedium.
   */
  internal val lambda_1: @Composable k.() -> Unit = {
      Text(text = "content")
  }

  /**
   * Composable singleton instance of a lambda that displays the NativeMedium with sample data and a placeholder content.
   *
   * The sample data includes the following: title, subtitle, icon, rating, call to action button.
   */
  internal val lambda_2: @Composable () -> Unit = {
      NativeMedium(
      modifier = Modifier.size(width = 300.dp, height = 250.dp),
      data = NativeTemplateBaseData(
          title = NativeTemplateBaseData.TextField(value = "Bubble Pop! Puzzle Game Legend") {  },
          subtitle = NativeTemplateBaseData.TextField(value = "Sample Games") {  },
          icon = NativeTemplateBaseData.Image(source = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTJGMIttEjf8B1rP9xaWUviUNJBuGjpTCc-7GpRW5Ue&s") {  },
          rating = NativeTemplateBaseData.Rating(stars = 4.0f, maxStars = 5) {  },
          cta = NativeTemplateBaseData.CTA(label = "Download Now") {  },
          onMediaClick = {  },
          onDataComponentClick = {  }
      ),
      content = lambda_1
  )
  }
}
