/*
 * Shows a board page on an Android surface by rendering the page into an offscreen bitmap and
 * copying that bitmap onto the surface canvas. A background thread started in surfaceCreated
 * redraws the whole page whenever dirty is set, while drawRegion and updatePageRegion let tools
 * push changes at once. Touch events go to the tool that ToolRouter reports as active, and every
 * tool shares this view and one shapes list. Context menus are either a page menu or a shape menu,
 * chosen by contextMenuRequested and the pen's drawMode.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.veldarel.android.iqboard.language.International;

import java.util.ArrayList;

public final class DrawingView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    private SurfaceHolder surfaceHolder;
    private Thread renderThread;
    private boolean running;
    /**
     * Set to ask the render thread for a full redraw; run clears it before each redraw.
     */
    public boolean dirty;
    public Bitmap buffer;
    public String caption;
    public Canvas bufferCanvas;
    public ArrayList<ShapeGroup> shapes;
    private Tool currentTool;
    public BoardPage page;
    public ToolRouter toolbox;
    /**
     * While true, drawRegion and updatePageRegion draw nothing; surfaceChanged clears it and marks
     * the view dirty.
     */
    public boolean surfaceReady;
    /**
     * One-shot switch: the next context menu is the page menu, and building that menu clears the
     * flag.
     */
    public boolean contextMenuRequested;
    public Rect clipRect;
    public byte flagByte;
    public int pageIndex;
    public int backgroundMode;
    
    public DrawingView(final Context context) {
        super(context);
        this.running = true;
        this.dirty = true;
        this.renderThread = null;
        this.surfaceHolder = null;
        this.buffer = null;
        this.caption = "";
        this.bufferCanvas = null;
        this.shapes = null;
        this.currentTool = null;
        this.page = null;
        this.toolbox = null;
        this.surfaceReady = false;
        this.contextMenuRequested = false;
        this.clipRect = null;
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback((SurfaceHolder.Callback)this);
        this.setFocusable(true);
        // The bitmap is a square whose side is the larger offset, so it covers both; offsets 800
        // and 600 give 800 by 800.
        final int maxOffset = Math.max(Offsets.offsetX, Offsets.offsetY);
        this.buffer = Bitmap.createBitmap(maxOffset, maxOffset, Bitmap.Config.ARGB_8888);
        (this.bufferCanvas = new Canvas()).setBitmap(this.buffer);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF, opaque white, so the buffer starts as a blank white page.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
        this.bufferCanvas.drawRect(new Rect(0, 0, this.bufferCanvas.getWidth(), this.bufferCanvas.getHeight()), paint);
        this.shapes = new ArrayList<ShapeGroup>();
        this.toolbox = new ToolRouter(PenSettings.current);
        // Every tool gets this view, through which it draws into bufferCanvas and pushes to the
        // surface.
        this.toolbox.handTool.view = this;
        this.toolbox.shapeTool.view = this;
        this.toolbox.textTool.view = this;
        this.toolbox.eraserTool.view = this;
        this.toolbox.lineTool.view = this;
        this.toolbox.fillTool.view = this;
        this.toolbox.eyedropperTool.view = this;
        this.toolbox.sprayTool.view = this;
        this.toolbox.stampTool.view = this;
        this.toolbox.zoomTool.view = this;
        this.toolbox.cropTool.view = this;
        this.toolbox.brushTool.view = this;
        // All tools hold the same shapes list instance, so a shape added by one tool is seen by
        // the others.
        this.toolbox.handTool.selection = this.shapes;
        this.toolbox.shapeTool.selection = this.shapes;
        this.toolbox.textTool.selection = this.shapes;
        this.toolbox.eraserTool.selection = this.shapes;
        this.toolbox.lineTool.selection = this.shapes;
        this.toolbox.fillTool.selection = this.shapes;
        this.toolbox.eyedropperTool.selection = this.shapes;
        this.toolbox.sprayTool.selection = this.shapes;
        this.toolbox.stampTool.selection = this.shapes;
        this.toolbox.zoomTool.selection = this.shapes;
        this.toolbox.cropTool.selection = this.shapes;
        this.toolbox.brushTool.selection = this.shapes;
    }
    
    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // Clears the block on partial draws and queues a full redraw, then also draws at once for
        // the new surface size.
        if (this.surfaceReady) {
            this.surfaceReady = false;
            this.dirty = true;
        }
        this.drawToSurface();
    }
    
    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        this.running = true;
        (this.renderThread = new Thread(this)).start();
    }
    
    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        // The render loop sees this at its next check, up to a second later, and ends.
        this.running = false;
    }
    
    @Override
    public final void run() {
        // Redraws happen only when dirty and the loop polls once a second, so a change can take up
        // to a second to show. A thread replaced by a newer one in surfaceCreated ends.
        while (this.running && Thread.currentThread() == this.renderThread) {
            if (this.dirty) {
                // Clearing the flag before drawing means a dirty set during the draw is not lost
                // and causes one more pass.
                this.dirty = false;
                this.drawToSurface();
            }
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Synchronized with updatePageRegion because both render into the same bufferCanvas; nothing
     * happens until a page is set.
     */
    public final synchronized void drawToSurface() {
        if (this.page == null) {
            return;
        }
        if (this.bufferCanvas == null) {
            return;
        }
        this.page.draw(this.bufferCanvas);
        // lockCanvas returns null when the surface is not available; the buffer then holds the new
        // page but nothing is posted.
        final Canvas canvas = this.surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, (Paint)null);
            this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    
    @Override
    public final void draw(final Canvas c) {
        // The buffer is copied unscaled at the origin over whatever the superclass drew.
        super.draw(c);
        if (this.surfaceHolder == null || c == null) {
            return;
        }
        if (this.buffer == null) {
            return;
        }
        c.drawBitmap(this.buffer, 0.0f, 0.0f, (Paint)null);
    }
    
    @Override
    protected final void onDraw(final Canvas c) {
        super.draw(c);
        if (this.surfaceHolder == null || c == null) {
            return;
        }
        if (this.buffer == null) {
            return;
        }
        c.drawBitmap(this.buffer, 0.0f, 0.0f, (Paint)null);
    }
    
    /**
     * Copies the buffer without rendering the page again, so it shows what a tool drew straight
     * into bufferCanvas; the lock covers only the rectangle from the origin to w by h.
     */
    public final void drawRegion(final int w, final int h) {
        if (this.page == null) {
            return;
        }
        if (this.surfaceReady) {
            return;
        }
        final Canvas canvas = this.surfaceHolder.lockCanvas(new Rect(0, 0, 0 + w, 0 + h));
        if (canvas != null) {
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, (Paint)null);
            this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    
    public final synchronized void updatePageRegion(final int w, final int h) {
        if (this.page == null) {
            return;
        }
        if (this.bufferCanvas == null) {
            return;
        }
        if (this.surfaceReady) {
            return;
        }
        // Unlike drawRegion, this renders the page into the buffer before the copy.
        this.page.draw(this.bufferCanvas);
        final Canvas canvas = this.surfaceHolder.lockCanvas(new Rect(0, 0, 0 + w, 0 + h));
        if (canvas != null) {
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, (Paint)null);
            this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        try {
            // Action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 5 and 6 a further
            // pointer going down or up.
            switch (event.getActionMasked()) {
                case 0: {
                    // The tool is captured on down and kept for the whole gesture, so switching
                    // tools mid-gesture does not redirect later events; up releases it.
                    this.currentTool = this.toolbox.getActiveTool();
                    if (this.currentTool != null) {
                        this.currentTool.onDown(event);
                    }
                    break;
                }
                case 2: {
                    if (this.currentTool != null) {
                        this.currentTool.onMove(event);
                        break;
                    }
                    break;
                }
                case 1: {
                    if (this.currentTool != null) {
                        this.currentTool.onUp(event);
                    }
                    this.currentTool = null;
                    break;
                }
                case 5: {
                    if (this.currentTool != null) {
                        this.currentTool.onPointerDown(event);
                        break;
                    }
                    break;
                }
                case 6: {
                    if (this.currentTool != null) {
                        this.currentTool.onPointerUp(event);
                        break;
                    }
                    break;
                }
            }
        }
        catch (NullPointerException ex) {}
        // A NullPointerException from a tool ends handling only for this event; the event still
        // reaches the superclass.
        return super.onTouchEvent(event);
    }
    
    @Override
    protected final void onCreateContextMenu(final ContextMenu menu) {
        // The page menu has ids 211 to 215 and appears once per request.
        if (this.contextMenuRequested) {
            this.contextMenuRequested = false;
            super.onCreateContextMenu(menu);
            menu.add(0, 211, 0, International.getLanStr("copyPageItem"));
            menu.add(0, 212, 1, International.getLanStr("cutPageItem"));
            menu.add(0, 213, 2, International.getLanStr("pastePageItem"));
            menu.add(0, 214, 3, International.getLanStr("delePageItem"));
            menu.add(0, 215, 4, International.getLanStr("clearPageItem"));
        }
        else if (PenSettings.current.drawMode == 2 || PenSettings.current.drawMode == 9) {
            this.currentTool = this.toolbox.getActiveTool();
            if (!this.currentTool.dirty) {
                return;
            }
            super.onCreateContextMenu(menu);
            this.currentTool.dirty = false;
            Tool.busy = true;
            menu.add(0, 21, 0, International.getLanStr("RM_Copy"));
            menu.add(0, 20, 1, International.getLanStr("RM_Cut"));
            menu.add(0, 22, 2, International.getLanStr("RM_Paste"));
            menu.add(0, 23, 3, International.getLanStr("RM_Clone"));
            menu.add(0, 24, 4, International.getLanStr("RM_Delete"));
            menu.add(0, 25, 5, International.getLanStr("RM_SelectAll"));
            menu.add(0, 55, 6, International.getLanStr("RM_Top_Layer"));
            menu.add(0, 56, 7, International.getLanStr("RM_Bottom_Layer"));
            menu.add(0, 57, 8, International.getLanStr("RM_Pre_Layer"));
            menu.add(0, 58, 9, International.getLanStr("RM_Next_Layer"));
            menu.add(0, 68, 18, International.getLanStr("RM_Lock"));
            menu.add(0, 69, 18, International.getLanStr("RM_UnLock"));
            menu.add(0, 70, 19, International.getLanStr("RM_Group"));
            menu.add(0, 71, 19, International.getLanStr("RM_UnGroup"));
            menu.add(0, 67, 20, International.getLanStr("RM_SetBackGound"));
            // Properties is disabled when ShapeStats, built from the active tool's history and
            // selection, reports a marker entry.
            menu.add(0, 53, 21, International.getLanStr("RM_Properties")).setEnabled(!new ShapeStats(this.toolbox.getActiveTool().history, this.toolbox.getActiveTool().selection).hasMarkerEntry);
            menu.setGroupCheckable(18, false, true);
            menu.setGroupCheckable(19, false, true);
        }
    }
    
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Every key press is consumed but the system keys (back, volume and the like), so those
        // still reach the activity and the system; key-up events are left unhandled.
        return !event.isSystem();
    }
    
    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return false;
    }
    
    @Override
    public final boolean onKeyMultiple(final int keyCode, final int repeatCount, final KeyEvent event) {
        // Consumes every repeated-key event, system keys included, unlike onKeyDown.
        return true;
    }
    
    /**
     * Ends an effect run played on this view: the next pass of run draws the page in full again.
     */
    public final void finish() {
        this.dirty = true;
    }

    public final void setPageAttri(final BoardPage page) {
        // Only stores the page; nothing is drawn until drawToSurface runs or the render loop finds
        // dirty set.
        this.page = page;
    }
}
