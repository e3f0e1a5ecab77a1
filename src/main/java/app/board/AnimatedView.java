/*
 * Plays a GIF file in a view. setSrc decodes the file, keeps its first frame and resets delta to
 * 1. setStart starts a worker thread that requests a redraw and then sleeps for the current frame
 * delay divided by delta. Each onDraw paints a white background, stretches the frame over the view
 * and fetches the next frame. The worker and the UI thread share isStop, frame and decoder, and
 * setStop ends the loop and clears both references.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AnimatedView extends View implements Runnable {

    /**
     * True while the worker loop should keep running. It is volatile so that the worker sees a
     * change made from the UI thread.
     */
    private volatile boolean isStop = true;
     GifDecoder decoder ;
     Bitmap frame;
    int delta;

    public AnimatedView(Context context, AttributeSet attr) {
        super(context, attr);

    }
    public void setStop(){
        isStop = false;
        frame=null;
        decoder = null;
    }
    public void setStart(){
            isStop=true;
            new Thread(this).start();
    }
    public void setSrc(String src) throws FileNotFoundException {
        decoder= new GifDecoder();
        FileInputStream gifFile = new FileInputStream(src);
        decoder.decode(gifFile);
        frame = decoder.getFirstFrame();
        setDelta(1);
    }

    public void setDelta(int frameCount){
        this.delta=frameCount;
    }
    @Override
    protected void onDraw(Canvas canvas) {

        if(frame == null) return;

        int Sc_H = getWidth();
        int Sc_V = getHeight();


        Paint paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setStyle(Paint.Style.FILL);
        Rect rec = new Rect(0, 0, Sc_H, Sc_V);
        canvas.drawRect(rec, paint1);

        // The two axes scale separately, so a 200x100 frame in a 400x300 view is drawn at 2x by 3x
        // and its aspect ratio is not kept.
        float scalex = (float) Sc_H/ frame.getWidth();
        float scaley = (float) Sc_V/ frame.getHeight();
        canvas.scale(scalex, scaley);

        canvas.drawBitmap(frame, 0, 0, new Paint());
        frame = decoder.nextFrame();

    }
    /**
     * 子线程数据，不能操作UI
     */
    @Override
    public void run() {
        while (isStop) {
            try {
                postInvalidate();
                // With delta 2, a 100 ms frame delay becomes a 50 ms pause. A delta of 0, or a
                // decoder nulled by setStop, throws here, and the catch then ends the loop.
                Thread.sleep(decoder.getCurrentDelay()/delta);
            } catch (Exception e) {
                break;
            }
        }
    }
}
