/*
 * Play/pause button handler for VideoPlayerView. The first click loads the stored path, starts
 * playback and enables the stop button; later clicks toggle between pause and resume. Icon a_59
 * shows while playing and a_56 while paused.
 */
package app.board;

import android.view.View;
import android.widget.ImageButton;

import com.bratalix.veldarel.R;

// Starts, pauses or resumes the video and updates the button icon
final class PlayPauseClickListener implements View.OnClickListener {
    final VideoPlayerView videoPlayer;

    PlayPauseClickListener(final VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onClick(final View view) {
        // Clearing the background removes the placeholder image that StopClickListener sets.
        this.videoPlayer.setBackgroundResource(0);
        // StopClickListener clears hasStarted, so after a stop the next click reloads the path
        // instead of resuming.
        if (!this.videoPlayer.hasStarted) {
            this.videoPlayer.setVideoPath(this.videoPlayer.path);
            this.videoPlayer.requestFocus();
            this.videoPlayer.start();
            this.videoPlayer.invalidate();
            ((ImageButton) view).setImageResource(R.drawable.a_59);
            this.videoPlayer.hasStarted = true;
            this.videoPlayer.stopButton.setEnabled(true);
        } else if (this.videoPlayer.isPlaying()) {
            this.videoPlayer.pause();
            ((ImageButton) view).setImageResource(R.drawable.a_56);
        } else {
            this.videoPlayer.start();
            ((ImageButton) view).setImageResource(R.drawable.a_59);
        }
    }
}
