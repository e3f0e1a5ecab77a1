/*
 * Orders nested values (lists, sets, maps, byte arrays and other Comparable objects) and formats
 * buffer bytes as hex. One shared ObjectComparator passes each pair to the static compare method
 * that matches the type of its first argument. Those methods call the comparator back for every
 * element, key or value, so nesting of any depth is ordered recursively. Each container compare
 * looks at size before content, so a smaller container always sorts first.
 */
package app.board;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

@SuppressWarnings("unchecked")
public final class CompareUtils {

	/**
	 * Nulls sort before any non-null value, and two nulls are equal. The kind of o1 picks the
	 * branch and o2 is cast to that same kind, so both arguments must be of matching kinds.
	 */
	static final class ObjectComparator implements Comparator {
		private ObjectComparator() {}

		@Override
		public final int compare(Object o1, Object o2) {
			if (o1 == null && o2 == null) {
				return 0;
			}
			
			if (o1 == null) {
				return -1;
			}
			
			if (o2 == null) {
				return 1;
			}
			
			if (o1 instanceof List) {
				return compareLists((List)o1, (List)o2);
			} else if (o1 instanceof Set){
				return compareSets((Set)o1, (Set)o2);
			} else if (o1 instanceof Map) {
				return compareMaps((Map)o1, (Map)o2);
			} else if (o1 instanceof byte[]) {
				return compareBytes((byte[])o1, (byte[])o2);
			} else {
				return compareValues((Comparable)o1, (Comparable)o2);
			}
		}
	}
	
	/**
	 * Holds no state; it is shared by all compare methods and by the TreeSet and TreeMap copies
	 * they build.
	 */
	private static final Comparator comparator = new ObjectComparator();
	
	public static int compareBytes(final byte[] a, final byte[] b) {
		// Length decides first, so {9} sorts before {0, 0} whatever the contents.
		int c1 = (a.length < b.length) ? -1 : (b.length < a.length) ? 1 : 0;
		if (c1 != 0) {
			return c1;
		}
		
		for (int i = 0; i < a.length; i++) {
			// Bytes compare as signed Java values, so (byte)0x80, which is -128, sorts before
			// 0x7F.
			int c = (a[i] < b[i]) ? -1 : (b[i] < a[i]) ? 1 : 0;
			if (c != 0) {
				return c;
			}
		}
				
		return 0;
	}
	
	public static int compareValues(final Comparable a, final Comparable b) {
		return a.compareTo(b);
	}
	
	public static int compareLists(final List a, final List b) {
		int c = (a.size() < b.size()) ? -1 : (b.size() < a.size()) ? 1 : 0;
		if (c != 0) {
			return c;
		}
		
		for (int i = 0; i < a.size(); i++) {
			// Elements go through the shared comparator, so nested containers are compared
			// recursively.
			int co = comparator.compare(a.get(i), b.get(i));
			if (co != 0) {
				return co;
			}
		}
		
		return 0;
	}
	
	public static int compareSets(final Set a, final Set b) {
		int c = (a.size() < b.size()) ? -1 : (b.size() < a.size()) ? 1 : 0;
		if (c != 0) {
			return c;
		}
		
		// Sorting both copies with the shared comparator walks them in one common order, whatever
		// order each source set iterates in.
		SortedSet<?> as = new TreeSet(comparator);
		as.addAll(a);
		SortedSet<?> bs = new TreeSet(comparator);
		bs.addAll(b);
		// Sizes are checked again because a TreeSet keeps only one of several elements that
		// compare equal, such as two distinct byte arrays with the same contents.
		c = (as.size() < bs.size()) ? -1 : (bs.size() < as.size()) ? 1 : 0;
		if (c != 0) {
			return c;
		}
		
		Iterator aa = as.iterator();
		Iterator ba = bs.iterator();
		
		while (aa.hasNext() && ba.hasNext()) {
			int co = comparator.compare(aa.next(), ba.next());
			if (co != 0) {
				return co;
			}
		}
		
		return 0;
	}
	
	public static int compareMaps(final Map a, final Map b) {
		int c = (a.size() < b.size()) ? -1 : (b.size() < a.size()) ? 1 : 0;
		if (c != 0) {
			return c;
		}
		
		// Entries are re-sorted by key so both maps are walked in the same key order; keys that
		// compare equal collapse into one entry, hence the second size check.
		SortedMap as = new TreeMap(comparator);
		as.putAll(a);
		Iterator aa = as.entrySet().iterator();
		
		SortedMap bs = new TreeMap(comparator);
		bs.putAll(b);
		c = (as.size() < bs.size()) ? -1 : (bs.size() < as.size()) ? 1 : 0;
		if (c != 0) {
			return c;
		}
		Iterator ba = bs.entrySet().iterator();
		
		while (aa.hasNext() && ba.hasNext()) {
			Map.Entry entry1 = (Map.Entry)aa.next();
			Map.Entry entry2 = (Map.Entry)ba.next();
			
			// At each position the keys decide first, and the values only break a tie.
			int co = comparator.compare(entry1.getKey(), entry2.getKey());
			if (co != 0) {
				return co;
			}
			
			co = comparator.compare(entry1.getValue(), entry2.getValue());
			if (co != 0) {
				return co;
			}
		}
		
		return 0;
	}
	
	/**
	 * Reads the backing array directly, so the buffer must be array-backed; its position and limit
	 * are not changed.
	 */
	public static void appendHex(final ByteBuffer data, final StringBuilder sb) {
		final byte[] dataArr = data.array();
		final int offset = data.arrayOffset();
		final int pos = offset + data.position();
		int end = offset + data.limit();
		// limit the range of bytes being formatted
		end = (end - pos > 128 ? pos + 128 : end);
		for (int i = pos; i < end; i++) {
			if (i > pos) {
				sb.append(" ");
			}
			// OR-ing 0x100 forces three hex digits and the mask drops sign extension: byte -1
			// becomes 0x1FF, shown as "FF", and 5 becomes 0x105, shown as "05".
			sb.append(Integer.toHexString((dataArr[i] | 0x100) & 0x1ff).toUpperCase().substring(1));
		}
		// The "..." appears only when bytes were cut off.
		if (end != offset + data.limit()) {
			sb.append("...");
		}
	}
}
