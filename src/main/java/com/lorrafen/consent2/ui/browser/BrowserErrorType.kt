/*
 * Tells apart a failed connection and an HTTP error status when loading.
 */
package com.lorrafen.consent2.ui.browser

internal enum class BrowserErrorType {
    CONNECTION_ERROR, HTTP_ERROR
}
