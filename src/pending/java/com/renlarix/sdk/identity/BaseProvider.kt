/*
 * Keeps one vendor's extended user identifier: it loads a stored value when the SDK state changes,
 * refreshes it through a server request flow and exposes it as an HTTP parameter while privacy
 * settings allow the vendor. handleSdkStateChanged, onApplicationInForeground and the interval
 * task runner all lead into refreshIdentifier. That method either skips the request, when the
 * stored params hash matches fresh params and the value is not outdated, or sends one and writes
 * the result to userIdentifier, validParamsHash and prefs before restarting the timer. The
 * foreground flag gates every refresh, and refreshWhenGoesToForeground defers one refresh until
 * the app returns. setDirectUserIdValue moves between DIRECT mode, which stops the timer, and
 * MANAGED mode, which clears storage and refreshes.
 */
package com.renlarix.sdk.identity

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.crypto.Crypto
import com.renlarix.sdk.exception.BaseError
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.exception.ErrorResult
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.internal.IntervalTaskRunner
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.network.client.HttpError
import com.renlarix.sdk.privacy.PrivacyCenter
import com.renlarix.sdk.rx.Flow

/**
 * Subclasses supply the timing, request params, request URL and flow, and the HTTP param name;
 * this class owns the refresh cycle and its state.
 */
internal abstract class BaseProvider : ExtendedUserIdProvider, ApplicationLifecycle {

    /**
     * The setter only logs the change; it never starts or stops the timer, so callers that switch
     * mode handle the timer themselves.
     */
    override var mode: ExtendedUserIdProviderMode = ExtendedUserIdProviderMode.MANAGED
        set(value) {
            logDebug(this, "Change $TAG Provider Mode from $field to $value")
            field = value
        }
    /**
     * Read through the userIdentifier getter, so this is null whenever the vendor is disabled,
     * even if a value is held.
     */
    override val userIdValueOrNull: String?
        get() = userIdentifier
    /**
     * Re-evaluated against PrivacyCenter on every read, so the result can change between two
     * calls.
     */
    override val isEnabled: Boolean
        get() = !PrivacyCenter.isSdkLimitedToSendUserData && PrivacyCenter.isVendorEnabled(
            providerType.vendorPartner
        )

    /**
     * Holds the timestamp of the latest request; each response compares the timestamp it captured
     * with this one and is dropped if they differ.
     */
    var lastRequestTimestamp: Long? = null
    /**
     * The backing field keeps its value while the vendor is disabled and only the getter hides it,
     * so re-enabling the vendor exposes the old value again.
     */
    var userIdentifier: String? = null
        get() = if (isEnabled) field else null

    // Empty when no valid user_id received from server
    var validParamsHash: String = ""
        private set
    var isInForeground: Boolean = true
    /**
     * Set when a refresh is wanted while the app is in background; onApplicationInForeground
     * consumes it once.
     */
    var refreshWhenGoesToForeground: Boolean = false

    // Refresh timer related abstracts
    abstract val refreshTimerDelayMillis: Long
    abstract val refreshThresholdMillis: Long

    // New identifier request related abstracts
    abstract val isAllowedToSendRequest: Boolean
    abstract val freshRequestParams: List<String>
    abstract fun identifierRequestUrl(params: List<String>): String
    abstract fun apiRequestFlow(params: List<String>): Flow<Either<BaseError, String>>

    // Http UserId param related abstracts
    abstract val httpParamName: String

    abstract val TAG: String

    /**
     * Lazy, so the abstract delay is read after the subclass is constructed; with runTaskOnStart
     * false, start() waits a full interval before calling refreshIdentifier.
     */
    val taskRunner: IntervalTaskRunner by lazy {
        IntervalTaskRunner(
            context = context,
            refreshIntervalMillis = refreshTimerDelayMillis,
            runTaskOnStart = false,
            listener = IntervalTaskRunner.Listener { refreshIdentifier() }
        ).apply {
            setRunInBackground(false)
        }
    }

    /**
     * The params are joined with "&" before hashing, so ["a","b"] hashes "a&b" and the same params
     * in another order give a different hash; if sha1 returns null, the joined string itself
     * serves as the hash.
     */
    private fun getParamsSha1(params: List<String>): String {
        val paramsStr = params.joinToString(separator = "&")
        return Crypto.sha1(paramsStr) ?: paramsStr
    }

    /**
     * Only logs, so userIdentifier and validParamsHash keep their previous values after a failed
     * refresh.
     */
    private fun onNewUserIdentifierError(baseError: BaseError) {
        when (baseError) {
            is HttpError.ConnectionError -> {
                logDebug(this, "Can't update $TAG identifier due to network error with status code ${baseError.statusCode} and message: ${baseError.message}")
            }
            is HttpError -> {
                logDebug(this, "Can't update $TAG identifier due to network error: ${baseError.message}")
            }
            else -> {
                logDebug(this, "Can't update $TAG identifier due to error: ${baseError.message}")
            }
        }
    }

    private fun onNewUserIdentifierReceived(
        mode: ExtendedUserIdProviderMode,
        newIdentifier: String,
        paramsHash: String
    ) {
        val exceptionHandlingStrategy = ExceptionHandlingStrategy.LogAndIgnore
        // A throw from the update callback or the prefs store is caught here, so the response
        // handler still goes on to restart the timer.
        try {
            logDebug(this, "Received new $TAG identifier in mode $mode. Identifier value: $newIdentifier")
            // The in-memory value is set before storing, so onIdentifierUpdated sees the new value
            // even if storing then fails.
            userIdentifier = newIdentifier
            onIdentifierUpdated(this)

            storeExtUserIdInPrefs(
                context = this,
                mode = mode,
                userIdValue = newIdentifier,
                requestParamsHash = paramsHash
            )
        } catch (e: Throwable) {
            when (exceptionHandlingStrategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }

    private fun refreshIdentifier() {
        // No refresh happens in background; timer ticks there do nothing.
        if (!isInForeground) {
            return
        }
        logDebug(this, "---\n$TAG requested to refresh an identifier")

        // Stop refresh timer until we will receive new identifier
        taskRunner.reset()

        // Perform request only if the provider is allowed to send it
        if (!isAllowedToSendRequest) {
            logDebug(this, "$TAG is not allowed to send http request. Current mode is $mode.")
            return
        }

        // Read once so that the hash and the request use the same list.
        val params = freshRequestParams
        val paramsHash = getParamsSha1(params)

        // Refresh identifier call from server is needed when
        // 1. Identifier was read from Prefs but it is outdated.
        // 2. Identifier is absent
        if (identifierIsOutdated(refreshThresholdMillis)) {
            // An outdated identifier forces a request even if the hash matches; a matching
            // non-empty hash only restarts the timer, and any other case, such as an empty hash or
            // changed params, falls through to a request.
            logDebug(this, "$TAG identifier is outdated and will be forced to refresh")
        } else if (this.validParamsHash.isNotEmpty() && this.validParamsHash == paramsHash) {
            logDebug(this, "$TAG has already valid identifier for params: $params. Params hash matches and is: $validParamsHash")
            // Restart timer to check is this identifier still valid
            globalHandler.post { // make sure that timer runs on UI thread
                taskRunner.start()
            }
            return
        }

        val requestTimestamp = System.currentTimeMillis()
        // Captured in the closure below so that a response from an older request can be told apart
        // from the latest one.
        lastRequestTimestamp = requestTimestamp

        logDebug(this, "Send $TAG Http Request")
        // The outer Either covers the flow itself; a failed outer result is skipped without
        // restarting the timer, which reset stopped above, so it stays stopped until another
        // trigger.
        apiRequestFlow(params).collect { result ->
            if (result !is SuccessResult) {
                return@collect
            }
            val httpResult = result.value
            // Proceed result only if it corresponds to a last request
            if (requestTimestamp != lastRequestTimestamp || !isAllowedToSendRequest) {
                // A stale response, or one arriving after sending stopped being allowed, changes
                // no state and leaves the timer stopped.
                return@collect
            }

            when (httpResult) {
                is ErrorResult -> {
                    onNewUserIdentifierError(httpResult.value)
                }
                is SuccessResult -> {
                    // The hash is saved before notifying, so a later refresh with equal params
                    // skips the request.
                    validParamsHash = paramsHash
                    onNewUserIdentifierReceived(
                        ExtendedUserIdProviderMode.MANAGED,
                        httpResult.value,
                        paramsHash
                    )
                }
            }

            // Start repeat request timer only if app is in a foreground
            if (isInForeground) {
                // Reached for both error and success results, so a server error is retried after
                // one timer interval.
                taskRunner.start()
            } else {
                refreshWhenGoesToForeground = true
            }
        }
    }

    override fun handleSdkStateChanged(signals: Set<IdentifierUpdateSignal>) {
        // A disabled vendor does nothing here, not even a load from prefs.
        if (!isEnabled) {
            logDebug(this, "Vendor $TAG is disabled and can't handle config change with signals: $signals")
            return
        }
        logDebug(this, "SDK config has been changed with signals: $signals, check a $TAG identifier.")

        // If identifier was not loaded from network loads it from storage
        if (userIdentifier == null) {
            // Storage is read only when no value is held, so an identifier already received from
            // the network is not overwritten; the Triple holds mode, a list whose first element is
            // the value, and the params hash.
            val identifier: Triple<ExtendedUserIdProviderMode, List<String>, String>? =
                loadExtUserIdFromPrefs(this)
            if (identifier != null) {
                mode = identifier.first
                validParamsHash = identifier.third
                logDebug(this, "$TAG identifier has been loaded: ${identifier.second.first()} with params hash: $validParamsHash")
                userIdentifier = identifier.second.first()
                onIdentifierUpdated(this)
            }
        }

        // A value loaded above stays available even when requests are not allowed.
        if (!isAllowedToSendRequest) {
            logDebug(this, "$TAG is not allowed to refresh identifier from server")
            return
        }

        // A refresh is only triggered when at least one incoming signal is among this provider's
        // trigger signals.
        if (!hasAtLeastOneTriggerSignal(this, signals)) {
            logDebug(this, "$TAG will not refresh identifier because requested signals are not a trigger signals. Requested signals: $signals, trigger signals: $triggerSignals")
            return
        }

        if (!isInForeground) { // Postpone refresh until SDK will go to a foreground
            refreshWhenGoesToForeground = true
        } else {
            refreshIdentifier()
        }
    }

    override fun onApplicationInBackground() {
        // Only the flag changes; the timer is not stopped, but refreshIdentifier returns early
        // while this is false.
        isInForeground = false
    }

    override fun onApplicationInForeground() {
        isInForeground = true
        // The foreground flag is set before this check, so it stays accurate even for a disabled
        // vendor.
        if (!isEnabled) { // Skip if vendor is disabled
            return
        }
        if (refreshWhenGoesToForeground) {
            // Cleared before posting, so repeated foreground events post at most one refresh for
            // each deferral.
            refreshWhenGoesToForeground = false
            globalHandler.post { // make sure that timer runs on UI thread
                refreshIdentifier()
            }
        }
    }

    override fun setDirectUserIdValue(value: String) {
        if (!isEnabled) {
            logDebug(this, "Vendor $TAG is disabled and can't be changed direct user ID to: $value")
            return
        }

        logDebug(this, "Set direct UserId value for $TAG: $value")
        try {
            // An empty value in MANAGED mode does nothing; in DIRECT mode it clears the value,
            // hash and storage, then starts a managed refresh at once.
            if (value.isEmpty()) {
                if (mode == ExtendedUserIdProviderMode.MANAGED) {
                    return
                }
                logDebug(this, "A UserId value is an empty string. Switch Provider Mode to MANAGED")
                userIdentifier = null
                validParamsHash = ""
                mode = ExtendedUserIdProviderMode.MANAGED
                // Clear stored direct identifier from previous session
                clearExtUserIdFromPrefs(this)
                onIdentifierUpdated(this)
                // With validParamsHash now empty, this sends a request unless the provider is in
                // background or not allowed to send.
                refreshIdentifier()
            } else {
                logDebug(this, "Apply $TAG new identifier and switch to a DIRECT Mode. New identifier: $value")
                mode = ExtendedUserIdProviderMode.DIRECT
                taskRunner.reset() // stop timer
                // An empty params hash is stored for direct values. validParamsHash is not touched
                // here; it is cleared when an empty value switches back to MANAGED.
                onNewUserIdentifierReceived(ExtendedUserIdProviderMode.DIRECT, value, "")
            }
        } catch (e: Throwable) {
            // Any failure in either branch is logged and not rethrown to the caller.
            StabilityHelper.logException(this, e)
        }
    }

    /**
     * Returns an empty map when no identifier is held or the vendor is disabled, because the
     * getter then yields null.
     */
    override fun toHttpParams(): Map<String, String> {
        return userIdentifier?.let {
            mapOf(httpParamName to it)
        } ?: emptyMap()
    }
}
