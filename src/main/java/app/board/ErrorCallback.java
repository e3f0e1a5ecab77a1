/*
 * Callback that receives a Throwable reported by its caller.
 */
package app.board;

/**
 * 错误回调
 */
public interface ErrorCallback {
	void onError(Throwable e);
}
