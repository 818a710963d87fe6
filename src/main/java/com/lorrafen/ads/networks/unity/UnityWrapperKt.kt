/*
 * Shared name of the manifest meta-data key that holds the Unity game id.
 */
@file:JvmName("UnityWrapperKt")

package com.lorrafen.ads.networks.unity

internal const val UNITY_GAME_ID_META: String = "com.lorrafen.UnityGameId"
