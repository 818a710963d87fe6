/*
 * Builds Room's open helper for the ETS events database. The delegate creates the events table and
 * Room's master table on first open, drops events when Room resets the schema, hands the open
 * database to the invalidation tracker, and accepts any existing schema. clearAllTables empties
 * events in a transaction and then compacts the file. eventsDaoInternal lazily creates one DAO per
 * database instance.
 */
package com.lorrafen.analytics.ets.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorrafen.analytics.ets.db.dao.EventsDaoInternal;
import com.lorrafen.analytics.ets.db.dao.EventsDaoInternal_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The database Room builds for {@link EtsDatabase} (what Room's annotation processor writes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EtsDatabase_Impl extends EtsDatabase {
  // Written into room_master_table and checked by Room when the file is opened. The same value is
  // passed as both the identity hash and the legacy hash.
  private static final String IDENTITY_HASH = "ets_events_v2";

  private volatile EventsDaoInternal _eventsDaoInternal;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 given here is the schema version and matches the version on EtsDatabase's @Database
    // annotation.
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, and SQLite assigns id on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `payload_text` TEXT NOT NULL, `is_immediate` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is Room's fixed key for the identity row. INSERT OR REPLACE keeps a single row in
        // the master table.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only events is dropped; room_master_table stays, and its row is rewritten by
        // createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `events`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the opened database on the RoomDatabase before the invalidation tracker is set up
        // on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Always reports the schema as valid, so an existing file is opened without comparing its
        // tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(new RoomOpenHelper(config, _delegate, IDENTITY_HASH, IDENTITY_HASH)).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, and only the events table is watched for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "events");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends, so the checkpoint and compaction happen even
      // if the DELETE fails. VACUUM is skipped while an outer transaction is open, since SQLite
      // cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventsDaoInternal eventsDaoInternal() {
    // Fast path without the lock. The field is volatile, so a DAO set by another thread is seen
    // here.
    if (_eventsDaoInternal != null) {
      return _eventsDaoInternal;
    }
    synchronized (this) {
      // Checked again under the lock so that two threads passing the first check still create only
      // one DAO.
      if (_eventsDaoInternal == null) {
        _eventsDaoInternal = new EventsDaoInternal_Impl(this);
      }
      return _eventsDaoInternal;
    }
  }
}
