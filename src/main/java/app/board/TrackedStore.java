package app.board;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored current values by key, and the change history, that TrackedValue.restore reads.
 */
final class TrackedStore implements Serializable {
	Map<String, ValueRecord> records = new HashMap<String, ValueRecord>();
	List<HistoryEntry> history;
}
