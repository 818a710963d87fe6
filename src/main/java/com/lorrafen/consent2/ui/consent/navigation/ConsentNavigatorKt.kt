/*
 * Holds a file-private log tag for consent navigation messages.
 */
package com.lorrafen.consent2.ui.consent.navigation

private const val TAG = "[ConsentNavigator]"
