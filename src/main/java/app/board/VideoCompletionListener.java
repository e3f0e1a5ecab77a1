package app.board;

import android.media.MediaPlayer;

/**
 * Returns the player to its idle state when the video has played to its end.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView videoPlayer;

    VideoCompletionListener(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.videoPlayer.setBack();
    }
}
