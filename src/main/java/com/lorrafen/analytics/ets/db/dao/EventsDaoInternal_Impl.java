/*
 * Stores, reads and deletes analytics events in the Room `events` table. Every write runs inside
 * its own transaction on the shared `RoomDatabase`: entity adapters handle inserts, deletes and
 * updates, and three reusable statements handle bulk changes through `execute`. Row reads go
 * through `query`, which maps each row to an `EventDbo`. The `is_immediate` flag splits rows into
 * immediate and batch events. The batch read, the batch count and the outdated-event delete only
 * touch rows where the flag is 0.
 */
package com.lorrafen.analytics.ets.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrafen.analytics.ets.db.entity.EventDbo;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO Room builds for {@link EventsDaoInternal} (what Room's annotation processor writes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDaoInternal_Impl implements EventsDaoInternal {
  // Every method runs `assertNotSuspendingTransaction` on this database before it opens a
  // transaction or a cursor.
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<EventDbo> __insertionAdapterOfEventDbo;
  private final EntityDeletionOrUpdateAdapter<EventDbo> __deletionAdapterOfEventDbo;
  private final EntityDeletionOrUpdateAdapter<EventDbo> __updateAdapterOfEventDbo;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;
  private final SharedSQLiteStatement __preparedStmtOfConvertAllImmediateEventsToGeneral;
  private final SharedSQLiteStatement __preparedStmtOfDeleteOutdatedEvents;

  public EventsDaoInternal_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventDbo = new EntityInsertionAdapter<EventDbo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns the next rowid. An
        // `EventDbo` built with id 0 is therefore stored under a new id, which `insertAndReturnId`
        // returns. OR ABORT makes a clashing id throw instead of replacing the row.
        return "INSERT OR ABORT INTO `events` (`id`,`timestamp`,`name`,`payload_text`,`is_immediate`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final EventDbo entity) {
        bindEvent(statement, entity);
      }
    };
    this.__deletionAdapterOfEventDbo = new EntityDeletionOrUpdateAdapter<EventDbo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final EventDbo entity) {
        // Only the id is bound, so a row is deleted whatever its other fields hold.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfEventDbo = new EntityDeletionOrUpdateAdapter<EventDbo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `events` SET `id` = ?,`timestamp` = ?,`name` = ?,`payload_text` = ?,`is_immediate` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final EventDbo entity) {
        bindEvent(statement, entity);
        // Slots 1 to 5 fill the SET list in the same order as the insert. Slot 6 is the WHERE id,
        // so the row is found by the entity's id.
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllEvents = statement(__db, "DELETE FROM events");
    // The bare `WHERE is_immediate` matches any nonzero flag, not just 1.
    this.__preparedStmtOfConvertAllImmediateEventsToGeneral = statement(__db, "UPDATE events SET is_immediate = 0 WHERE is_immediate");
    // Only batch events older than the bound timestamp are removed; immediate events stay at any
    // age.
    this.__preparedStmtOfDeleteOutdatedEvents = statement(__db, "DELETE FROM events WHERE is_immediate = 0 AND timestamp < ?");
  }

  private static SharedSQLiteStatement statement(final RoomDatabase db, final String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        return sql;
      }
    };
  }

  // The bind order must match the column order of the insert and update queries. The boolean is
  // stored as 1 or 0.
  private static void bindEvent(final SupportSQLiteStatement statement, final EventDbo entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getTimestamp());
    statement.bindString(3, entity.getName());
    statement.bindString(4, entity.getPayloadText());
    statement.bindLong(5, entity.isImmediate() ? 1 : 0);
  }

  @Override
  public long insertEvent(final EventDbo event) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEventDbo.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImmediate(final EventDbo event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEventDbo.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBatch(final List<EventDbo> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletes share one transaction, so a failure part way leaves every row in place.
      __deletionAdapterOfEventDbo.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateImmediate(final EventDbo event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEventDbo.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEvents() {
    execute(__preparedStmtOfDeleteAllEvents, null);
  }

  @Override
  public void convertAllImmediateEventsToGeneral() {
    execute(__preparedStmtOfConvertAllImmediateEventsToGeneral, null);
  }

  @Override
  public int deleteOutdatedEvents(final long timestamp) {
    return execute(__preparedStmtOfDeleteOutdatedEvents, timestamp);
  }

  // A null `argument` means the statement has no placeholder. The statement is bound before the
  // transaction starts. It is released in the outer finally, so it returns to its pool even when
  // `beginTransaction` fails. The result is the number of rows changed, which only
  // `deleteOutdatedEvents` passes on.
  private int execute(final SharedSQLiteStatement prepared, final Long argument) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = prepared.acquire();
    if (argument != null) {
      _stmt.bindLong(1, argument);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      prepared.release(_stmt);
    }
  }

  @Override
  public EventDbo getEvent(final long eventId) {
    // The LIMIT keeps at most one row, and an empty result becomes null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE id = ? LIMIT 1", 1);
    _statement.bindLong(1, eventId);
    final List<EventDbo> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<EventDbo> getAllEvents() {
    // This returns immediate and batch events alike, oldest timestamp first.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM events ORDER BY timestamp", 0));
  }

  @Override
  public List<EventDbo> getNextBatch(final int batchSize) {
    // This returns the oldest batch events first. With `batchSize` 50 and 80 batch rows stored,
    // the 50 earliest come back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE is_immediate = 0 ORDER BY timestamp LIMIT ?", 1);
    _statement.bindLong(1, batchSize);
    return query(_statement);
  }

  private List<EventDbo> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPayloadText = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_text");
      final int _cursorIndexOfIsImmediate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_immediate");
      // The row count only sizes the list up front.
      final List<EventDbo> _result = new ArrayList<EventDbo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new EventDbo(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfTimestamp),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfPayloadText),
            _cursor.getInt(_cursorIndexOfIsImmediate) != 0));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getBatchEventCount() {
    // The outer SELECT always yields exactly one row holding the count. The 0 fallback only
    // applies if the cursor has no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT (SELECT COUNT(*) FROM events WHERE is_immediate = 0)", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
