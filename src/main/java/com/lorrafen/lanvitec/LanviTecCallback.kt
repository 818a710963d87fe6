/*
 * Source-only IntDef that limits the cross promo state stream values to the three constants below;
 * it leaves nothing in the runtime code.
 */
package com.lorrafen.lanvitec

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * Basic callbacks of cross promo lifecycle
 */
@IntDef(
    LanviTecCallback.SHOWN,
    LanviTecCallback.CLOSED,
    LanviTecCallback.REWARD
)
@Retention(AnnotationRetention.SOURCE)
public annotation class LanviTecCallback {
    companion object {
        public const val SHOWN = 101
        public const val CLOSED = 102
        public const val REWARD = 103
    }
}
