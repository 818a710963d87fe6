package bridge

import com.lorrafen.unity.UnityLog
import org.json.JSONException
import org.json.JSONObject

/**
 * The parameters that Unity passes to a plugin call as one JSON string.
 */
class JsonParams private constructor(private val json: JSONObject) {

    fun has(key: String): Boolean = json.has(key)

    fun getBoolean(key: String, default: Boolean): Boolean = json.optBoolean(key, default)

    companion object {

        /**
         * A string that does not parse is logged with [errorMessage] and gives empty parameters.
         */
        @JvmStatic
        fun parse(params: String?, errorMessage: String): JsonParams {
            return try {
                JsonParams(JSONObject(params ?: ""))
            } catch (e: JSONException) {
                UnityLog.e(errorMessage, e)
                JsonParams(JSONObject())
            }
        }
    }
}
