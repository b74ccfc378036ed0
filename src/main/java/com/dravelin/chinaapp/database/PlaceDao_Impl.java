/*
 * Implements PlaceDao on Room's SQLite database for four tables: Place, Photo, Category and
 * CategoryNetwork. Writes go through insertion adapters using INSERT OR REPLACE, plus one UPDATE
 * OR ABORT adapter for Place. Each call runs in its own transaction, so a failure rolls back the
 * whole batch. Reads bind a RoomSQLiteQuery, walk the cursor and map rows through the shared row
 * helpers. Synchronous reads run on the calling thread and release the statement at once. The two
 * Single reads query on each subscription and release their statement only when finalized.
 */
package com.dravelin.chinaapp.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;
import io.reactivex.Single;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class PlaceDao_Impl extends PlaceDao {
  /**
   * Every statement and transaction below runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter reuses one compiled statement for every row of a list it is given.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlace;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryNetwork;

  private final EntityInsertionAdapter __insertionAdapterOfPhoto;

  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  /**
   * Updates a Place matched by its id. OR ABORT makes a constraint failure throw and undoes that
   * statement.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPlace;

  public PlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlace = new EntityInsertionAdapter<Place>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row with the same id and inserts the new one, so saving a place
        // overwrites all 11 columns. For example, saving a fresh copy with isFavorites false over
        // a favourite place clears its flag.
        return "INSERT OR REPLACE INTO `Place`(`id`,`name`,`sale`,`address`,`latitude`,`longitude`,`payMethods`,`description`,`gift`,`isFavorites`,`isExcursion`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Place value) {
        __bindPlace(stmt, value);
      }
    };
    this.__insertionAdapterOfCategoryNetwork = new EntityInsertionAdapter<CategoryNetwork>(__db) {
      @Override
      public String createQuery() {
        // A network whose id is already stored replaces that row.
        return "INSERT OR REPLACE INTO `CategoryNetwork`(`categorynetwork_id`,`categorynetwork_key`,`categorynetwork_name`,`categorynetwork_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryNetwork value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.key);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
      }
    };
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Photo`(`id`,`place_id`,`content`,`isMain`,`description`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        // Photo ids come from the server, so a photo saved twice keeps one row.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.placeId);
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        final int _tmp;
        // SQLite has no boolean type: true is bound as 1, false as 0.
        _tmp = value.isMain ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
      }
    };
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif turns key 0 into NULL, which makes SQLite pick a new autoincrement key. A
        // Category built with the default key 0 is therefore added as a new row. One read back
        // from the table, carrying its key, replaces its own row.
        return "INSERT OR REPLACE INTO `Category`(`category_id`,`category_key`,`place_id`,`category_name`,`category_type`) VALUES (?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.key);
        stmt.bindLong(3, value.placeId);
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
      }
    };
    this.__updateAdapterOfPlace = new EntityDeletionOrUpdateAdapter<Place>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, so updatePlace and updateDescription both rewrite the
        // whole row.
        return "UPDATE OR ABORT `Place` SET `id` = ?,`name` = ?,`sale` = ?,`address` = ?,`latitude` = ?,`longitude` = ?,`payMethods` = ?,`description` = ?,`gift` = ?,`isFavorites` = ?,`isExcursion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Place value) {
        __bindPlace(stmt, value);
        // Index 12 is the WHERE id. For place 7, both index 1 and index 12 get 7, so the row keeps
        // its id, and a place not in the table changes nothing.
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.id);
        }
      }
    };
  }

  @Override
  public void setPlaces(List<Place> places) {
    // One transaction for the whole list. If any row fails, endTransaction runs without the
    // success mark and no row of the batch is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlace.insert(places);
      // Reached only when every insert succeeded; endTransaction then commits.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setCategoryNetworks(List<CategoryNetwork> categoryNetworks) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryNetwork.insert(categoryNetworks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setListPhoto(List<Photo> photos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoto.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setCategory(Category category) {
    // Its placeId must name a Place already in the table, or the foreign key makes the insert
    // fail.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlace(Place place) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPlace.handle(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDescription(Place place) {
    // Runs the same full-row update as updatePlace, so the whole Place is written, not only its
    // description.
    __db.beginTransaction();
    try {
      __updateAdapterOfPlace.handle(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Place> getPlace(int placeId) {
    // The transaction spans only the call that builds the Single, and it has ended before anyone
    // subscribes.
    __db.beginTransaction();
    try {
      Single<Place> _result = super.getPlace(placeId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Place>> getPlacesList() {
    // Same pattern as getPlace: the transaction covers building the Single, not its later
    // subscription.
    __db.beginTransaction();
    try {
      Single<List<Place>> _result = super.getPlacesList();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Place>> getFavouritePlaces() {
    // Same pattern as getPlace: the transaction covers building the Single only.
    __db.beginTransaction();
    try {
      Single<List<Place>> _result = super.getFavouritePlaces();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Place> getListPlaces() {
    // Runs at once on the calling thread and returns every stored place, or an empty list.
    final String _sql = "SELECT * FROM Place";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryPlaces(_statement);
  }

  @Override
  public Single<List<Category>> getCategoryList() {
    final String _sql = "SELECT * FROM Category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing is queried until subscription, and each subscription runs the query again on the
    // subscribing thread.
    return Single.fromCallable(new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        // Categories are stored once per place, so a type used by three places comes back three
        // times. Category.equals on id lets a caller merge them.
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Category _item;
            _item = __categoryFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound for later subscriptions and returns to Room's pool only when
      // this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Photo> getPhotoList(int placeId) {
    // Returns one place's photos in cursor order, or an empty list when it has none.
    final String _sql = "SELECT * FROM Photo WHERE place_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, so the mapping does not depend
      // on the order of SELECT *.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfIsMain = _cursor.getColumnIndexOrThrow("isMain");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Photo _item;
        _item = new Photo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.placeId = _cursor.getInt(_cursorIndexOfPlaceId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMain);
        // Any nonzero value reads as true.
        _item.isMain = _tmp != 0;
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed. After release the pool may hand the statement to
      // another query, so it must not be used again.
      _statement.release();
    }
  }

  @Override
  public Place getPlaceById(int placeId) {
    // Null when no place has that id; getCurrentPlace runs the same query.
    final String _sql = "SELECT * FROM Place WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placeId);
    return __queryPlace(_statement);
  }

  @Override
  public Category getCategory(int placeId) {
    // Only the first row is read. Without ORDER BY, SQLite decides which row comes first when one
    // place has several.
    final String _sql = "SELECT * FROM Category WHERE place_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Category _result;
      if(_cursor.moveToFirst()) {
        _result = __categoryFromCursor(_cursor);
      } else {
        // Null when no category was stored for the place.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<CategoryNetwork>> getCategoryNetwork() {
    // SQLite matches table names regardless of case, so this reads the CategoryNetwork table.
    final String _sql = "SELECT * FROM categorynetwork";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CategoryNetwork>>() {
      @Override
      public List<CategoryNetwork> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("categorynetwork_id");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("categorynetwork_key");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("categorynetwork_name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("categorynetwork_type");
          final List<CategoryNetwork> _result = new ArrayList<CategoryNetwork>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryNetwork _item;
            _item = new CategoryNetwork();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.key = _cursor.getInt(_cursorIndexOfKey);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Place> getPlacesFavourite() {
    // Favourites are the rows whose isFavorites was stored as 1.
    final String _sql = "SELECT * FROM Place WHERE isFavorites=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryPlaces(_statement);
  }

  @Override
  public int[] getPlaceIds(boolean isFavorites) {
    final String _sql = "SELECT * FROM Place WHERE isFavorites=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is bound as 1 or 0, matching how isFavorites is stored.
    _tmp = isFavorites ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count and filled in cursor order.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        // Each entry is column 0 of its row, the first column that SELECT * returns.
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean getStatusFavoriteOfPlace(int placeId) {
    // Only one column is selected, so column 0 below is isFavorites.
    final String _sql = "SELECT isFavorites FROM Place WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // A place that is not stored counts as not favourite.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Place getCurrentPlace(int placeId) {
    final String _sql = "SELECT * FROM Place WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placeId);
    return __queryPlace(_statement);
  }

  /**
   * Binds the 11 Place columns in table order, at indexes 1 to 11.
   */
  private static void __bindPlace(SupportSQLiteStatement stmt, Place value) {
    // Boxed fields bind NULL when null. Passing a null Integer or Double to bindLong or bindDouble
    // would unbox it and throw.
    if (value.id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.id);
    }
    if (value.name == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.name);
    }
    if (value.sale == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindDouble(3, value.sale);
    }
    if (value.address == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.address);
    }
    if (value.latitude == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindDouble(5, value.latitude);
    }
    if (value.longitude == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindDouble(6, value.longitude);
    }
    if (value.payMethods == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.payMethods);
    }
    if (value.description == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.description);
    }
    final Integer _tmp;
    // A null Boolean binds NULL, true binds 1 and false binds 0, so null comes back as null after
    // a round trip.
    _tmp = value.gift == null ? null : (value.gift ? 1 : 0);
    if (_tmp == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, _tmp);
    }
    final int _tmp_1;
    // isFavorites is primitive and always binds 0 or 1.
    _tmp_1 = value.isFavorites ? 1 : 0;
    stmt.bindLong(10, _tmp_1);
    final Integer _tmp_2;
    _tmp_2 = value.isExcursion == null ? null : (value.isExcursion ? 1 : 0);
    if (_tmp_2 == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, _tmp_2);
    }
  }

  /**
   * Runs a Place query and returns every row; releases the statement.
   */
  private List<Place> __queryPlaces(RoomSQLiteQuery _statement) {
    // Shared by getListPlaces and getPlacesFavourite; the statement must already be bound.
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Place> _result = new ArrayList<Place>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Place _item;
        _item = __placeFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // After this the statement belongs to Room's pool again, so callers must not use it.
      _statement.release();
    }
  }

  /**
   * Runs a Place query and returns the first row, or null when there is none; releases the
   * statement.
   */
  private Place __queryPlace(RoomSQLiteQuery _statement) {
    // Shared by getPlaceById and getCurrentPlace.
    final Cursor _cursor = __db.query(_statement);
    try {
      final Place _result;
      // moveToFirst reads one row even if the query matched more.
      if(_cursor.moveToFirst()) {
        _result = __placeFromCursor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up by name on every call, which means once per row. A missing column
   * makes getColumnIndexOrThrow throw IllegalArgumentException.
   */
  private static Place __placeFromCursor(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
    final int _cursorIndexOfSale = _cursor.getColumnIndexOrThrow("sale");
    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
    final int _cursorIndexOfPayMethods = _cursor.getColumnIndexOrThrow("payMethods");
    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
    final int _cursorIndexOfGift = _cursor.getColumnIndexOrThrow("gift");
    final int _cursorIndexOfIsFavorites = _cursor.getColumnIndexOrThrow("isFavorites");
    final int _cursorIndexOfIsExcursion = _cursor.getColumnIndexOrThrow("isExcursion");
    final Place _entity;
    _entity = new Place();
    // isNull is checked first for each boxed column, so NULL stays null instead of becoming 0 or
    // 0.0.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _entity.id = null;
    } else {
      _entity.id = _cursor.getInt(_cursorIndexOfId);
    }
    // getString returns null for a NULL column, so text fields need no check.
    _entity.name = _cursor.getString(_cursorIndexOfName);
    if (_cursor.isNull(_cursorIndexOfSale)) {
      _entity.sale = null;
    } else {
      _entity.sale = _cursor.getDouble(_cursorIndexOfSale);
    }
    _entity.address = _cursor.getString(_cursorIndexOfAddress);
    if (_cursor.isNull(_cursorIndexOfLatitude)) {
      _entity.latitude = null;
    } else {
      _entity.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
    }
    if (_cursor.isNull(_cursorIndexOfLongitude)) {
      _entity.longitude = null;
    } else {
      _entity.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
    }
    _entity.payMethods = _cursor.getString(_cursorIndexOfPayMethods);
    _entity.description = _cursor.getString(_cursorIndexOfDescription);
    final Integer _tmp;
    if (_cursor.isNull(_cursorIndexOfGift)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getInt(_cursorIndexOfGift);
    }
    // Stored 1 and 0 come back as true and false, and NULL as null; any nonzero value counts as
    // true.
    _entity.gift = _tmp == null ? null : _tmp != 0;
    final int _tmp_1;
    _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorites);
    _entity.isFavorites = _tmp_1 != 0;
    final Integer _tmp_2;
    if (_cursor.isNull(_cursorIndexOfIsExcursion)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getInt(_cursorIndexOfIsExcursion);
    }
    _entity.isExcursion = _tmp_2 == null ? null : _tmp_2 != 0;
    return _entity;
  }

  /**
   * Maps one Category row. key comes back as SQLite assigned it, so saving this object again
   * replaces its row instead of adding one.
   */
  private static Category __categoryFromCursor(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("category_id");
    final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("category_key");
    final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("category_name");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("category_type");
    final Category _entity;
    _entity = new Category();
    _entity.id = _cursor.getInt(_cursorIndexOfId);
    _entity.key = _cursor.getInt(_cursorIndexOfKey);
    _entity.placeId = _cursor.getInt(_cursorIndexOfPlaceId);
    _entity.name = _cursor.getString(_cursorIndexOfName);
    _entity.type = _cursor.getString(_cursorIndexOfType);
    return _entity;
  }
}
