package com.zalmefen.connect.dbhandlers;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * Inserts a list of items in one DAO batch, skipping those already stored.
 */
public class BatchCreator {
  final RuntimeExceptionDao<Object, Integer> dao;
  final List<Object> items;

  public BatchCreator(RuntimeExceptionDao<Object, Integer> dao, List<Object> items) {
    this.dao = dao;
    this.items = items;
  }

  public void executeBatch() {
    try {
      // Exceptions from the batch are printed and not rethrown, so the caller cannot tell that it
      // failed.
      dao.callBatchTasks(new BatchCreateTask(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
