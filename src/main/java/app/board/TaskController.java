/*
 * Contract for starting and stopping work and for adding or removing ResultListener registrations.
 */
package app.board;

public interface TaskController {
	public void start();

	public void stop();

	public void addListener(ResultListener listener);

	public void removeListener(ResultListener listener);
}
