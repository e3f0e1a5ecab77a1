package app.board;

/**
 * Element type of GlobalState2.items; it holds no values of its own.
 */
public final class ListItem
{

}
