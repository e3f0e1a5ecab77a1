package app.board;

import android.media.MediaPlayer;

/**
 * Marks the player as no longer stopped once its video is prepared.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerView videoPlayer;

    PreparedListener(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.videoPlayer.stopped = false;
    }
}
