package app.board;

/**
 * This is a callback that receives an AppSettings.StyleConfig result.
 */
public interface StateListener {
	public void onResult(AppSettings.StyleConfig resFlag);
}
