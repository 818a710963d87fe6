/*
 * On each change of the query text, cancels the view model's previous search job and launches a
 * new one in its scope, so only the newest text ends up stored as the search request.
 */
package app.consent.ui

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersViewModel
import kotlinx.coroutines.launch

internal class PartnersSearchListener(
    private val fragment: PartnersFragment
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val viewModel = fragment.viewModel
        // A cleared query can arrive as null and becomes an empty request.
        val searchRequest = newText ?: ""

        viewModel.disposable?.cancel()
        viewModel.disposable = viewModel.viewModelScope.launch {
            filterItems(searchRequest, viewModel)
        }

        return true
    }
}

/**
 * Lists the partners that the search request names.
 */
internal fun filterItems(searchRequest: String, viewModel: PartnersViewModel) {
    viewModel.searchRequest = searchRequest
}
