package com.zalmefen.connect.dbhandlers;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * Inserts or updates a list of items in one DAO batch call.
 */
public class BatchUpserter {
  final RuntimeExceptionDao<Object, Integer> dao;
  final List<Object> items;
  private final Class<?> dataClass;

  public BatchUpserter(RuntimeExceptionDao<Object, Integer> dao, List<Object> items,
      Class<?> dataClass) {
    this.dao = dao;
    this.items = items;
    this.dataClass = dataClass;
  }

  public void executeBatch() {
    try {
      // An exception from the batch is printed; the caller receives no signal of it.
      dao.callBatchTasks(new BatchUpsertTask(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
