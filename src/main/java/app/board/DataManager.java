package app.board;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics records keyed by their key list.
 */
final class DataManager {
	Map<List<String>, StatsRecord> records = new HashMap<List<String>, StatsRecord>();

	/** Adds the totals of mine into serialized, which takes mine's place. */
	static void mergeRecords(StatsRecord mine, StatsRecord serialized) {
		serialized.value += mine.value;
		serialized.count += mine.count;
	}
}
