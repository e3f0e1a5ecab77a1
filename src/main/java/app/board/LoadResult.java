package app.board;

/**
 * What a LoadingBase.DataLoader returns.
 */
public final class LoadResult<D> {
}
