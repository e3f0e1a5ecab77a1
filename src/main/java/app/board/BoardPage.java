/*
 * Holds one board page's state and paints it: a background colour, a fill bitmap and an image
 * bitmap fetched by key from BitmapCacheHolder, then the ShapeGroup items on top. renderPage
 * builds the fill bitmap from a LineStyle and registers it in the cache to get fillKey. It also
 * sets bgColor, mode and, for fill type 3, the image key; the constructor can set the image key
 * from an existing file instead. draw paints the background, then the items, then hands both
 * bitmaps to BitmapRecycleThread, so on every frame drawBackground fetches them again from the
 * cache by key. draw, drawBackground and the recycle blocks all lock the page object.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.veldarel.android.iqboard.language.International;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One board page: a background colour and two cached bitmaps, both looked up in BitmapCacheHolder by
 * key, plus the stroke items drawn on top.
 */
public final class BoardPage implements Serializable, Cloneable {
    private static int counterA=0,counterB=0, counterC=0;
    /**
     * Private clone of the style last passed to renderPage; the constructor starts it as a fresh
     * LineStyle.
     */
    private LineStyle pageData;
    /**
     * Only a cached reference to the fill layer: renderPage and every draw set it to null, and
     * drawBackground fetches it again by fillKey.
     */
    private Bitmap fillBitmap;
    private int offsetX=0, offsetY=0;
    private static String FILL_KEY = "pageFill";
    private static String BMP_KEY = "pageBmp";
    /**
     * Cached reference to the image layer, fetched again by bitmapKey whenever it is null or
     * recycled.
     */
    private Bitmap bitmap;
    private float zoomBase=0;
    private float zoomLevel=0;
    public float translateX=0;
    public float translateY=0;
    public float panX=0, panY=0;
    public float rotation=0;
    public float scale = 0;
    private String filePath;
    /**
     * Cache keys for the image and fill layers; an empty or blank key makes drawBackground skip
     * that layer.
     */
    private String bitmapKey;
    private String fillKey;
    public ArrayList<FloatingWindowState> elements;
    public FloatingWindowState selected;
    public View overlayView;
    public ArrayList rawList;
    public ArrayList<ItemList> layers;
    private boolean dirty;
    /**
     * Shape groups drawn by draw. itemsBackup is never drawn here, but updateEditable and
     * clearSelection treat it the same as items.
     */
    public ArrayList<ShapeGroup> items;
    private ArrayList<ShapeGroup> itemsBackup;
    private StrokeData history;
    /**
     * Copied from the style's fillType by renderPage; values 1 and 3 make shapes editable in
     * updateEditable.
     */
    public byte mode;
    public int bgColor;
    private float scaleFactor;
    private float offsetBase;
    public ReaderState penState;
    private String createdTime;
    /**
     * Screen size read from Offsets at construction; it is the target rectangle for both
     * background bitmaps and the basis for centerBitmap.
     */
    public int screenWidth, screenHeight;

    /**
     * Sets defaults and stamps the creation time; index is not read. When the file exists, the
     * image key is set only if the cache can free room for the file's bitmap size; otherwise the
     * page has no image layer.
     */
    public BoardPage(int index, String file) {
        pageData = null;
        fillBitmap = null;
        bitmap = null;
        zoomBase=0; zoomLevel=0;
        translateX=0; translateY=0;
        rotation=0; scale = 0;
        filePath=null;
        bitmapKey="";
        fillKey="";
        elements = new ArrayList<FloatingWindowState>();
        selected = null;
        rawList = new ArrayList();
        layers = new ArrayList<ItemList>();
        dirty=false;
        items = new ArrayList<ShapeGroup>();
        itemsBackup = new ArrayList<ShapeGroup>();
        history = new StrokeData();
        mode = 1;
        bgColor=-1;
        scaleFactor=1;
        offsetBase = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        createdTime = sdf.format(new Date());
        pageData = new LineStyle();
        if(new File(file).exists()){
            filePath = file;
            long bitmap_size = MiscUtils.getBitmapSizeBytes(file);
            // The cache singleton is created lazily here and before every later use, so any method
            // may be the first to touch it.
            if(BitmapCacheHolder.instance==null)
                BitmapCacheHolder.instance = new BitmapCacheHolder();
            if(BitmapCacheHolder.instance.cache.ensureFreeMemory(bitmap_size)){
                if(BitmapCacheHolder.instance==null)
                    BitmapCacheHolder.instance = new BitmapCacheHolder();
                bitmapKey = BitmapCacheHolder.instance.cache.getFilePath(file);
            }
        }
        screenWidth = Offsets.offsetX;
        screenHeight = Offsets.offsetY;
    }

    /**
     * Shallow copy from Object.clone: the copy shares the lists, the style and the bitmaps with
     * this page. The class is Cloneable, so the catch branch does not run and null is not returned
     * in practice.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Shifts every group in items by the point's x and y; itemsBackup is not moved.
     */
    public void moveItems(PointF by) {
        for(ShapeGroup item: items)
            item.translate(by.x, by.y);
    }

    /**
     * Applies mode and bgColor to the default, arrow, golden and polyline children of both lists.
     * They become selected when mode is 3 or 1 and deselected otherwise (fill type 2, for
     * example), and all of them take bgColor as their colour index.
     */
    private void updateEditable(){
        boolean isEditable = (mode == 3 ||
                mode == 1);
        for(ShapeGroup item : items){
            for(BoardElement element : item.children){
                if(element instanceof DefaultShape ||
                        element instanceof ArrowLineShape ||
                        element instanceof GoldenShape ||
                        element instanceof PolyLineShape) {
                    ((PolylineShape)element).setSelected(isEditable);
                    ((PolylineShape)element).setColorIndex(bgColor);
                }
            }
        }
        for(ShapeGroup item : itemsBackup){
            for(BoardElement element : item.children){
                if(element instanceof DefaultShape ||
                        element instanceof ArrowLineShape ||
                        element instanceof GoldenShape ||
                        element instanceof PolyLineShape) {
                    ((PolylineShape)element).setSelected(isEditable);
                    ((PolylineShape)element).setColorIndex(bgColor);
                }
            }
        }
    }

    /**
     * Centres the image on the screen and clamps negative offsets. A 1280-wide image on a 1920
     * screen gives offsetX 320; a 2400-wide one gives -240, which is clamped to 0. Needs bitmap to
     * be non-null, which drawBackground checks first.
     */
    private void centerBitmap() {
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        offsetX = (screenWidth-width)/2;
        offsetY =(screenHeight-height)/2;
        if(offsetX<0)
            offsetX=0;
        if(offsetY<0)
            offsetY=0;
    }

    /**
     * Draw order is colour, then the fill bitmap stretched to the screen, then the image on top.
     * Either bitmap is refetched from the cache when null or recycled, because draw() hands both
     * to the recycler after every frame. The board's draw thread and the main thread both draw a
     * page, so drawing holds the page's lock.
     */
    public synchronized void drawBackground(Canvas canvas) {
        canvas.drawColor(bgColor);
        // trim() makes a key made only of spaces count as no layer.
        if(!fillKey.trim().isEmpty()) {
            if(fillBitmap==null || fillBitmap.isRecycled()) {
                if(BitmapCacheHolder.instance==null)
                    BitmapCacheHolder.instance = new BitmapCacheHolder();
                fillBitmap = BitmapCacheHolder.instance.getBitmap(fillKey);
            }
            if(fillBitmap!=null)
                canvas.drawBitmap(fillBitmap, new Rect(0,0,(int)fillBitmap.getWidth(), (int)fillBitmap.getHeight()), new Rect(0,0,(int)screenWidth, (int)screenHeight), (Paint)null);
        }
        if(!bitmapKey.trim().isEmpty()) {
            if(bitmap==null || bitmap.isRecycled()) {
                if(BitmapCacheHolder.instance==null)
                    BitmapCacheHolder.instance = new BitmapCacheHolder();
                bitmap = BitmapCacheHolder.instance.getBitmap(bitmapKey);
            }
            if(bitmap!=null) {
                this.centerBitmap();
                // The image also goes to the full-screen rectangle, so it is stretched like the
                // fill; offsetX and offsetY from centerBitmap are not passed to this call.
                canvas.drawBitmap(bitmap, new Rect(0,0,(int)bitmap.getWidth(), (int)bitmap.getHeight()),
                        new Rect(0,0,(int)screenWidth, (int)screenHeight),
                        (Paint)null);
            }
        }
    }

    /**
     * Rebuilds the fill layer from a style. It clones the style, reserves memory and draws a width
     * by height ARGB bitmap with a white base and the style's fill. Then it sets bgColor and mode,
     * stores the bitmap in the cache and keeps only its key. If the cache cannot free room,
     * nothing on the page changes.
     */
    public void renderPage(LineStyle pageData, int width, int height){
        this.pageData = (LineStyle) pageData.clone();
        // Eight bytes per pixel are reserved, e.g. 1920 x 1080 x 8 = 16,588,800 bytes; the product
        // is computed in int before it is widened to long.
        long bitmap_size = width * height * 8;
        if(BitmapCacheHolder.instance==null)
            BitmapCacheHolder.instance = new BitmapCacheHolder();
        if(!BitmapCacheHolder.instance.cache.ensureFreeMemory(bitmap_size)){
            return;
        }
        // Set on the private clone only, so the caller's style is not changed.
        this.pageData.useDashPattern = true;
        Bitmap bitmap_new = null;
        Canvas canvas;
        Path path;
        try{
            bitmap_new = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }catch(OutOfMemoryError e){
            // On allocation failure a toast is shown and bitmap_new stays null, so the key update
            // at the end is skipped.
            Toast toast = Toast.makeText(AppGlobals.appContext,
                    International.getLanStr("PictureNull"), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            e.printStackTrace();
        }
        canvas = new Canvas();
        canvas.setBitmap( bitmap_new);
        path = new Path();
        path.addRect(0, 0, width, height, Path.Direction.CW);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        // Fill type 3 keeps the plain white base; its picture is drawn later as the image layer
        // through imagePath.
        if(3 != this.pageData.fillType) {
            this.pageData.fillPath(canvas, path);
        }

        if((this.pageData.fillType == 1)
                || (this.pageData.fillType == 2)
                || (this.pageData.fillType == 0)){
            // Type 2 takes backgroundColor, type 1 solidColor, and type 0 resets to -1, the
            // constructor's default; type 3 and any other value keep the previous bgColor.
            bgColor = (this.pageData.fillType == 2)?this.pageData.backgroundColor:((this.pageData.fillType == 1)?(this.pageData.solidColor):-1);

        }
        // mode is set before updateEditable so that the shapes follow the new fill type.
        mode = this.pageData.fillType;
        this.updateEditable();
        if(bitmap_new != null) {
            // Dropping the old reference makes the next drawBackground fetch the new bitmap under
            // the new fillKey.
            this.fillBitmap = null;
            if(BitmapCacheHolder.instance==null)
                BitmapCacheHolder.instance = new BitmapCacheHolder();
            fillKey = BitmapCacheHolder.instance.cache.keyOf(bitmap_new);
            // Type 3 points the image layer at the style's imagePath; every other type removes the
            // image layer. The bitmap is set to null either way so that it is fetched again.
            if(3 == this.pageData.fillType) {
                this.bitmapKey = this.pageData.imagePath;
                this.bitmap = null;
            } else {
                this.bitmapKey = "";
                this.bitmap = null;
            }
        }
    }

    /**
     * Paints one frame and then releases both background bitmaps, which keeps them out of memory
     * between frames at the cost of a cache lookup on the next frame. The lock is reentrant, so
     * the nested synchronized calls do not block.
     */
    public synchronized void draw(Canvas canvas){
        drawBackground(canvas);
        int i = 0;
        if(items!=null) {
            for(i = 0; i < items.size(); i++)
                items.get(i).draw(canvas, true);
        }
        recycleFillBitmap();
        recycleBitmap();

    }

    /**
     * Type 1 clears selection in itemsBackup, type 0 in items, and any other value in both. Does
     * nothing if either list is null.
     */
    public void clearSelection(int type) {
        if(itemsBackup==null || items==null) {
            return;
        }
        int i;
        switch(type) {
            case 1:
                for(i=0;i<itemsBackup.size();i++)
                    itemsBackup.get(i).setSelected(false);
                break;
            case 0:
                for(i=0;i<items.size();i++)
                    items.get(i).setSelected(false);
                break;
            default:
                for(i=0;i<items.size();i++)
                    items.get(i).setSelected(false);
                for(i=0;i<itemsBackup.size();i++)
                    itemsBackup.get(i).setSelected(false);
                break;
        }
    }

    /**
     * Adds the fill bitmap to BitmapRecycleThread's pending list and drops the reference. The null
     * check before the lock skips locking when there is nothing to release; it is repeated under
     * the lock because another thread may have released the bitmap in between.
     */
    public void recycleFillBitmap() {
        if(fillBitmap == null)
            return;
        synchronized(this) {
            BitmapRecycleThread thread = BitmapRecycleThread.getInstance();
            if(fillBitmap != null)
                thread.pendingBitmaps.add(fillBitmap);
            fillBitmap = null;
        }
    }

    /**
     * Same as recycleFillBitmap but for the image bitmap; bitmapKey is kept, so drawBackground can
     * fetch the image again.
     */
    public void recycleBitmap() {
        if(bitmap == null)
            return;
        synchronized(this) {
            BitmapRecycleThread thread = BitmapRecycleThread.getInstance();
            if(this.bitmap != null)
                thread.pendingBitmaps.add(bitmap);
            bitmap = null;
        }
    }
}
