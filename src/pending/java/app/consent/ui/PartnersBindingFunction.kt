/*
 * Binds an inflated view to the partners binding; the companion keeps a single shared instance of
 * this stateless function.
 */
package app.consent.ui

import android.view.View
import app.consent.databinding.ConsentPartnersBinding

class PartnersBindingFunction : (View) -> ConsentPartnersBinding {

    override fun invoke(view: View): ConsentPartnersBinding {
        return ConsentPartnersBinding.bind(view)
    }

    companion object {
        val bindFunction = PartnersBindingFunction()
    }
}
