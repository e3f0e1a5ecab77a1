/*
 * A SharedState subclass that adds no fields or behavior.
 */
package app.board;

public final  class DefaultTransition extends SharedState {
}
