/*
 * Process-wide static fields for list items, text rows, paging counters, checked flags, the
 * selection index and path, name, thumbnail and image lists. The class has no methods, so callers
 * read and write the fields directly and share whatever they leave behind.
 */
package app.board;

import java.util.ArrayList;

public final class GlobalState2 {
    public static ListItem[] items;

    public static String[][] textRows;

    public static int rowCount;

    public static int columnCount;

    public static int currentPage;

    public static boolean[] checkedFlags;

    public static int selectedIndex;

    public static int pageCount;

    public static String currentPath;

    public static ArrayList<String> pathList;

    public static ArrayList<String> nameList;

    public static ArrayList thumbnailList;

    public static ArrayList imageList;

    public static String lastPath;
	static {
		// Each assignment stores the same null or zero that Java already gives a static field, so
		// the block changes no value.
		items = null;
		textRows = null;
		rowCount = 0;
		columnCount = 0;
		currentPage = 0;
		checkedFlags = null;
		selectedIndex = 0;
		pageCount = 0;
		currentPath = null;
		pathList = null;
		nameList = null;
		thumbnailList = null;
		imageList = null;
		lastPath = null;
	}

}
