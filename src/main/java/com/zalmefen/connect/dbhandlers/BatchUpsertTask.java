/*
 * Callable that BatchUpserter.executeBatch hands to callBatchTasks; it writes each item of the
 * list with createOrUpdate, inserting new rows or overwriting existing ones.
 */
package com.zalmefen.connect.dbhandlers;

import java.util.concurrent.Callable;

class BatchUpsertTask implements Callable<Void> {

  final BatchUpserter batch;

  BatchUpsertTask(BatchUpserter batch) {
    this.batch = batch;
  }

  @Override
  public Void call() {
    for (Object item : batch.items) {
      batch.dao.createOrUpdate(item);
    }
    return null;
  }
}
