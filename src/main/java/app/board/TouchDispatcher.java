package app.board;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Routes the touch events of the paint view.
 */
final class TouchDispatcher implements View.OnTouchListener {
    /**
     * The paint view
     */
    final PaintView paintView;

    /**
     *
     * @param paintView The paint view
     */
    TouchDispatcher(PaintView paintView) {
        this.paintView = paintView;
    }

    /** @see android.view.View.OnTouchListener#onTouch(View, MotionEvent) */
    @Override
    public final boolean onTouch(View parent, MotionEvent event) {
        EditorSettings settings = EditorSettings.getInstance();

        // Line style 2 (no tool picked) sends touches to the gesture detector for page flings and
        // taps. Otherwise they go to the drawing tools, and returning false lets the view handle
        // the event as well.
        if(settings.lineStyle == 2) {
            GestureDetector detector = this.paintView.gestureDetector;
            return detector.onTouchEvent(event);
        }

        PaintView.dispatchToolTouch(this.paintView, event);
        return false;
    }

}
