/*
 * Room database implementation over the single "events" table. It supplies the schema open
 * delegate and an invalidation tracker with no shadow tables or views. It clears that table on
 * request and declares no type converters for EventDao and no auto-migrations. getEventDao lazily
 * builds one EventDaoImpl, bound to this database, that every caller then shares.
 */
package com.lorrafen.analytics.fairfax.data.storage.db;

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

import fairfaxschema.FairFaxOpenDelegate;

import fairfaxdao.EventDao;
import fairfaxdao.EventDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FairFaxDatabase_Impl extends FairFaxDatabase {
  public static final int ZERO = 0;
  // Volatile so a DAO published under the lock is seen fully built by threads that read it without
  // locking.
  public volatile EventDaoImpl _eventDaoImpl;

  @Override
  public @NonNull RoomOpenDelegateMarker createOpenDelegate() {
    return new FairFaxOpenDelegate(this);
  }

  @Override
  public @NonNull InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
  }

  @Override
  public void clearAllTables() {
    // The false argument tells Room that no foreign-key handling is needed while emptying the
    // table.
    super.performClear(false, "events");
  }

  @Override
  public @NonNull Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty converter list, so Room has no converter classes to
    // provide for it.
    _typeConvertersMap.put(EventDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public @NonNull Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public @NonNull List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public EventDao getEventDao() {
    // Fast path without locking; the check is repeated inside the lock so two racing threads still
    // create only one instance.
    if (_eventDaoImpl != null) {
      return _eventDaoImpl;
    } else {
      synchronized(this) {
        if(_eventDaoImpl == null) {
          _eventDaoImpl = new EventDaoImpl(this);
        }
        return _eventDaoImpl;
      }
    }
  }
}
