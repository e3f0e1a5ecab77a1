/*
 * Declares an empty, package-private final class with no members.
 */
package app.board;

final class ConstantsHolder {
}
