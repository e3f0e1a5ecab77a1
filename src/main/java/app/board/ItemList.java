/*
 * Holds a public, mutable list of PageEntry objects that starts out empty.
 */
package app.board;

import java.util.ArrayList;

public final class ItemList
{ public ArrayList <PageEntry> items = new ArrayList <> (); }
