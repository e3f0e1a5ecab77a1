package app.board;

/**
 * Marks the standard (field by field) way a codec reads and writes a struct.
 */
public final class StandardScheme {
}
