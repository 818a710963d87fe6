/*
 * FrameLayout with a helper that builds, but does not attach, an ImageView showing a label bitmap
 * fitted and centered, sized from dp values.
 */
package ads.ui

import ads.common.Dimensions
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import io.bidmachine.LabelData

internal class LabelLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
  FrameLayout(context, attrs, defStyle) {

  fun createLabelView(labelData: LabelData, padStart: Int, padEnd: Int): ImageView {
    val viewContext = this.context
    val labelView = ImageView(viewContext)
    labelView.scaleType = ImageView.ScaleType.FIT_CENTER
    labelView.setImageBitmap(labelData.image)
    val widthContext = labelView.context
    val width = Dimensions.dpToPx(widthContext, labelData.widthDp)
    val heightContext = labelView.context
    val height = Dimensions.dpToPx(heightContext, labelData.heightDp)
    // LinearLayout params, so the margins take effect under a LinearLayout parent; padStart and
    // padEnd become pixel left and right margins and do not flip for right-to-left layouts.
    val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(width, height)
    params.setMargins(padStart, 0, padEnd, 0)
    labelView.layoutParams = params
    return labelView
  }
}
