package com.adjust.sdk

/**
 * Gives the current Adjust activity state.
 */
internal interface ActivityStateProvider {

    fun getState(): ActivityStateProxy
}
