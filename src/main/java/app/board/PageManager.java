/*
 * Process-wide holder of the board pages, with an index to the current page; the single instance
 * is created on first use through getInstance.
 */
package app.board;

import java.util.ArrayList;

public class PageManager {
    private static volatile PageManager instance;
    private int currentIndex;
    public ArrayList<BoardPage> pages;
    public int pageCount;
    private boolean dirty;
    private String text;
    private char[] charBuffer;
    private DisplayState pageHistoryStore;

    public PageManager() {
        pages = new ArrayList();
        pageCount = 0;
        text = new String("");
        charBuffer = new char[9];
        clearBuffer();
        pageHistoryStore = new DisplayState();
    }

    /**
     * Double-checked locking on the volatile field builds only one instance even when threads race
     * on the first call.
     */
    public static PageManager getInstance() {
        if(PageManager.instance == null)
            synchronized(PageManager.class) {
                if(PageManager.instance == null)
                    PageManager.instance = new PageManager();
            }
        return PageManager.instance;
    }

    /**
     * Returns null for an empty list or a negative index. currentIndex starts at 0, so otherwise
     * the first page is returned; an index past the end makes ArrayList.get throw.
     */
    public BoardPage getCurrentPage() {
        if(pages.size() == 0 || currentIndex < 0)
            return null;
        return pages.get(currentIndex);
    }


    /**
     * Fills all nine slots with tab characters.
     */
    private void clearBuffer() {
        for (int i= 0;i<charBuffer.length;i++)
            charBuffer[i]='\t';
    }
}
