package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import android.content.res.Resources
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.buttons.model.ButtonState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.buttons.model.DpPosition
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.buttons.model.DpSize

/**
 * Listener class that implements a lambda function invoked when the layout coordinates of a
 * composable change.
 *
 * @property state The button state being monitored.
 * @property onChanged The callback function to be invoked when the button state changes.
 * The function receives the updated button state as a parameter.
 */
internal class ButtonLayoutListener(
    private val state: ButtonState,
    private val onChanged: (ButtonState) -> Unit,
) : Function1<LayoutCoordinates, Unit> {
    /**
     * Builds the [ButtonState] based on the given coordinates and current button state.
     *
     * @param coordinates The layout coordinates of the member on the screen.
     * */
    override fun invoke(coordinates: LayoutCoordinates) {
        val buttonType = state.buttonType
        // Density is taken from the system display metrics, so px values become dp before they are
        // put into ButtonState.
        val scaleFactor = Resources.getSystem().displayMetrics.density

        // Positions are truncated to whole pixels, then converted to dp; for example, 301.7 px at
        // density 2.0 gives 301 / 2 = 150.5 dp.
        val x = coordinates.positionInRoot().x.toInt() / scaleFactor
        val y = coordinates.positionInRoot().y.toInt() / scaleFactor
        val buttonPosition = DpPosition(x, y)

        // An integer pixel size divided by the float density gives fractional dp; for example, 96
        // px at density 3.0 gives 32 dp.
        val height = coordinates.size.height / scaleFactor
        val width = coordinates.size.width / scaleFactor
        val buttonSize = DpSize(x = width, y = height)
        val newState =
            ButtonState(buttonType = buttonType, position = buttonPosition, size = buttonSize)
        // A layout with zero height or width is never reported. A state that is equal to the
        // current one is also dropped, so repeated layout passes do not re-fire onChanged.
        if (height > 0 && width > 0 && newState != state) {
            onChanged(newState)
        }
    }
}
