package com.moloco.sdk.internal.publisher.nativead.ui.templates

import a0.k
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * @suppress
 *
 * ComposableSingletons class for NativeContainerKt.
 * This class provides singleton instances of composable lambdas used in the NativeContainerKt.
 */
internal object ComposableSingletonsNativeContainerKt {
  /**
   * Composable singleton instance of a lambda that displays two text elements.
   */
  internal val lambda_1: @Composable k.(Boolean) -> Unit = { _ ->
      Text(text = "adfd as aass asdsa dasd asasd a ds asd s")
      Text(text = "adfd ")
  }

  /**
   * Composable singleton instance of a lambda that displays the NativeContainer with empty click handlers
   * and [lambda_1] as its content.
   */
  internal val lambda_2: @Composable () -> Unit = {
      NativeContainer(cta = true, primaryButton = {}, secondaryButton = {}, content = lambda_1)
  }
}
