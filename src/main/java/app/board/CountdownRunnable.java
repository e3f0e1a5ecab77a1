/*
 * One-second tick for StudentControlPopup.Countdown: each run counts remaining down while running,
 * and at zero it stops the countdown and dismisses the popup if it is shown.
 */
package app.board;

final class CountdownRunnable implements Runnable {
    final StudentControlPopup.Countdown countdown;
    
    CountdownRunnable(StudentControlPopup.Countdown Instance) {
        this.countdown = Instance;
    }

    @Override
    public void run() {
        countdown.handler.postDelayed(countdown.tickTask, 1000);
        
        if (countdown.running && countdown.remaining > 0) {
            --countdown.remaining;
        }
        
        if (countdown.remaining == 0) {
            countdown.running = false;
            
            if (countdown.popup.popupWindow != null
                    && countdown.popup.popupWindow.isShowing()) {
                countdown.popup.popupWindow.dismiss();
            }

            // Cancels the post made at the start of this run, which ends the loop; e.g. remaining
            // 3 stops on the third tick.
            countdown.handler.removeCallbacks(countdown.tickTask);
        }
    }
}
