package com.lorrafen.analytics.ets.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lorrafen.analytics.ets.db.dao.EventsDaoInternal
import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * Room database of the ETS events waiting to be sent.
 */
@Database(entities = [EventDbo::class], version = 2, exportSchema = false)
internal abstract class EtsDatabase : RoomDatabase() {

    abstract fun eventsDaoInternal(): EventsDaoInternal
}
