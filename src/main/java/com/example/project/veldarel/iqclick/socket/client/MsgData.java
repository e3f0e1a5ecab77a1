/*
 * Carries one message's text with its sender and recipient; only the String constructor and the
 * four-argument form set msg.
 */
package com.example.project.veldarel.iqclick.socket.client;

public class MsgData {
	public String msg = null;
	public String sendTo = null;
	public String msgFrom = null;
	public MsgData(){}
	public MsgData(int a,String sendTo,String body){}
	public MsgData(String msg){
		this.msg = msg;
	}
	/**
	 * For client 0 builds "000#group#member#message"; any other value leaves msg null.
	 */
	public MsgData(int client,String groupName,String Groupmember,String Message){
		if(client==0){
			this.msg=new String("000#"+groupName+"#"+Groupmember+"#"+Message);
		}
	}
	public byte[] getMsgPackage(){

		return new byte[0];
	}
	

}
