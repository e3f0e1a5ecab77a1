package app.board;

/**
 * One loader of a LoaderManager; stale once its data must be loaded again.
 */
final class LoaderInfo {
	boolean stale;
}
