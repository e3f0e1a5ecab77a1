package app.board;

/**
 * A named worker thread that can be asked to stop.
 */
public class BaseThread extends Thread
{
	public BaseThread(String name, boolean daemon)
	{
		super(name);
		setDaemon(daemon);
	}

	public void quit()
	{
		interrupt();
	}
}
