package com.lorrafen.analytics.ets

import androidx.annotation.IntDef
import com.lorrafen.PublicApi

/**
 * How to run the Ets tracker
 */
@PublicApi
@IntDef(flag = false,
        value = [
            EtsTrackerMode.ETS,
            EtsTrackerMode.AWS
        ])
/**
 * flag = false means a mode is one exclusive value, never OR-combined. Runtime retention keeps it
 * visible to reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class EtsTrackerMode {

    companion object {
        /**
         * Run in ETS mode only,
         *
         * @see [BaseEtsAdapter]
         */
        const val ETS = 0

        /**
         * Run in AWS mode only
         *
         * @see [AwsAdapter]
         */
        const val AWS = 1
    }
}
