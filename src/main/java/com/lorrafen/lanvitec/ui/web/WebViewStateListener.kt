package com.lorrafen.lanvitec.ui.web

/**
 * Hears how a campaign page loads in its web view.
 */
interface WebViewStateListener {
    fun onPageStarted()
    fun onError()
    fun onPageFinished()
}
