package app.board;

/**
 * A struct that a TypedRequest addresses.
 */
public interface RequestTarget {
}
