package analytics.ets

import android.content.Context

/**
 * A context class containing Android context
 *
 * @property context The Android context used for migration operations.
 */
internal class MigrationContext(val context: Context)
