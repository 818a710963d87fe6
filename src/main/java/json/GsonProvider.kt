/*
 * Wraps one Gson instance and exposes it as a read-only property.
 */
package json

import com.google.gson.Gson

internal class GsonProvider(val gson: Gson)
