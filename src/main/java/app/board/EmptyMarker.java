/*
 * Declares an empty package-private class with no members or behavior.
 */
package app.board;

final class EmptyMarker {
}
