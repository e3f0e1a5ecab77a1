/*
 * Links a seek bar to the music stream volume. Only user drags made while the player is playing
 * change it, with the progress used directly as the volume index. Flags are 0, so no system volume
 * UI is shown.
 */
package app.board;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayerView playerView;

    VolumeSeekListener(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (playerView.isPlaying()) {
            if (fromUser) {
                playerView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
