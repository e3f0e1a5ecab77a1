/*
 * SharedState subclass with no members, using only the inherited static fields.
 */
package app.board;

public final class PlaceholderStateA extends SharedState
{

}
