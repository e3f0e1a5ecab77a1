/*
 * SharedState subclass with no members, relying only on the inherited static fields.
 */
package app.board;

public final class StateA extends SharedState
{

}
