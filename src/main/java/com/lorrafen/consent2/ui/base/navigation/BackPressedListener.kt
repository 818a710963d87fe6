/*
 * Contract for a component that reacts when the user presses back.
 */
package com.lorrafen.consent2.ui.base.navigation

interface BackPressedListener {

    fun onBackPressed()
}
