/*
 * Merges a received map of statistics records into the data manager's records, then marks the
 * holder as synced. When the local map is empty, the received map replaces it. Otherwise each
 * local key is compared by list equality against every received key. On a match, the two records
 * are merged and the received record takes that key. Received keys not yet present are added.
 */
package app.board;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SerializedMapCallback extends ClearableHandler {
  final ListSyncController owner;

  SerializedMapCallback(ListSyncController listSyncController) {
    this.owner = listSyncController;
  }

  @Override
  public final void handle(Serializable result) {
    // Any other result, including null, skips the merge but still sets synced below.
    if (result instanceof Map) {
      Map serializedMap = (Map) result;
      DataManager dataManager = owner.holder.data;
      int size = dataManager.records.size();
      if (size > 0) {
        new ArrayList();
        new ArrayList();
        // Iterates over a snapshot of the entries because the loop body removes and puts keys in
        // the live map.
        Iterator itr =
          new ArrayList(dataManager.records.entrySet()).iterator();
        List list1;
        Iterator itr2;
        Map.Entry entry;
        while (itr.hasNext()) {
          entry =
            (Map.Entry) itr
              .next();
          list1 = (List) entry.getKey();
          itr2 =
            serializedMap.entrySet().iterator();
          while (itr2.hasNext()) {
            Map.Entry entry2 =
              (Map.Entry) itr2.next();
            List list2 = (List) entry2.getKey();
            if (list1.equals(list2)) {
              StatsRecord mine =
                (StatsRecord) entry.getValue();
              StatsRecord serialized =
                (StatsRecord) entry2.getValue();
              DataManager.mergeRecords(mine,
                serialized);
              dataManager.records.remove(list1);
              dataManager.records
                .put(list1, serialized);
            } else if (!dataManager.records.containsKey(list2)) {
              dataManager.records.put(
                list2,
                (StatsRecord) entry2
                  .getValue());
            }
          }
        }
      } else dataManager.records = serializedMap;
    }
    owner.holder.synced = true;
  }
}
