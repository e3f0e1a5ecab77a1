/*
 * Finds a server over UDP: it sends strings to serverIp on port 16283 and listens on port 16285
 * for an announcement whose class, teacher and subject fields are split by "@". The constructor
 * starts a background thread that builds the sockets and packets, so a send or receive issued
 * before that thread finishes meets null sockets and does nothing or returns null. setDataByThread
 * and closeSocketByThread do their work off the calling thread.
 */
package com.example.project.veldarel.iqclick.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSocket {
    private int AndroidServerPro_Tea_Port = 16283;
    private int AndroidClientPro_Tea_Port = 16285;
    private String serverIp = null;

    private DatagramPacket sendPacket = null;
    private DatagramSocket sendSocket = null;

    private DatagramPacket recvPacket = null;
    private DatagramSocket recvSocket = null;
    /**
     * receive truncates datagrams longer than 128 bytes to this buffer.
     */
    private final int recvLen = 128;
    private final int sendLen = 64;
    private byte[] sendBuffer;
    private byte[] recvBuffer;
    public UdpSocket(String serverIp) {
        this.serverIp = serverIp;
        sendBuffer = new byte[sendLen];
        recvBuffer = new byte[recvLen];
        init();
    }

    /**
     * A SocketException here leaves null any field that would have been assigned after the failing
     * call.
     */
    private void init() {

        Thread t = new Thread() {
            public void run() {
                super.run();
                try {
                    sendPacket = new DatagramPacket(sendBuffer,
                            sendBuffer.length);
                    sendSocket = new DatagramSocket();

                    recvPacket = new DatagramPacket(recvBuffer, recvLen);
                    recvSocket = new DatagramSocket(AndroidClientPro_Tea_Port);

                    InetAddress serverAddre = InetAddress.getByName(serverIp);
                    sendPacket.setPort(AndroidServerPro_Tea_Port);
                    sendPacket.setAddress(serverAddre);
                } catch (SocketException e) {
                    e.printStackTrace();
                }  catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }

    /**
     * Locking the instance keeps concurrent sends from interleaving their changes to the shared
     * sendPacket.
     */
    public void setDataByThread(final String data) {

        new Thread() {
            public void run() {
                super.run();
                synchronized (UdpSocket.this) {
                    sendData(data);
                }
            }

        }.start();
    }

    /**
     * Encodes with the platform default charset; a NullPointerException, such as from a socket
     * init has not yet created, is dropped silently.
     */
    public void sendData(String data) {
        try {

            if (!sendSocket.isClosed()) {
                sendPacket.setData(data.getBytes());
                sendPacket.setLength(data.getBytes().length);
                sendSocket.send(sendPacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Blocks until a datagram containing the server-info marker arrives and skips all others. For
     * "#R#ANDROIDR_Server_Info@ClassA@T1@Math" it sets className "  ClassA", teacherName T1 and
     * subject Math.
     */
    public UdpRecvData recvData() {
        String res = null;
        UdpRecvData data = null;
        while (true) {
            try {
                if (!recvSocket.isClosed()) {
                    recvSocket.receive(recvPacket);
                    res = new String(recvPacket.getData(), 0,
                            recvPacket.getLength());

                    if (res.contains("#R#ANDROIDR_Server_Info")) {
                        String resTemp = res;
                        String[] resDate = resTemp.split("@");
                        data = new UdpRecvData();
                        SocketAddress adr = recvPacket.getSocketAddress();
                        // The address prints as "/host:port" or "name/host:port"; splitting on ":"
                        // and keeping the last "/" piece leaves the host text.
                        String[] addrTemp = adr.toString().split(":");
                        String[] strTemp = addrTemp[0].split("/");
                        data.ip = strTemp[strTemp.length - 1];
                        data.className = "  " + resDate[1];
                        data.teacherName = resDate[2];
                        data.subject = resDate[3];
                        break;
                    } else {
                        continue;
                    }
                } else {
                    break;
                }
            } catch (NullPointerException e) {
                break;
            } catch (IndexOutOfBoundsException e) {
                break;
            } catch (SocketException e) {
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Closing from another thread makes a receive blocked in recvData throw SocketException, which
     * ends its loop.
     */
    public void closeSocketByThread() {
        Thread t = new Thread() {
            public void run() {
                super.run();
                closeSocket();
            }
        };
        t.start();
    }

    /**
     * Either socket may still be null if init has not run or failed.
     */
    public void closeSocket() {
        if (recvSocket != null) {
            recvSocket.close();
        }

        if (sendSocket != null) {
            sendSocket.close();
        }
    }



}
