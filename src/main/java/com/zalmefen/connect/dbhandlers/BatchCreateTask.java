/*
 * Callable that walks the batch's item list and inserts each item through its DAO with
 * createIfNotExists, returning nothing.
 */
package com.zalmefen.connect.dbhandlers;

import java.util.concurrent.Callable;

class BatchCreateTask implements Callable<Void> {

  final BatchCreator batch;

  BatchCreateTask(BatchCreator batch) {
    this.batch = batch;
  }

  @Override
  public Void call() {
    for (Object item : batch.items) {
      batch.dao.createIfNotExists(item);
    }
    return null;
  }

}
