package consent.ui.flow

import androidx.activity.OnBackPressedCallback
import com.lorrafen.consent2.ui.consent.ConsentActivity

/**
 * The callback argument is never used; it is taken only to fit the back-press callback signature.
 */
internal class BackPressHandler(val activity: ConsentActivity) : Function1<OnBackPressedCallback, Unit> {

    override fun invoke(onBackPressedCallback: OnBackPressedCallback) {
        // Only makes sure the view model is created; the back press itself is not passed on.
        activity.viewModel.value
    }

}
