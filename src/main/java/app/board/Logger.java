package app.board;

/**
 * Switch and tag for the analytics debug log.
 */
final class Logger {
	static boolean debugEnabled = false;
	static String logTag = "Analytics";
}
