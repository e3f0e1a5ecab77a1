/*
 * Holds process-wide board sizes and counters as mutable statics, plus small helpers for a
 * permission check, a hashed device id and network state.
 */
package app.board;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 该类包含多个系统使用的全局变量和常量
 * 
 */
public final class GlobalState
{
	/**
	 * Shared mutable statics with no synchronization. Both read 0 until other code assigns them.
	 */
	public static int boardWidth = 0;
	public static int boardHeight = 0;

	public static int stateThree = 0;

	public static int stateFour = 0;

	/**
	 * Encoded with the platform default charset.
	 */
	public static final byte[] tildeBytes = "~".getBytes();

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Hex MD5 of the device's Android id, or null when it has none. */
	public static String getDeviceIdMd5(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			return null;
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
			// Signum 1 makes the 16 digest bytes a positive number. %032x then pads it with
			// leading zeros to 32 hex digits, so a digest whose first byte is zero keeps its full
			// length.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static boolean hasConnection(ConnectivityManager connectivity) {
		// A null manager and a missing active network both count as not connected.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
