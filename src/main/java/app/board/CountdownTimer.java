/*
 * Counts an integer down on the thread that created the timer, through a Handler and a task that
 * re-posts itself after each interval. start resets the count and posts the first tick. Each tick
 * subtracts one and reports the new value to the optional tick listener. When the count reaches
 * zero, the finish listener runs and ticking stops. stop removes a pending tick at any time.
 */
package app.board;

import android.os.Handler;

public final class CountdownTimer {
    /**
     * Count left; TickTask lowers it by one per tick and never below zero.
     */
    int remaining;
    /**
     * Value that start restores to remaining, so a restarted timer counts from the full count
     * again.
     */
    private int initialCount;
    Handler handler;
    private TickTask ticker;
    int intervalMillis = 50;
    public TickListener tickListener = null;
    FinishListener finishListener;

    public CountdownTimer(CountdownDialog finishListener, int count, int tickMillis) {
        this.finishListener = finishListener;
        this.remaining = count;
        this.initialCount = count;
        this.intervalMillis = 1000;
        this.handler = new Handler();
        this.ticker = new TickTask();
    }

    public final void start() {
        if (this.ticker != null) {
            this.remaining = this.initialCount;
            this.ticker.running = true;
            this.handler.postDelayed(this.ticker, this.intervalMillis);
        }
    }

    public final void stop() {
        if (this.ticker == null || !this.ticker.running) {
            return;
        }
        synchronized (this.ticker) {
            this.ticker.running = false;
            this.handler.removeCallbacks(this.ticker);
        }
    }

    /**
     * Internal task that re-posts itself every tick interval.
     */
    public final class TickTask implements Runnable {
        public boolean running = true;

        @Override
        public final void run() {
            if (!this.running) {
                return;
            }
            // Re-posting before the count check keeps ticks evenly spaced; the finish branch then
            // removes this pending post again. Example: count 3 gives onTick 2 at one second,
            // onTick 1 at two seconds, then onFinish at three.
            CountdownTimer.this.handler.postDelayed(this, (long) CountdownTimer.this.intervalMillis);
            if (CountdownTimer.this.remaining > 0) {
                CountdownTimer.this.remaining = CountdownTimer.this.remaining - 1;
            }
            if (CountdownTimer.this.remaining == 0) {
                this.running = false;
                CountdownTimer.this.finishListener.onFinish();
                CountdownTimer.this.handler.removeCallbacks(this);
                return;
            }
            if (CountdownTimer.this.tickListener != null) {
                CountdownTimer.this.tickListener.onTick((double) CountdownTimer.this.remaining);
            }
        }
    }

    /**
     * Callback invoked when the countdown reaches zero.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * Callback invoked on every tick until the countdown finishes.
     */
    public interface TickListener {
        void onTick(double remaining);
    }
}
