/*
 * Final subclass of SharedState that declares no members of its own.
 */
package app.board;

public final class AppDefaults extends SharedState {
}
