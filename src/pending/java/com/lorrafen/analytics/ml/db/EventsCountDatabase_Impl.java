/*
 * Room database implementation over the single "events_count" table, matching the other database
 * class in structure. Room gets its open delegate and an invalidation tracker with no shadow
 * tables or views, and clearing empties just that table. No type converters are required for
 * EventsCountDao and no auto-migrations are defined. eventsCount lazily creates one
 * EventsCountDaoImpl on first use and returns that same instance on every later call.
 */
package com.lorrafen.analytics.ml.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eventscountschema.EventsCountOpenDelegate;

import eventscountdao.EventsCountDao;
import eventscountdao.EventsCountDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsCountDatabase_Impl extends EventsCountDatabase {
  public static final int ZERO = 0;
  // Volatile, which the double-checked creation in eventsCount relies on to publish the DAO safely
  // to other threads.
  public volatile EventsCountDaoImpl _eventsCountDaoImpl;

  @Override
  public @NonNull RoomOpenDelegateMarker createOpenDelegate() {
    return new EventsCountOpenDelegate(this);
  }

  @Override
  public @NonNull InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches only events_count, so observers are notified of changes to that table
    // alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events_count");
  }

  @Override
  public void clearAllTables() {
    // Empties events_count without foreign-key handling, as signalled by the false argument.
    super.performClear(false, "events_count");
  }

  @Override
  public @NonNull Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventsCountDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public @NonNull Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty set: this database has no auto-migration specs, and getAutoMigrations below likewise
    // returns an empty list.
    return _autoMigrationSpecsSet;
  }

  @Override
  public @NonNull List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public EventsCountDao eventsCount() {
    // An already created DAO is returned without locking; otherwise the null check is repeated
    // under the lock, so a racing thread reuses the instance built first.
    if (_eventsCountDaoImpl != null) {
      return _eventsCountDaoImpl;
    } else {
      synchronized(this) {
        if(_eventsCountDaoImpl == null) {
          _eventsCountDaoImpl = new EventsCountDaoImpl(this);
        }
        return _eventsCountDaoImpl;
      }
    }
  }
}
