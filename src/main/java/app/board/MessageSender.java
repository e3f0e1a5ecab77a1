/*
 * Once the base worker's run returns, passes the stored text to the handler as a Message with what
 * 1 and obj the text; SessionState.enabled does not change what is sent.
 */
package app.board;

import android.os.Handler;
import android.os.Message;

public final class MessageSender extends SocketWorker
{
    public static Class<?> holderClass;
    private Handler handler;
    private String text;
    public LoadingTextDialog target;
    
    static {
        MessageSender.holderClass = null;
    }
    
    @Override
    public final void run() {
        super.run();
        final String text = this.text;
        final Message msg = new Message();
        msg.obj = text;
        if (SessionState.enabled) {
            msg.what = 1;
            this.handler.sendMessage(msg);
        }
        else {
            msg.what = 1;
            this.handler.sendMessage(msg);
        }
    }
}
