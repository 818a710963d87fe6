/*
 * Combines the load check and rewarded ad creation into one type.
 */
package com.lorrafen.ads.lanvitec

interface LanviTecManagerExt : LanviTecManager, LanviTecRewardedManager
