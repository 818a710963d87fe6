/*
 * Groups the names of load cycle states as string constants. The annotation has SOURCE retention,
 * so it is absent at runtime and the values are plain strings wherever they are used.
 */
package com.lorrafen.ads.controller.interstitial.analytics

@Retention(AnnotationRetention.SOURCE)
annotation class InterstitialLoadCycleState {
    companion object {
        const val IDLE: String = """idle"""
        const val LOADING_PREBID: String = """loading_prebid"""
        const val LOADING_MEDIATOR: String = """loading_mediator"""
        const val LOADING_DALVAVEL: String = """loading_dalvavel"""
        const val BACKGROUND: String = """background"""
        const val NO_CONNECTION: String = """no_connection"""
        const val MEDIATOR_NOT_INITIALIZED: String = """mediator_not_initialized"""
    }
}
