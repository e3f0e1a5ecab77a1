/*
 * SharedState subclass with no members of its own, exposing only the inherited static fields.
 */
package app.board;

public final class EmptyState extends SharedState
{

}
