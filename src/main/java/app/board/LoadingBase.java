/*
 * Base class whose isAvailable defaults to false, plus a generic DataLoader interface.
 */
package app.board;

public abstract class LoadingBase {
    public boolean isAvailable() {
        return false;
    }

    public interface DataLoader<D> {
        LoadResult<D> load();
    }
}
