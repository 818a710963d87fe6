/*
 * Click listener switching on ordinal: 0 opens the privacy sheet dialog built from
 * PrivacySheetData, 1 passes the click and view to SmaatoSdkViewDelegate.b, and any other value
 * reaches MolocoNativeAd only when its f is non-null.
 */
package ads.ui

import ads.privacy.PrivacySheetDialog
import ads.util.ViewUtils
import android.view.View
import com.google.ads.mediation.moloco.MolocoNativeAd
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate
import io.bidmachine.PrivacySheetData

// Shared click listener; ordinal selects the target type.
internal class SwitchClickListener(private val target: Any, private val ordinal: Int) :
  View.OnClickListener {
  override fun onClick(view: View) {
    if (ordinal != 0) {
      if (ordinal != 1) (target as MolocoNativeAd).f?.handleGeneralAdClick()
      else SmaatoSdkViewDelegate.b(target as SmaatoSdkViewDelegate, view)
    } else {
      val context = ViewUtils.findDialogContext(view.context, view)
      PrivacySheetDialog.show(context, (target as PrivacySheetData).getPrivacySheetParams())
    }
  }
}
