/*
 * Callback taking a message's text, its sender and a type code.
 */
package com.example.project.veldarel.iqclick.socket.client;

public interface MsgInterface {
	
	public  void getHanderMsg(String msg,String from,int type);
	
}
