/*
 * Builds one flat JSON object of analytics parameters each time it is asked. Each property object
 * writes its own keys into one shared Bundle, and the collector then copies selected keys from
 * that Bundle into the JSON. It also creates and stores a user id the first time one is needed.
 * The JSON key names have to match the Bundle keys that the fillers write, or the values come out
 * as defaults.
 */
package app.analytics.params

import android.content.Context
import android.os.Bundle
import com.google.gson.JsonObject
import analyticsparams.BaseParamsResolver
import analyticsparams.BundleFiller
import uuid.UuidRepository
import session.SessionTracker
import app.activity.ActivityTracker
import connection.ConnectionManager
import appinfo.AppInfo
import adjust.AdjustStateTracker
import java.util.UUID

internal class AnalyticsParamsCollector(
    context: Context,
    sessionTracker: SessionTracker,
    sessionTrackerNs: valrivik.SessionTracker,
    appInfo: AppInfo,
    connectionManager: ConnectionManager,
    activityTracker: ActivityTracker,
    private val uuidRepository: UuidRepository,
    adjustStateTracker: AdjustStateTracker,
) : BaseParamsResolver {

    /**
     * The fillers run in insertion order on the same Bundle. Their keys do not overlap, so none of
     * them overwrites another.
     */
    private val properties = mutableSetOf<BundleFiller>(
        SessionNumberProperty(sessionTracker),
        SessionIdProperty(sessionTrackerNs),
        AppInfoProperty(appInfo),
        ConnectionTypeProperty(connectionManager),
        OrientationProperty(context),
        ScreenProperty(activityTracker),
        AdjustTimeSpentProvider(adjustStateTracker),
    )


    override fun collectParams(): JsonObject {
        val out = Bundle()
        properties.forEach { it.fillBundle(out) }
        return JsonObject().apply {
            // Lazy user id init
            val pref = uuidRepository.settings.preferences.getString("uuid")
            // The first call finds no stored value, generates a random UUID and saves it. Every
            // later call reads that same id back, so the user id stays stable across calls for as
            // long as the preference is kept.
            val userId = pref.read() ?: UUID.randomUUID().toString().also { pref.set(it) }

            addProperty("user_id", userId)
            // The session id is written to the JSON as a string, while the session number stays
            // numeric. A missing int key reads back as 0.
            addProperty("session_id", out.getInt("session_id").toString())
            addProperty("session", out.getInt("session"))
            // Bundle.getString returns null for a key that was never written, and addProperty then
            // stores a JSON null instead of failing.
            addProperty("device_type", out.getString("device_type"))
            addProperty("connection_type", out.getString("connection_type"))
            addProperty("orientation", out.getString("orientation"))
            addProperty("screen", out.getString("screen"))
            addProperty("device_brand", out.getString("device_brand"))
            addProperty("device_model", out.getString("device_model"))
            addProperty("app_version", out.getString("app_version"))
            addProperty("locale", out.getString("locale"))
            addProperty("timezone", out.getString("timezone"))
            addProperty("os_name", out.getString("os_name"))
            addProperty("os_version", out.getString("os_version"))
            addProperty("time_spent", out.getInt("time_spent"))
            // Epoch milliseconds taken when the collection runs, not when any filler ran.
            addProperty("timestamp", System.currentTimeMillis())
        }
    }
}
