/*
 * Holds one OrmLite SQLite helper for the app database and exposes static methods that query,
 * write and delete rows of any mapped model class. init must run once with a Context before any
 * static method, because each goes through the static instance to get a RuntimeExceptionDao from
 * getCachedDao. Most operations catch and print their exceptions, so callers see failure only as a
 * null list, false, or no change. onCreate builds all ten tables; onUpgrade runs a falling-through
 * chain of per-version migrations and then reruns onCreate to add any table still missing.
 */
package com.zalmefen.connect.dbhandlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.connect.models.ModelCheersRule;
import com.zalmefen.connect.models.ModelDeliveryRule;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.models.ModelLocationItem;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletAttributes;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.scbentertainer.R;

import java.sql.SQLException;
import java.util.List;

public class EntertainerDatabaseHandler extends OrmLiteSqliteOpenHelper {
  /** variable to cache the dao object. */
  private static RuntimeExceptionDao<?, ?> cachedDao = null;
  /**
   * Set once by init and never cleared, not even by close; every static method dereferences it.
   */
  private static EntertainerDatabaseHandler instance = null;  
  
  private EntertainerDatabaseHandler(Context context) {
    // Opens scb_App_Database.db at schema version 10 with the default cursor factory and an
    // OrmLite table config read from a raw resource; onUpgrade has cases for stored versions 2 to
    // 9.
    super(context, "scb_App_Database.db", null, 10, R.raw.entertainer_ormlite_config);
  }

  /**
   * Returns list of models fetched from db using model class passed
   *
   * @param tableClass  Specified the class representing the database table.
   * @return List of Model Objects.
   */

  public static List queryAll(Class<?> tableClass) {
    // Stays null if the DAO lookup or query throws, so callers get null rather than an empty list;
    // the other query methods below behave the same way.
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }

  public static List queryByLongField(Class<?> tableClass, String fieldName, long value) {
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      // fieldName must name a mapped column of tableClass; otherwise OrmLite throws and the method
      // returns null.
      qb1.where().eq(fieldName, value);
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }
  
  public static List queryByTwoLongFields(
      Class<?> tableClass, String fieldName1, long value1, String fieldName2,long value2) {
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      // Both conditions must hold: with a=3 and b=7, only rows whose a is 3 and whose b is 7
      // match.
      qb1.where().eq(fieldName1, value1).and().eq(fieldName2,value2);
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }
  
  public static List queryByLongAndStringFields(
      Class<?> tableClass, String fieldName1, long value, String fieldName2,String strValue) {
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      // Same AND shape as queryByTwoLongFields, except the second value is compared as a string.
      qb1.where().eq(fieldName1, value).and().eq(fieldName2,strValue);
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }
  
  public static List queryByStringField(Class<?> tableClass, String fieldName, String value) {
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      qb1.where().eq(fieldName, value);
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }
  
  public static List queryByIdsIn(Class<?> tableClass, String fieldName, List<Long> values) {
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      // A row matches when fieldName equals any listed value; a duplicate id in the list does not
      // return the row twice.
      qb1.where().in(fieldName, values);
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }
  
  public static void init(final Context context) {
    // Only the first call builds the helper; later calls, even with a different Context, leave it
    // unchanged.
    if (instance == null) {
      instance = new EntertainerDatabaseHandler(context);
    }
  }

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    // All creations share one try, so an SQLException on one table skips every table after it in
    // this list; because existing tables are left untouched, onUpgrade can call this again.
    try {
      TableUtils.createTableIfNotExists(connectionSource, ModelFilterOptionsItem.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelLocationItem.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelMerchant.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelFavouriteInfo.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelRedeemptionValues.class);
      TableUtils.createTableIfNotExists(connectionSource, CountryItemModel.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelFilterSelectionItem.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelCheersRule.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelDeliveryRule.class);
      TableUtils.createTableIfNotExists(connectionSource, ModelOutletAttributes.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public static void createOrUpdateObject(Class<?> tableClass, Object item) {
    // The raw cast drops the wildcard types so createOrUpdate accepts a plain Object; the item
    // must still be an instance of tableClass for the DAO to map it.
    try {
      ((RuntimeExceptionDao) instance.getCachedDao(tableClass)).createOrUpdate(item);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean updateObject(Object item, Class<?> tableClass) {
    int count = 0;
    try {
      count = ((RuntimeExceptionDao) instance.getCachedDao(tableClass)).update(item);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // False both when no row matched the item's id and when the update threw.
    return count != 0;
  }
  
  public static void deleteObject(Class<?> tableClass, Object arg) {
    try {
      ((RuntimeExceptionDao) instance.getCachedDao(tableClass)).delete(arg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void deleteByTwoLongFields(
      Class<?> tableClass, String fieldName1, long value1, String fieldName2,long value2) {
    try {
      // Deletes the matching rows in SQL without loading them first, unlike deleteAll.
      DeleteBuilder<?, ?> qb = instance.getCachedDao(tableClass).deleteBuilder();
      qb.where().eq(fieldName1, value1).and().eq(fieldName2,value2);
      qb.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void deleteByStringIn(Class<?> tableClass, String fieldName, List values) {
    try {
      DeleteBuilder<?, ?> qb = instance.getCachedDao(tableClass).deleteBuilder();
      qb.where().in(fieldName, values);
      qb.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void deleteList(Class<?> tableClass, List<Object> objects) {
    try {
      ((RuntimeExceptionDao) instance.getCachedDao(tableClass)).delete(objects);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void deleteAll(Class<?> tableClass) {
    try {
      // Every row is read before the delete, so the work grows with the size of the table.
      List<Object> fetchedObject = (List<Object>) instance.getCachedDao(tableClass).queryForAll();
      ((RuntimeExceptionDao) instance.getCachedDao(tableClass)).delete(fetchedObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {

    // each step falls through to the later ones
    switch (oldVersion) {
      // For example, oldVersion 4 enters at case 4 and runs recreateLocationTable, the version 5/6
      // steps, createDeliveryRuleTable, migrateToVersion8 and recreateCheersAndDeliveryTables, in
      // that order; oldVersion 1, or 10 and above, matches no case and runs no step.
      case 2:
        migrateToVersion2(connectionSource);

      case 3:
        migrateToVersion3(connectionSource);

      case 4:
        recreateLocationTable(connectionSource);

      case 5:
      // Stored versions 5 and 6 take the same path.
      case 6:
        createFilterSelectionTable(connectionSource);
        recreateLocationAndCreateCheersTables(connectionSource);

      case 7:
        createDeliveryRuleTable(connectionSource);
        
      case 8:
        migrateToVersion8(connectionSource);
        
      case 9:
        recreateCheersAndDeliveryTables(connectionSource);
        
      default:
        break;
    }
    // Runs after every path through the switch, so a table that no migration step created still
    // gets created here.
    try {
      TableUtils.createTableIfNotExists(connectionSource, ModelFavouriteInfo.class);
      this.onCreate(database, connectionSource);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as queryByLongField but with an int value; returns null on failure.
   */
  public static List getObjectsByID(Class<?> tableClass, String id_field, int id) {
    Object resultToReturn = null;
    try {
      QueryBuilder<?, ?> qb1 = instance.getCachedDao(tableClass).queryBuilder();
      qb1.where().eq(id_field, id);
      resultToReturn = qb1.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (List<?>) resultToReturn;
  }
  
  public static void batchCreateOrUpdate(List items, Class<?> tableClass) {
    // The raw cast fits the wildcard DAO to BatchUpserter's Object/Integer parameter; the DAO
    // lookup sits outside any try, so its exceptions reach the caller, while failures inside the
    // batch are only printed.
    new BatchUpserter((RuntimeExceptionDao) instance.getCachedDao(tableClass), items, tableClass).executeBatch();
  }
  
  public static void batchCreateIfNotExists(List items, Class<?> tableClass) {
    new BatchCreator((RuntimeExceptionDao) instance.getCachedDao(tableClass), items).executeBatch();
  }
  
  private RuntimeExceptionDao<?, ?> getCachedDao(Class<?> clazz) {
    if (cachedDao == null || !clazz.getClass().equals(cachedDao.getDataClass())) {
      cachedDao = getRuntimeExceptionDao(clazz);
    } 
    // The DAO lives in a static field shared by every caller; close clears it.
    return cachedDao;
  }

  @Override
  public void close() {
    super.close();
    // Clearing the field after super.close() makes the next lookup fetch a DAO again instead of
    // reusing one tied to the closed connection.
    cachedDao = null;
  }

  private void migrateToVersion2(ConnectionSource connectionSource) {
    // If the column already exists, the ALTER throws and is only printed, and the steps that
    // follow still run.
    String mig2 = "ALTER TABLE `ModelMerchant` ADD COLUMN merchant_pin STRING;";
    try {
      instance.getCachedDao(ModelMerchant.class).executeRaw(mig2);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // also delete the existing locations and re-create again

    try {
      // The true argument tells TableUtils.dropTable to ignore errors, so this proceeds when the
      // table is absent; stored locations are lost and the table is rebuilt empty.
      TableUtils.dropTable(connectionSource, ModelLocationItem.class, true);
      TableUtils.createTableIfNotExists(connectionSource, ModelLocationItem.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // create the model redeemption table through the helper's own connection source
    try {
      TableUtils.createTableIfNotExists(this.connectionSource, ModelRedeemptionValues.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  private void migrateToVersion3(ConnectionSource connectionSource) {
    try {
      // Discards all stored redemption values and rebuilds the table from the current model
      // mapping.
      TableUtils.dropTable(connectionSource, ModelRedeemptionValues.class, true);
      TableUtils.createTableIfNotExists(connectionSource, ModelRedeemptionValues.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void recreateLocationTable(ConnectionSource connectionSource) {
    try {
      TableUtils.dropTable(connectionSource, ModelLocationItem.class, true);
      TableUtils.createTableIfNotExists(connectionSource, ModelLocationItem.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void recreateLocationAndCreateCheersTables(ConnectionSource connectionSource) {
    try {
      // Kept in its own try so that a failure here still lets the cheers table be created below.
      TableUtils.dropTable(connectionSource, ModelLocationItem.class, true);
      TableUtils.createTableIfNotExists(connectionSource, ModelLocationItem.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      TableUtils.createTableIfNotExists(connectionSource, ModelCheersRule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createFilterSelectionTable(ConnectionSource connectionSource) {
    try {
      TableUtils.createTableIfNotExists(connectionSource, ModelFilterSelectionItem.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createDeliveryRuleTable(ConnectionSource connectionSource) {
    try {
      TableUtils.createTableIfNotExists(connectionSource, ModelDeliveryRule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void recreateCheersAndDeliveryTables(ConnectionSource connectionSource) {
    try {
      // Each table is rebuilt in its own try, so a failure on the cheers table does not stop the
      // delivery table.
      TableUtils.dropTable(connectionSource, ModelCheersRule.class, true);
      TableUtils.createTableIfNotExists(connectionSource, ModelCheersRule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      TableUtils.dropTable(connectionSource, ModelDeliveryRule.class, true);
      TableUtils.createTableIfNotExists(connectionSource, ModelDeliveryRule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void migrateToVersion8(ConnectionSource connectionSource) {
    try {
      TableUtils.createTableIfNotExists(connectionSource, ModelOutletAttributes.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // The column is declared without a type, which SQLite accepts; if it already exists, the
      // error is printed and ignored.
      String mig2 = "ALTER TABLE `ModelMerchant` ADD COLUMN attributes;";
      instance.getCachedDao(ModelMerchant.class).executeRaw(mig2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
