package app.board;

/**
 * No members of its own; AppGlobals holds one instance.
 */
public final class DefaultState
{

}
