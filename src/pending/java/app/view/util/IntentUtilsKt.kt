package app.view.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URLDecoder

/**
 * Pins the intent to the Play Store handler if one resolves it, otherwise to the first resolved activity.
 * Returns false when nothing resolves the intent.
 */
internal fun preferPlayStore(context: Context, intent: Intent): Boolean {
    val resolved = context.packageManager.queryIntentActivities(intent, 0)
    if (resolved.isEmpty()) return false

    // The Play Store package wins over any other resolved handler.
    val playStore = resolved.firstOrNull { it.activityInfo.packageName == "com.android.vending" }

    val targetComponent = playStore?.let { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
        ?: resolved[0].let { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }

    intent.component = targetComponent
    return true
}

internal fun openUrl(context: Context, url: String?): OpenResult {
    if (url.isNullOrEmpty()) return OpenResult.UNHANDLED

    return runCatching {
        // First attempt
        val uri = Uri.parse(url)
        var intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // NEW_TASK is required because the context may not be an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // If nothing resolves, one retry uses the URL-decoded form, where "%3A" becomes ":".
        if (!preferPlayStore(context, intent)) {
            // Retry once with URL-decoded url
            val decoded = URLDecoder.decode(url, Charsets.UTF_8.name())
            val decodedUri = Uri.parse(decoded)
            intent = Intent(Intent.ACTION_VIEW, decodedUri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The result is ignored, so the decoded intent is launched even if nothing resolved
            // it. A throw from startActivity becomes UNHANDLED.
            preferPlayStore(context, intent)
        }
        // Launch regardless of whether a handler was pinned
        context.startActivity(intent)
        OpenResult.HANDLED
    }.getOrElse { OpenResult.UNHANDLED }
}
