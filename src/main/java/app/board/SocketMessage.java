/*
 * Serializable state broadcast by the socket server: a message state, the last server command and
 * text buffers, with style and status starting at -1.
 */
package app.board;

import java.io.Serializable;

public class SocketMessage implements Serializable {
    public int messageState = 1;
    public StringBuffer sendBuffer;
    public StringBuffer receiveBuffer;

    public int messageStyle = -1;
    public int messageStatus = -1;
    public StringBuffer logBuffer;
    public String serverCommand;

    public SocketMessage() {
        messageStyle = -1;
        messageStatus = -1;
    }
}
