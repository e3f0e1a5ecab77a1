/*
 * VideoView that works with a separate control panel. setFather must be called first, since it
 * looks up the play/pause, stop and delete buttons and the progress and volume bars in the given
 * view, attaches their listeners and starts a background thread that keeps the bars in step with
 * playback. setBack stops playback and returns the controls to their idle state.
 */
package app.board;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.bratalix.veldarel.R;

public class VideoPlayerView extends VideoView {

    ImageButton pauseButton, stopButton;
    SeekBar progressBar;
    private SeekBar volumeBar;
    private ProgressSyncThread syncThread;
    AudioManager audioManager;

    String path = null;
    boolean hasStarted = false, stopped;
    View parentView;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.mediaplayer);
        stopped = false;
    }

    /**
     * Uses pauseButton and stopButton, so it needs setFather to have run. It stops playback,
     * rewinds to 0, shows the play icon again and disables stop.
     */
    public void setBack() {
        stopped = true;
        setBackgroundResource(R.drawable.mediaplayer);
        stopPlayback();
        setBackgroundResource(R.drawable.mediaplayer);
        seekTo(0);
        hasStarted = false;
        pauseButton.setImageResource(R.drawable.a_56);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        invalidate();
        stopButton.setEnabled(false);
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Runs without end, once per second: while a video plays it sets the progress bar to the
     * played fraction and the volume bar to the music stream volume.
     */
    final class ProgressSyncThread extends Thread {
        @Override
        public void run() {
            while (true) {
                if (progressBar != null && isPlaying()) {
                    int total = getDuration();
                    int current = getCurrentPosition();
                    // The multiplication is done before the division so integer math does not
                    // truncate to 0: with max 100, position 30000 and duration 120000, the
                    // progress is 25.
                    progressBar.setProgress(progressBar.getMax() * current
                            / total);
                }
                if (volumeBar != null && isPlaying()) {
                    int soundVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeBar.setProgress(soundVolume);
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All views are looked up in v, so that layout must contain the ids used here. Each call also
     * starts another sync thread.
     */
    public void setFather(View v) {
        parentView = v;
        pauseButton = (ImageButton) v.findViewById(R.id.imageButton1);
        stopButton = (ImageButton) v.findViewById(R.id.imageButton2);
        stopButton.setEnabled(false);
        stopButton.setFocusable(true);
        pauseButton.setImageResource(R.drawable.a_56);
        pauseButton.setOnClickListener(new PlayPauseClickListener(this));
        stopButton.setImageResource(R.drawable.a_60);
        stopButton.setOnClickListener(new StopClickListener(this));
        ImageButton deleteButton = (ImageButton) v.findViewById(R.id.imageButton3);
        deleteButton.setImageResource(R.drawable.a_58);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        progressBar = (SeekBar) v.findViewById(R.id.seekBar1);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        volumeBar = (SeekBar) v.findViewById(R.id.seekBar2);
        audioManager = (AudioManager) AppGlobals.appContext
                .getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range matches the music stream's own volume steps, so a bar position equals a
        // stream volume level.
        volumeBar.setMax(maxVolume);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        syncThread = new ProgressSyncThread();
        syncThread.start();
        setOnPreparedListener(new PreparedListener(this));
        setOnCompletionListener(new VideoCompletionListener(this));
        invalidate();

    }
}
