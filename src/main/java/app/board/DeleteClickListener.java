/*
 * Closes the overlay window shown for the current video player, then deletes whatever
 * GlobalState2.lastPath names. A plain file is deleted directly. For a folder, each child is
 * passed to ImageUtils.deleteRecursively and then the folder itself is deleted.
 */
package app.board;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

// Removes the overlay window and deletes the file or folder at the stored path
final class DeleteClickListener implements View.OnClickListener {
    final VideoPlayerView videoPlayer;

    DeleteClickListener(final VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onClick(final View view) {
        // Nothing happens, deletion included, unless the overlay view exists and is on screen.
        if (this.videoPlayer.parentView == null || !this.videoPlayer.parentView.isShown()) {
            return;
        }
        ((WindowManager) AppGlobals.context.getSystemService(Context.WINDOW_SERVICE))
            .removeView(this.videoPlayer.parentView);
        // Clears the current page's overlay reference so it no longer points at the removed view.
        PageManager.getInstance().getCurrentPage().overlayView = null;
        if (GlobalState2.lastPath != null) {
            final String name = GlobalState2.lastPath;
            final File file = new File(name);
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                final File[] children = file.listFiles();
                // listFiles gives null on an I/O error. That case and an empty folder both go
                // straight to deleting the folder.
                final int length = children != null ? children.length : 0;
                if (children != null && length != 0) {
                    for (int j = 0; j < length; j++) {
                        ImageUtils.deleteRecursively(children[j]);
                    }
                } else {
                    file.delete();
                }
                file.delete();
            }
        }
    }
}
