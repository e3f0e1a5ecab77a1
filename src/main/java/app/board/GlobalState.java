package app.board;

/**
 * 该类包含多个系统使用的全局变量和常量
 * 
 */
public final class GlobalState
{
	public static int stateOne = 0;
	public static int stateTwo = 0;

	public static int stateThree = 0;

	public static int stateFour = 0;

	/**
	 * Bytes of "~" in the platform default charset.
	 */
	public static final byte[] tildeBytes = "~".getBytes();

}
