package app.board;

/**
 * The host a nested fragment hangs under (FragmentBase.parentHost).
 */
final class ActivityHost {
}
