/*
 * Maps the current resource configuration's orientation to a text label for the analytics Bundle.
 */
package app.analytics.params

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import analyticsparams.BundleFiller

internal class OrientationProperty(private val context: Context) : BundleFiller {
    override fun fillBundle(bundle: Bundle) {
        val orientation = context.resources.configuration.orientation
        // Any value other than portrait or landscape, including ORIENTATION_UNDEFINED, is reported
        // as "undefined".
        val orientationText = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> "undefined"
        }
        bundle.putString("orientation", orientationText)
    }
}
