/*
 * Declares an empty public final class with no members or behavior.
 */
package app.board;

public final class UnusedHolder {
}
