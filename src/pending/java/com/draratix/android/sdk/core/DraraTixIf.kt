package com.draratix.android.sdk.core

import android.content.Context
import androidx.annotation.Keep
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement

/**
 * This is the public interface used by clients for initializing the DraraTix SDK.
 */
@Keep
interface DraraTixIf {

    /**
     * The state of DraraTix.
     */
    val initializationState: DraraTixState

    /**
     * A set of available Placements.
     */
    val placements: Set<Placement>

    /**
     * Get a Placement by name.
     *
     * @param placementName the name of the placement.
     */
    fun getPlacement(placementName: String): Placement

    /**
     * A call used to initialize the DraraTix SDK.
     *
     * @param context the application context.
     * @param distributorId the ID of the distributor.
     * @param userId the user ID.
     * @param listener A listener to notify about initialization results.
     */
    fun initialize(
        context: Context,
        distributorId: String,
        userId: String,
        listener: DraraTixInitializationListener
    )

    /**
     * A call used to initialize the DraraTix SDK.
     *
     * @param context the application context.
     * @param distributorId the ID of the distributor.
     * @param userId the user ID.
     * @param status the consent state of the user.
     * @param listener A listener to notify about initialization results.
     */
    fun initialize(
        context: Context,
        distributorId: String,
        userId: String,
        status: ConsentStatus,
        listener: DraraTixInitializationListener
    )

    /**
     * Set the user's consent status. See [ConsentStatus].
     *
     * @param status the consent state of the user.
     */
    fun setConsentStatus(status: ConsentStatus)

    /**
     * Set the mediator's name, mediator's version and the adapter's version.
     * @param mediatorName the mediator's name
     * @param mediatorVersion the mediator's version
     * @param adapterVersion the adapter's version
     */
    fun setMediationProvider(
        mediatorName: String,
        mediatorVersion: String,
        adapterVersion: String
    )

    /**
     * Set the Unity game's version.
     */
    fun setUnityVersion(unityVersion: String)

    /**
     * The current Server Relay Session Token.
     */
    fun sessionToken(): String

    /**
     * Interface for receiving events during the SDK initialization.
     */
    @Keep
    interface DraraTixInitializationListener {
        /** Called when the initialization has been completed successfully */
        fun initializationComplete()

        /** Called when the initialization fails. */
        fun initializationFailed()
    }
}
