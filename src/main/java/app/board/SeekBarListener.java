/*
 * Turns a user's drags on a seek bar into seeks on a VideoPlayerView, but only while the player is
 * playing.
 */
package app.board;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerView player;

    SeekBarListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player.isPlaying() && fromUser) {
            // Multiplies before dividing to keep precision, so duration 120000, progress 50 and
            // max 100 seek to 60000.
            player.seekTo(player.getDuration() * progress / seekBar.getMax());
        }
    }
}
