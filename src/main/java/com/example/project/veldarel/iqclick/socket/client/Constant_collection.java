/*
 * Shared constants for the socket client: integer codes for connection and data events, string
 * keys named after those events, the length-header size, and a default server endpoint and login.
 */
package com.example.project.veldarel.iqclick.socket.client;

public class Constant_collection {
	public static final int CONNECTIONERROR=1;
	public static final int CONNECT_OK = 2;
	public static final int CONNECT_OUTTIME = 3;

	public static final int RECEIVER_DATA = 4;
	public static final int SEND_DATA = 5;
	public static final int SEND_DATA_FAIL = 6;

	/**
	 * Matches the 4-byte header TcpSocket.headlen uses.
	 */
	public static final int MESSAGE_LENGTH_HEAD = 4;

	public static final int CONNECT_DIS = -1;
	
	public static final String key_receiverDate="key_receiverDate";
	public static final String key_sendData = "key_sendData";
	public static final String key_connect_ok = "key_connect_ok";
	public static final String key_connect_outtime = "key_connect_outtime";
	public static final String key_server_connect_ok = "key_server_connect_ok";
	public static final String key_sendData_fail = "key_sendData_fail";
	
	public static final String key_disconnect = "key_disconnect";
	public static final String key_disconnect_error = "key_disconnect_error";
	/**
	 * PORT, IP, userName and password are non-final, so code can replace these defaults at
	 * runtime.
	 */
	public static int PORT = 16191;
	public static String IP = "192.168.4.88";
	
	public static String userName = "anonymous";
	public static String password = "PASSWORD_PLACEHOLDER";
}
