package app.board;

/**
 * Longest delay (ms) RefreshScheduler uses when the settings give none; 0 means unset.
 */
final class RefreshConfig {
	static int maxDelay;
}
