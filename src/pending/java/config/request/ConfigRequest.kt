/*
 * Builds and sends the config POST request and maps the response. createRequest sets the headers
 * and a JSON body that buildRequestBody assembles from AppInfoHolder: A/B groups, app and
 * attribution fields, device, external IDs and system info. exec sends the call through OkHttp's
 * async queue while the coroutine stays suspended. It then turns the response into
 * ConfigResult.Success with the body and returned ETag, into NotModified on 304, or into
 * Result.Error.
 */
package config.request

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

internal class ConfigRequest(
    private val url: String,
    private val easyAppId: String,
    private val eTag: String,
    private val sandboxId: String?,
    private val requestData: AppInfoHolder,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ApiRequest<ConfigResult> {

    companion object {
        private const val HEADER_ETAG = "x-easy-etag"
        private const val HEADER_SANDBOX_ID = "x-easy-sandbox-id"
        private const val HEADER_EASY_APPID = "x-easy-eaid"
    }

    /**
     * Called from exec inside withContext, so body building, which reads memory and locale info,
     * runs on ioDispatcher. FORCE_NETWORK makes OkHttp skip its local cache, so every call reaches
     * the server.
     */
    private suspend fun createRequest(): Request {
        val requestBuilder = Request.Builder().url(url)
            .header(HEADER_EASY_APPID, easyAppId)
            .cacheControl(CacheControl.FORCE_NETWORK)

        val requestBody = buildRequestBody().toRequestBody("application/json".toMediaType())
        requestBuilder.post(requestBody)
        // The ETag and sandbox headers are added only when non-empty, so a first run with nothing
        // stored sends neither header.
        if (!eTag.isNullOrEmpty()) {
            requestBuilder.header(HEADER_ETAG, eTag)
        }
        if (!sandboxId.isNullOrEmpty()) {
            requestBuilder.header(HEADER_SANDBOX_ID, sandboxId)
        }

        return requestBuilder.build()
    }

    /**
     * Sections are added as ab, app, device, external_ids, sys. Memory info and locales are read
     * afresh on each call, so two calls can produce different bodies.
     */
    private fun buildRequestBody(): String {
        val rootElement = JsonObject()
        val appInfo = requestData.requestData

        //A/B tests
        val abTests = requestData.abTests
        // When abTests or its tests is null, "ab" is still sent as an empty array. Otherwise each
        // entry becomes {"name": key, "group": value}.
        val abArray = JsonArray()
        abTests?.tests?.forEach {
            val testObject = JsonObject()
            testObject.addProperty("name", it.key)
            testObject.addProperty("group", it.value)
            abArray.add(testObject)
        }
        rootElement.add("ab", abArray)

        //App info
        val appObject = JsonObject()
        appObject.addProperty("app_version", appInfo.appVersion)
        appObject.addProperty("app_version_code", appInfo.appVersionCode)
        appObject.addProperty("module_version", appInfo.moduleVersion)
        appObject.addProperty("module_type", appInfo.moduleType)
        appObject.addProperty("bundle_id", appInfo.packageName)
        appObject.addProperty("installer", appInfo.installer)
        appObject.addProperty("s_cnt", appInfo.sessionTracker.session.count)
        appObject.addProperty("s_ver_cnt", appInfo.sessionTracker.session.versionCount)
        appObject.addProperty("session_ns", appInfo.sessionManager.session.id)

        //Attribution
        val attribution = requestData.repositoryHolder.repository
        // An attribution field is written only when its value is present, so absent ones are left
        // out rather than sent as null.
        attribution.attributionBy().get()?.let { appObject.addProperty("by", it) }
        attribution.attributionByCa().get()?.let { appObject.addProperty("by_ca", it) }
        // Non-finite values (NaN, infinity) are not sent
        attribution.attributionByC().get()?.takeIf { it.isFinite() }?.let { appObject.addProperty("by_c", it) }
        attribution.attributionByN().get()?.let { appObject.addProperty("by_n", it) }
        attribution.attributionByCaN().get()?.let { appObject.addProperty("by_ca_n", it) }
        attribution.attributionByCN().get()?.takeIf { it.isFinite() }?.let { appObject.addProperty("by_c_n", it) }

        // Extra params are added after the fixed app fields, so a key equal to one of them, e.g.
        // "installer", replaces that value in the JSON.
        requestData.extraParams?.forEach { (key, value) ->
            appObject.add(key, value)
        }
        requestData.metricsProvider?.metrics?.let { appObject.add("metrics", it) }
        rootElement.add("app", appObject)

        //Device info
        val deviceObject = JsonObject()
        deviceObject.addProperty("brand", appInfo.brand)
        deviceObject.addProperty("codename", appInfo.codeName)
        deviceObject.addProperty("manufacturer", appInfo.manufacturer)
        deviceObject.addProperty("model", appInfo.model)
        deviceObject.addProperty("density", appInfo.density)
        deviceObject.addProperty("platform", appInfo.platform)
        deviceObject.addProperty("type", appInfo.deviceType)
        deviceObject.addProperty("screen_resolution", appInfo.screenResolution)
        val memoryInfo = MemoryInfoReader.read(appInfo.context)
        // Byte counts are sent divided by 1,000,000, e.g. 4,000,000,000 available bytes is sent as
        // 4000.
        deviceObject.addProperty("ram_available", memoryInfo.availableBytes / 1_000_000)
        deviceObject.addProperty("ram_total", memoryInfo.totalBytes / 1_000_000)
        deviceObject.addProperty("ram_is_low", if (memoryInfo.lowMemory) 1 else 0)
        rootElement.add("device", deviceObject)

        //External IDs
        val externalObject = JsonObject()
        externalObject.addProperty("adid", appInfo.adid)
        externalObject.addProperty("advertising_id", appInfo.advertisingId)
        externalObject.addProperty("installation_id", appInfo.installId)
        rootElement.add("external_ids", externalObject)

        //Sys
        val sysObject = JsonObject()
        // This flag and ram_is_low are sent as 1 or 0, not as JSON true/false.
        sysObject.addProperty("limited_ad_tracking", if (appInfo.limitAdTracking) 1 else 0)
        sysObject.addProperty("locales", LocaleUtils.getLocales(appInfo.context))
        sysObject.addProperty("os_version", appInfo.osVersion)
        // utc_offset is sent in its string form rather than as a number.
        sysObject.addProperty("utc_offset", appInfo.utcOffset.toString())
        rootElement.add("sys", sysObject)

        return rootElement.toString()
    }

    @Throws(IOException::class)
    override suspend fun exec(client: OkHttpClient): Result<ConfigResult> = withContext(ioDispatcher) {
        val request = createRequest()
        val call = client.newCall(request)

        val response: Response =
            suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    call.cancel()
                }

                call.enqueue(ResponseCallback(continuation))
            }

        // use closes the response on every branch, so the body has to be read with string() inside
        // this block.
        response.use {
            when {
                // A 2xx response with a body yields the body text and the returned ETag, or an
                // empty string when that header is absent.
                it.isSuccessful && it.body != null -> Result.Success(
                    code = it.code,
                    data = ConfigResult.Success(
                        it.body!!.string(),
                        it.header(HEADER_ETAG).orEmpty()
                    )
                )
                // 304 lies outside OkHttp's 2xx success range, so it is checked here and returns
                // NotModified without reading a body.
                it.code == 304 -> Result.Success(
                    code = it.code,
                    data = ConfigResult.NotModified
                )
                else -> Result.Error(it.code, it.message)
            }
        }
    }
}
