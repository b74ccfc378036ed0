/*
 * Implements AppDatabase for Room. createOpenHelper supplies the SQL that builds and drops the
 * four tables, checks an existing schema and turns foreign keys on at each open.
 * createInvalidationTracker names the tables watched for writes, clearAllTables empties them
 * children first inside one transaction, and getPlaceDao lazily creates one PlaceDao_Impl that all
 * callers share. The table definitions here must stay in step with the entities and the version 1
 * declared on AppDatabase.
 */
package com.dravelin.chinaapp.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Declared volatile so that a DAO created under the lock in getPlaceDao is seen fully by threads
   * that read it without locking.
   */
  public volatile PlaceDao _placeDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here must equal the version on AppDatabase. The first string after the delegate is
    // the same value that createAllTables stores in room_master_table; RoomOpenHelper compares the
    // two on open, so they must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Place.id has no AUTOINCREMENT, so ids come from the caller and a REPLACE insert with an
        // existing id overwrites that row. isFavorites is the only other NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Place` (`id` INTEGER NOT NULL, `name` TEXT, `sale` REAL, `address` TEXT, `latitude` REAL, `longitude` REAL, `payMethods` TEXT, `description` TEXT, `gift` INTEGER, `isFavorites` INTEGER NOT NULL, `isExcursion` INTEGER, PRIMARY KEY(`id`))");
        // With NO ACTION and foreign keys on, a Photo must name an existing Place id, and deleting
        // a Place that still has photos fails instead of cascading.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Photo` (`id` INTEGER NOT NULL, `place_id` INTEGER NOT NULL, `content` TEXT, `isMain` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`place_id`) REFERENCES `Place`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_Photo_place_id` ON `Photo` (`place_id`)");
        // Category is keyed by the AUTOINCREMENT column category_key, so neither category_id nor
        // place_id is unique and several rows may share either one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`category_id` INTEGER NOT NULL, `category_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_id` INTEGER NOT NULL, `category_name` TEXT, `category_type` TEXT, FOREIGN KEY(`place_id`) REFERENCES `Place`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_Category_place_id` ON `Category` (`place_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryNetwork` (`categorynetwork_id` INTEGER NOT NULL, `categorynetwork_key` INTEGER NOT NULL, `categorynetwork_name` TEXT, `categorynetwork_type` TEXT, PRIMARY KEY(`categorynetwork_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at that id however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f52ca7aa2e991f33d74a46a0937468ab\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // With fallbackToDestructiveMigration, Room calls this on a version change before it
        // recreates the tables, so all stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `Place`");
        _db.execSQL("DROP TABLE IF EXISTS `Photo`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryNetwork`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no RoomDatabase.Callback was added to the builder, as in
        // AppDatabase.getInstance; otherwise each callback is told in the order it was registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite starts every connection with foreign key enforcement off, so without this line
        // the references from Photo and Category to Place would go unchecked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives its name, its type, whether it is NOT NULL and its position in the
        // primary key (0 for none). TableInfo.read fetches what the file really holds, and any
        // difference throws.
        final HashMap<String, TableInfo.Column> _columnsPlace = new HashMap<String, TableInfo.Column>(11);
        _columnsPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlace.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlace.put("sale", new TableInfo.Column("sale", "REAL", false, 0));
        _columnsPlace.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsPlace.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsPlace.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsPlace.put("payMethods", new TableInfo.Column("payMethods", "TEXT", false, 0));
        _columnsPlace.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPlace.put("gift", new TableInfo.Column("gift", "INTEGER", false, 0));
        _columnsPlace.put("isFavorites", new TableInfo.Column("isFavorites", "INTEGER", true, 0));
        _columnsPlace.put("isExcursion", new TableInfo.Column("isExcursion", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlace = new TableInfo("Place", _columnsPlace, _foreignKeysPlace, _indicesPlace);
        final TableInfo _existingPlace = TableInfo.read(_db, "Place");
        // Fails on any difference in a column, foreign key or index. For example, a migration that
        // left isFavorites nullable would stop the open here.
        if (! _infoPlace.equals(_existingPlace)) {
          throw new IllegalStateException("Migration didn't properly handle Place(com.dravelin.chinaapp.api.pojo.Place).\n"
                  + " Expected:\n" + _infoPlace + "\n"
                  + " Found:\n" + _existingPlace);
        }
        final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(5);
        _columnsPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPhoto.put("place_id", new TableInfo.Column("place_id", "INTEGER", true, 0));
        _columnsPhoto.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsPhoto.put("isMain", new TableInfo.Column("isMain", "INTEGER", true, 0));
        _columnsPhoto.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoto = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPhoto.add(new TableInfo.ForeignKey("Place", "NO ACTION", "NO ACTION", Arrays.asList("place_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(1);
        // false marks the index as not unique, which matches the plain CREATE INDEX in
        // createAllTables.
        _indicesPhoto.add(new TableInfo.Index("index_Photo_place_id", false, Arrays.asList("place_id")));
        final TableInfo _infoPhoto = new TableInfo("Photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
        final TableInfo _existingPhoto = TableInfo.read(_db, "Photo");
        if (! _infoPhoto.equals(_existingPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle Photo(com.dravelin.chinaapp.api.pojo.Photo).\n"
                  + " Expected:\n" + _infoPhoto + "\n"
                  + " Found:\n" + _existingPhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsCategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        // Position 1 puts category_key, not category_id, in the primary key, as in the CREATE
        // TABLE.
        _columnsCategory.put("category_key", new TableInfo.Column("category_key", "INTEGER", true, 1));
        _columnsCategory.put("place_id", new TableInfo.Column("place_id", "INTEGER", true, 0));
        _columnsCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsCategory.put("category_type", new TableInfo.Column("category_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCategory.add(new TableInfo.ForeignKey("Place", "NO ACTION", "NO ACTION", Arrays.asList("place_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(1);
        _indicesCategory.add(new TableInfo.Index("index_Category_place_id", false, Arrays.asList("place_id")));
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle Category(com.dravelin.chinaapp.api.pojo.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryNetwork = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryNetwork.put("categorynetwork_id", new TableInfo.Column("categorynetwork_id", "INTEGER", true, 1));
        _columnsCategoryNetwork.put("categorynetwork_key", new TableInfo.Column("categorynetwork_key", "INTEGER", true, 0));
        _columnsCategoryNetwork.put("categorynetwork_name", new TableInfo.Column("categorynetwork_name", "TEXT", false, 0));
        _columnsCategoryNetwork.put("categorynetwork_type", new TableInfo.Column("categorynetwork_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryNetwork = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryNetwork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryNetwork = new TableInfo("CategoryNetwork", _columnsCategoryNetwork, _foreignKeysCategoryNetwork, _indicesCategoryNetwork);
        final TableInfo _existingCategoryNetwork = TableInfo.read(_db, "CategoryNetwork");
        if (! _infoCategoryNetwork.equals(_existingCategoryNetwork)) {
          throw new IllegalStateException("Migration didn't properly handle CategoryNetwork(com.dravelin.chinaapp.api.pojo.CategoryNetwork).\n"
                  + " Expected:\n" + _infoCategoryNetwork + "\n"
                  + " Found:\n" + _existingCategoryNetwork);
        }
      }
    }, "f52ca7aa2e991f33d74a46a0937468ab", "7a5af6ac35fb2c27356189c3bd504e9b");
    // The helper is named after the database name given to the builder, PLACES via AppDatabase,
    // and the configured factory chooses which SQLite helper is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Place","Photo","Category","CategoryNetwork");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21 on, foreign key checks are deferred to commit inside the transaction; below that
    // they are switched off for the whole clear and turned back on in finally.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks run at commit, when every table is already empty, so no reference can
        // fail part way through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Photo and Category reference Place, so they are emptied before it; CategoryNetwork has no
      // links to the other tables.
      _db.execSQL("DELETE FROM `Photo`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `Place`");
      _db.execSQL("DELETE FROM `CategoryNetwork`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // In WAL mode a full checkpoint writes the changes back into the main database file; the
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds one open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PlaceDao getPlaceDao() {
    // The unlocked read serves the common case, and the second check under the lock stops two
    // racing threads from each building a PlaceDao_Impl.
    if (_placeDao != null) {
      return _placeDao;
    } else {
      synchronized(this) {
        if(_placeDao == null) {
          _placeDao = new PlaceDao_Impl(this);
        }
        return _placeDao;
      }
    }
  }
}
