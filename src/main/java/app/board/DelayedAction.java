/*
 * Posts one delayed task on an Android Handler, using pending so a second schedule call does not
 * post it again while one is waiting.
 */
package app.board;

import android.os.Handler;

public final class DelayedAction
{
    int currentDelay;
    int delayMillis;
    Listener owner;
    public boolean pending;
    private int baseDelay;
    public Handler handler;
    public Runnable delayedTask;
    
    /**
     * The Handler binds to the Looper of the constructing thread, where the task later runs;
     * delayMillis ends at 1000 and baseDelay at 200.
     */
    public DelayedAction(final Listener o, final int initialDelay, final int interval) {
        this.delayMillis = 50;
        this.baseDelay = 200;
        this.delayMillis = 1000;
        this.owner = o;
        this.currentDelay = this.baseDelay;
        this.handler = new Handler();
        this.delayedTask = new DelayedTask(this);
    }
    
    public final void schedule() {
        if (!this.pending) {
            // Resets currentDelay to baseDelay; the task then runs once after delayMillis, 1000
            // ms.
            this.currentDelay = this.baseDelay;
            this.handler.postDelayed(this.delayedTask, (long)this.delayMillis);
            this.pending = true;
        }
    }
    
    public interface Listener
    {
        void onTick();
    }
}
