/*
 * Gives a main-looper Scheduler whose messages are posted as asynchronous, so they are not held
 * behind sync barriers.
 */
package com.lorrafen.ads.utils

import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object RxSchedulers {
    fun mainAsync(): Scheduler = AndroidSchedulers.from(Looper.getMainLooper(), true)
}
