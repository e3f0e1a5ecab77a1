/*
 * Keeps the latest meaningful value of one key, read through the subclass's readCurrent, along
 * with a short history of its changes. recordIfChanged reads, normalizes and compares the value,
 * and updates current and appends a HistoryEntry only when the value differs. restore loads
 * current and this key's history entries from a TrackedStore.
 */
package app.board;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*** 跟踪值, 发生变化时存储之 */
public abstract class TrackedValue
{
    /** 键 */
    final String key;
    /** 当前的值记录 */
    ValueRecord current;
    /** 历史记录 */
    List<HistoryEntry> history;
    /** 历史记录的最大长度 */
    private final int maxHistory = 10;
    
    @SuppressWarnings ("unused")
    private final int staleMillis = 20;

    /***
     * 构造函数
     * 
     * @param key - 键
     */
    public TrackedValue (String key)
    {
        this.key = key;
    }
    
    /*** 子类负责提供当前值
     * 
     * @return 本次读取到的字符串值 */
    public abstract String readCurrent ();

    /*** 更新当前值, 不同返回true, 相同返回false */
    public final boolean recordIfChanged ()
    {
        // The old value and count are captured before readCurrent so that the history entry can
        // record the previous value.
        String oldValue = current == null ? null : current.value;
        int count = current == null ? 0 : current.count;
        String value = readCurrent ();
        if (value != null)
        {
            // A blank value, "0" and "unknown" in any case all count as no reading and leave
            // current unchanged. Example: " Unknown " trims to "Unknown", lowercases to "unknown",
            // and the method returns false.
            value = value.trim ();
            if (value.length () == 0)
            {
                value = null;
            }
            else if ("0".equals (value))
            {
                value = null;
            }
            else if ("unknown".equals (value.toLowerCase (Locale.US)))
            {
                value = null;
            }
        }
        
        if (value == null)
        {
            return false;
        }
        if (value.equals (oldValue))
        {
            return false;
        }
        
        // The existing record is updated in place, so count accumulates: a record at count 3
        // becomes 4 on the next change, and a first value gets count 1.
        ValueRecord record = current;
        if (record == null)
        {
            record = new ValueRecord ();
        }
        record.value = value;
        record.time = System.currentTimeMillis ();
        record.flags |= 1;
        record.count = 1 + count;
        record.flags |= 2;
        
        HistoryEntry entry = new HistoryEntry ();
        entry.key = key;
        entry.value = value;
        entry.previousValue = oldValue;
        entry.time = record.time;
        entry.flags |= 1;
        if (history == null)
        {
            history = new ArrayList<HistoryEntry> (2);
        }
        history.add (entry);
        // Caps history at maxHistory (10): adding an eleventh entry drops the oldest.
        if (history.size () > maxHistory)
        {
            history.remove (0);// 踢掉最老的历史记录
        }
        
        current = record;
        return true;
    }
    
    /*** 从已有的存储件中恢复当前值及该键的历史记录 */
    public final void restore (TrackedStore store)
    {
        // current is replaced by the store's record for this key, which may be null. Matching
        // entries are appended after any history already held, and the maxHistory cap is applied
        // only in recordIfChanged.
        current = store.records.get (key);
        List<HistoryEntry> entries = store.history;
        if (entries != null && entries.size () > 0)
        {
            if (history == null)
            {
                history = new ArrayList<HistoryEntry> ();
            }
            for (HistoryEntry e : entries)
            {
                if (key.equals (e.key))
                {
                    history.add (e);
                }
            }
        }
    }
}
