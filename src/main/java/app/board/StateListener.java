package app.board;

/**
 * This is a callback that receives a Style.StyleConfig result.
 */
public interface StateListener {
	public void onResult(Style.StyleConfig resFlag);
}
