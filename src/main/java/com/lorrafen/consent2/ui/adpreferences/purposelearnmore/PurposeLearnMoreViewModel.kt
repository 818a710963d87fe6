/*
 * Turns a purpose's description into header and text items for the learn-more list. Parsing runs
 * once, from init, on the Default dispatcher, and the result is set on the LiveData back in
 * viewModelScope, so each view model publishes a single list. Back navigation calls the
 * navigator's back().
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator
import textformat.LearnMorePatterns

internal class PurposeLearnMoreViewModel(
    private val purposeData: PurposeData,
    navigator: AdPrefsNavigator
) : BaseConsentViewModel<AdPrefsNavigator>(navigator) {

    private val _learnMoreItemsLiveData: MutableLiveData<List<BaseListItem>> = MutableLiveData()
    val learnMoreItemsLiveData: LiveData<List<BaseListItem>> = _learnMoreItemsLiveData

    override fun AdPrefsNavigator.navigateBack() {
        back()
    }

    init {
        viewModelScope.launch {
            // Only the parsing runs on Default; the assignment to value happens after withContext
            // returns, back on viewModelScope's dispatcher, where setting value is allowed.
            _learnMoreItemsLiveData.value = withContext(Dispatchers.Default) {
                purposeData.parsePurposeLearnMoreItems()
            }
        }
    }

    private fun PurposeData.parsePurposeLearnMoreItems(): List<BaseListItem> {
        val items = mutableListOf<BaseListItem>()

        val description = description
        var formattedDescription = description

        // Patterns run in order, and each one that matches replaces all its matches with a bullet,
        // so later patterns see the text earlier ones changed.
        LearnMorePatterns.patterns.forEach { pattern ->
            if (pattern.containsMatchIn(formattedDescription)) {
                formattedDescription = pattern.replace(formattedDescription, "•")
            }
        }

        // An empty description still splits into one empty line, which becomes a single empty
        // header.
        formattedDescription.split('\n').forEach {
            // A line with a bullet anywhere becomes a whole text row, even if it also has a colon.
            if (it.contains('•')) {
                items.add(PurposeLearnMoreTextData(it))
            } else {
                var dotIndex = it.indexOf(':')
                // With no colon, or a colon only as the last character, the whole line is a
                // header: "Purposes:" stays one header.
                if (dotIndex == -1 || dotIndex == it.length - 1) {
                    items.add(PurposeLearnMoreHeaderData(it))
                } else {
                    // Splits at the first colon only: "A: b: c" gives header "A:" and text "b: c".
                    val header = it.substring(0, dotIndex + 1)
                    items.add(PurposeLearnMoreHeaderData(header))

                    // Skips one space after the colon, if there is one. "Purpose: store data" gives header
                    // "Purpose:" and text "store data".
                    val text = it.substring(dotIndex + 1).removePrefix(" ")
                    items.add(PurposeLearnMoreTextData(text))
                }
            }
        }

        return items
    }
}
