/*
 * Writes attributes into the store on construction. It stores a device type string read from an
 * app resource, and the installer, but only when DebugModeChecker returns a non-null installer.
 */
package properties

import analytics.AttributeStore
import android.content.Context
import utils.DebugModeChecker

internal class DeviceAttributes(
    context: Context,
    private val attributes: AttributeStore,
) {
    init {
        // Device type
        attributes.set(context.getString(2131951796), "device_type")

        // Installer
        DebugModeChecker.getInstaller(context)?.let { installer ->
            attributes.set(installer, "installer")
        }
    }
}
