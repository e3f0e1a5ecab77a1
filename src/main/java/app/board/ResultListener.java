/*
 * Callback receiving a TaskResult; TaskController registers and removes these listeners.
 */
package app.board;

public interface ResultListener {
	void onResult(TaskResult result);
}
