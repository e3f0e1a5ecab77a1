/*
 * Stops the video and puts the player back in its initial state: placeholder background, position
 * zero, play icon, cleared progress and a disabled stop button.
 */
package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

// Stops playback and resets the player controls
final class StopClickListener implements View.OnClickListener {
    final VideoPlayerView videoPlayer;

    StopClickListener(final VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onClick(final View view) {
        // Clicks while paused or stopped do nothing, so a paused video keeps its position.
        if (!this.videoPlayer.isPlaying()) {
            return;
        }
        this.videoPlayer.stopPlayback();
        this.videoPlayer.setBackgroundResource(R.drawable.mediaplayer);
        this.videoPlayer.seekTo(0);
        // Clearing hasStarted makes the next play click reload the path.
        this.videoPlayer.hasStarted = false;
        this.videoPlayer.pauseButton.setImageResource(R.drawable.a_56);
        if (this.videoPlayer.progressBar != null) {
            this.videoPlayer.progressBar.setProgress(0);
        }
        this.videoPlayer.invalidate();
        this.videoPlayer.stopButton.setEnabled(false);
    }
}
