/*
 * A dialog that closes on Back while showing, plus one MediaPlayer held in a static field that all
 * instances share. stopMusic stops that player and does nothing when none is set.
 */
package app.board;

import android.app.Dialog;
import android.media.MediaPlayer;

// Holds a shared MediaPlayer
public final class MusicDialog extends Dialog {
    public static MediaPlayer player;

    protected MusicDialog() {
        super(null);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    public static void reserved() {
    }

    @Override
    public final void onBackPressed() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    // Stops the shared player if there is one
    public static void stopMusic() {
        if (player != null) {
            MusicDialog.player.stop();
        }
    }
}
