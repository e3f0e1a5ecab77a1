/*
 * Holds the sender address and the class, teacher and subject one discovery reply announced.
 */
package com.example.project.veldarel.iqclick.socket;

public class UdpRecvData {
    public String ip;
    public String className;
    public String teacherName;
    public String subject;
}
