package app.board;

import com.example.project.veldarel.iqclick.socket.client.MsgInterface;

/**
 * Listens on the command channel during the login: the server's answer to the command login
 * (student or teacher) ends phase one of TcpLoadingThread.
 */
final class CommentTcpListener implements MsgInterface {
    final TcpLoadingThread owner;

    CommentTcpListener(TcpLoadingThread owner) {
        this.owner = owner;
    }

    @Override
    public void getHanderMsg(String key, String msg, int type) {
        if (msg.contains("#R#ANDROIDR_PC_S_StuCommandLogin")
                || msg.contains("#R#ANDROIDR_PC_T_TeacherCommandLogin")) {
            TcpLoadingThread.loginDone = true;
        }
    }
}
