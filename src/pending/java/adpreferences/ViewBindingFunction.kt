/*
 * Binds the ad preferences fragment layout by looking up each required view by ID and building the
 * generated binding from them. A missing view aborts binding with a NullPointerException that
 * names the resource. As a result, a layout that drops or renames one of these IDs fails at bind
 * time instead of on first use. The button pair is resolved inside its own container and wrapped
 * in a nested binding before the outer binding is assembled.
 */
package adpreferences

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.ButtonsBinding
import com.lorrafen.consent2.databinding.EbConsentAdPrefsFragmentBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator

internal class ViewBindingFunction {
    companion object {
        /**
         * Function-value form of bind, for callers that expect a (View) -> binding factory.
         */
        val BINDER: (View) -> EbConsentAdPrefsFragmentBinding = { view: View -> bind(view) }
        fun bind(view: View): EbConsentAdPrefsFragmentBinding {
            val buttonsContainerId = R.id.eb_buttons_container
            // The buttons container is looked up under the root view. The back and save buttons
            // below are searched only within that container.
            val buttonsContainer = ViewBindings.findChildViewById<View>(view, buttonsContainerId)
            if (buttonsContainer == null) {
                // getResourceName gives the full package:type/entry name, so the message
                // identifies which ID the layout lacks.
                val resName = view.getResources().getResourceName(buttonsContainerId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            val backButtonId = R.id.eb_btn_back
            val backButton = ViewBindings.findChildViewById<View>(buttonsContainer, backButtonId)
            if (backButton == null) {
                val resName = buttonsContainer.getResources().getResourceName(backButtonId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            val saveButtonId = R.id.eb_btn_save
            val saveButton = ViewBindings.findChildViewById<View>(buttonsContainer, saveButtonId)
            if (saveButton == null) {
                val resName = buttonsContainer.getResources().getResourceName(saveButtonId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            // These casts are unchecked: the container, and later the root, must be
            // ConstraintLayouts, or binding fails with ClassCastException.
            val ebButtons = ButtonsBinding(
                buttonsContainer as ConstraintLayout,
                backButton,
                saveButton
            )
            val recyclerViewId = R.id.eb_recyclerview
            // The list, progress indicator and toolbar are found under the root, each looked up
            // with its expected widget type.
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, recyclerViewId)
            if (recyclerView == null) {
                val resName = view.getResources().getResourceName(recyclerViewId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            val progressBarId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(view, progressBarId)
            if (progressBar == null) {
                val resName = view.getResources().getResourceName(progressBarId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            val guidelineId = R.id.middle_guideline
            val guideline = ViewBindings.findChildViewById<Guideline>(view, guidelineId)
            if (guideline == null) {
                val resName = view.getResources().getResourceName(guidelineId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            val toolbarId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, toolbarId)
            if (toolbar == null) {
                val resName = view.getResources().getResourceName(toolbarId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            // The root view passed in becomes the binding's root.
            return EbConsentAdPrefsFragmentBinding(
                view as ConstraintLayout,
                ebButtons,
                recyclerView,
                progressBar,
                toolbar
            )
        }
    }
}
