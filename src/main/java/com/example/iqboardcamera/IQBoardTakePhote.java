/*
 * Runs a camera capture screen inside a supplied layout: it finds the buttons, inserts a camera
 * preview view, and sends each button click to a private handler looked up by reflection. The
 * flags isPreviwe and isTakePhoto gate the steps in order. setPreview starts the preview and
 * clears the drawing view. takePhoto, which is accepted only while previewing, registers this
 * object as the preview's photo listener. setBitmap shows the bitmap it is given and opens a
 * selection popup. savePhoto writes the drawing view as a PNG into the folder and adds it to the
 * gallery. The static window size and density must be set before construction, because init reads
 * them.
 */
package com.example.iqboardcamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.board.AppResources;
import app.board.CameraCallbacks;
import app.board.CameraCreateListener;
import app.board.CameraPreviewView;
import app.board.CameraUtils;
import app.board.LanguageManager;
import app.board.PersistedState;
import app.board.PhotoBroadcaster;
import app.board.PhotoGalleryDialog;
import app.board.PhotoSelectPopup;
import app.board.ResumeForwarder;
import app.board.TakePhotoCallback;
import app.board.ToolbarLabels;
import app.board.WhiteboardView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility") public class IQBoardTakePhote implements OnClickListener{
	public Context context; 
	public final int MEDIA_TYPE_IMAGE = 1;  
	public final int MEDIA_TYPE_VIDEO = 2;  
	public Uri fileUri;  
	public String filePath; 
	private CameraPreviewView cameraSurfacePreview;
	/**
	 * Folder path used as the prefix of saved file names; it is joined directly to "IMAGE_", so it
	 * needs its own trailing separator for files to land inside the folder.
	 */
	private String floderName;

	public WhiteboardView photoImageView; 
	public StringBuffer fileNameBuffer;
	private ImageButton previewImg;
	private ImageButton saveImg;
	private ImageView takePhotoImg;
	private ImageButton eraserImageView;
	private ImageButton pencilImageView;

	private String IMAGE_ = "IMAGE_";
	/**
	 * True between setPreview and takePhoto; takePhoto is ignored unless it is set.
	 */
	public boolean isPreviwe = false;
	/**
	 * Set by takePhoto and cleared by setPreview; savePhoto does nothing unless it is set.
	 */
	private boolean isTakePhoto = false;
	private String[] selectData = new String[] { "保存", "插入到白板页面" };
	private static String[] selectCamera = new String[] {"video1","video2"};


	private int photoWidth;
	private int photoHeight; 
	private int cameraId = 0;

	public static String saveName = "文件已成功保存至";
	private View mainView;
	public static boolean isOpenCv = false;
	private PhotoSelectPopup iqBoardPhotoListSelect;
	private PhotoSelectPopup iqBoardPhotoCameraSelect;
	private PhotoGalleryDialog iqBoardPhotoGallery;
	/**
	 * These statics are read once, in init, so values set later do not change photoWidth or
	 * photoHeight of an existing instance.
	 */
	public static float density = 1;  
	public static int windowWidth = 0;
	public static int windowHeight = 0;//屏幕的高度
	/**
	 * Keeps createCamera to a single run per instance.
	 */
	private boolean isCreateCamera = false;
	
	public IQBoardTakePhote(Context context, View mainView, String floderName) {
		this.cameraId = 0;
		this.init(context, mainView, floderName);
	}
	public IQBoardTakePhote(Context context, View mainView, String floderName, int cameraId) {
		this.cameraId = cameraId;
		this.init(context, mainView, floderName);
	}
	public void createCamera()
	{
		// onResume starts the preview. isPreviwe is then forced false so the guard in setPreview
		// does not skip, letting it clear the drawing view and start the preview again.
		if(!this.isCreateCamera){
			this.isCreateCamera = true;
			this.onResume();
			this.isPreviwe = false;
			this.setPreview();
		}
		
	}
	private void init(Context context, View mainView, String floderName) {
		this.context = context;
		this.floderName = floderName;
		this.isTakePhoto = false;
		this.mainView = mainView;
		// Example: windowWidth 1080, windowHeight 1920 and density 2 give w=1920, h=1080 and
		// dpTopx(60)=120, so photoWidth=1800 and photoHeight=1080.
		int w = windowWidth > windowHeight ? windowWidth : windowHeight;
		int h = windowWidth > windowHeight ? windowHeight : windowWidth;
		this.photoWidth = w - this.dpTopx(60);
		this.photoHeight = h;
		this.isCreateCamera = false;
		// Shared by savePhoto, which fills it, and setCameraOperatorBroadcast, which sends
		// whatever path it currently holds; it stays empty until the first save.
		fileNameBuffer = new StringBuffer();
		selectData = ToolbarLabels.getMenuLabels();
		// Must run before anything that touches photoImageView or cameraSurfacePreview, because
		// this call assigns both.
		this.getId();
		filePath = null;
		File folder = new File(floderName);
		if (!folder.exists()) { // 判断文件夹是否存在  
			folder.mkdirs(); // 创建文件夹
		}
		// The gallery is created before setLanguage, at the end of init, so its language is
		// refreshed too.
		this.setPhotoGallery();
		this.setRelfect();
		this.setIQBoardPhotoListSelect();
		this.setIQBoardPhotoCameraSelect();
		this.setLanguage();
	}
	private void setPhotoGallery()
	{
		// The gallery is built once; a later call keeps the existing dialog.
		if(this.iqBoardPhotoGallery == null){
			ResumeForwarder resumeForwarder= new ResumeForwarder(this);
			this.iqBoardPhotoGallery = new PhotoGalleryDialog(this.context, this.floderName,resumeForwarder);
		}
		
		
	}
	public void setLanguage()
	{
		// Variant 3 uses a different message key; savePhoto then shows the message without
		// appending the path.
		saveName = ToolbarLabels.menuVariant == 3 ? LanguageManager.getLanStr(("saveToHomeWork")) : LanguageManager.getLanStr(("fileSaveSuccess"));
		this.selectData = ToolbarLabels.getMenuLabels();
		if(this.iqBoardPhotoGallery != null){
			this.iqBoardPhotoGallery.setLanguage();
		}
	}
	private void setIQBoardPhotoListSelect()
	{
		TakePhotoCallback photoSelectCallback = new TakePhotoCallback(this);
        this.iqBoardPhotoListSelect = new PhotoSelectPopup(this.context, this.selectData, CameraUtils.dpTopx(300), photoSelectCallback);
	}
	private void setIQBoardPhotoCameraSelect()
	{
		CameraCreateListener cameraCreateListener = new  CameraCreateListener(this);
		this.iqBoardPhotoCameraSelect = new PhotoSelectPopup(this.context, selectCamera,CameraUtils.dpTopx(300), cameraCreateListener);
	}
    private Map<Integer,Method> methodMap;  
    // Maps each button id to the handler that onClick invokes
    private void setRelfect()  
    {  
        // getDeclaredMethod finds these private methods, and setAccessible is what lets invoke
        // call them. All lookups share one try, so a missing name stops the registration of every
        // handler after it.
        Class cl=this.getClass();  
        this.methodMap = new HashMap<Integer,Method>();
        try {  
        	Method method = cl.getDeclaredMethod("takePhoto");
        	method.setAccessible(true);
        	methodMap.put(AppResources.IdRes.IQBoardPhoto_takePhoto_ImageView, method);
        	
        	Method method1 = cl.getDeclaredMethod("IQBoardPhotoGalleryShow");
        	method1.setAccessible(true);
        	methodMap.put(AppResources.IdRes.IQBoardPhoto_preview_ImageView, method1);
        	
        	Method method2 = cl.getDeclaredMethod("savePhoto");
        	method2.setAccessible(true);
        	methodMap.put(AppResources.IdRes.IQBoardPhoto_ok_ImageView, method2);
        	
        	Method method3 = cl.getDeclaredMethod("pencilAction");
        	method3.setAccessible(true);
        	methodMap.put(AppResources.IdRes.IQBoardPhoto_pencil_ImageView, method3);  
        	
        	Method method4 = cl.getDeclaredMethod("eraseAction");
        	method4.setAccessible(true);
        	methodMap.put(AppResources.IdRes.IQBoardPhoto_eraser_ImageView, method4);
          } catch (NoSuchMethodException e) {  
             e.printStackTrace();  
           }  
    }  
	/**
	 * Only turns drawing on; setPreview and setClose turn it off.
	 */
	private void pencilAction(){
		this.photoImageView.setCandraw(true);
	}
	// Clears all strokes and redraws the base layer
	private void eraseAction(){
		WhiteboardView photoImageView = this.photoImageView;
		photoImageView.hasStrokes = false;
		photoImageView.strokes.clear();
		photoImageView.resetCache();
		photoImageView.drawStrokes(photoImageView.cacheCanvas);
		photoImageView.invalidate();
	}
	/**
	 * Ids with no entry in methodMap are ignored. Exceptions from a handler are printed and not
	 * passed on, so a failing handler leaves the screen in whatever state it reached.
	 */
	public void onClick(View v) {
		int id = v.getId();
		Method method = this.methodMap.get(id);
		if(method != null){
			try {
				method.setAccessible(true);
				method.invoke(this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}  
		}
	
	}
	private void takePhoto()
	{
		// Taking a photo requires a live preview. Clearing isPreviwe makes a second tap do nothing
		// until setPreview runs again.
		if (!this.isPreviwe) {
			return;
		}
		this.isPreviwe = false;
		this.isTakePhoto = true;
		this.cameraSurfacePreview.setPhotoListener(this);
	}
	public void savePhoto()
	{
		if(!this.isTakePhoto){
			return;
		}
		// The save button stays disabled while the file is written, and every path that returns
		// re-enables it.
		this.saveImg.setEnabled(false);
		// Name example: floderName "/sdcard/photos/" gives "/sdcard/photos/IMAGE_" + timestamp +
		// ".png". Two saves in the same second build the same name, so the second one skips
		// createNewFile and writes over the first.
		this.fileNameBuffer.delete(0, fileNameBuffer.length());
		this.fileNameBuffer.append(this.floderName);
		this.fileNameBuffer.append(this.IMAGE_);
		this.fileNameBuffer.append(this.getTimeName());
		this.fileNameBuffer.append(".png");
		WhiteboardView photoImageView = this.photoImageView;
		String path = this.fileNameBuffer.toString();
		// The drawing cache captures the view as displayed, so the PNG holds the photo together
		// with any strokes drawn over it.
		photoImageView.setDrawingCacheEnabled(true);
		Bitmap drawingCache = photoImageView.getDrawingCache(true);
		boolean saved = false;
		if (drawingCache != null) {
			File file = new File(path);
			boolean fileReady = true;
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					fileReady = false;
				}
			}
			if (fileReady) {
				try {
					FileOutputStream stream = new FileOutputStream(file);
					saved = drawingCache.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.flush();
					stream.close();
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
					saved = false;
				}
				photoImageView.setDrawingCacheEnabled(false);
			}
		}
		// A photo that was not written is neither reported as saved nor listed.
		if (!saved) {
			this.saveImg.setEnabled(true);
			return;
		}
		if(ToolbarLabels.menuVariant == 3){
			CameraUtils.showToast(this.context, saveName);
		}
		else {
			String saveTip = saveName + this.fileNameBuffer.toString();
			CameraUtils.showToast(this.context, saveTip);
		}
		
		// Only a file that was written reaches the gallery list.
		this.iqBoardPhotoGallery.addPhoto(this.fileNameBuffer.toString());
		this.saveImg.setEnabled(true);
	}
	public final void setCameraOperatorBroadcast()
	{
		// Variant 2 sends through PhotoBroadcaster with format 2; every other variant sends a
		// PersistedState carrying format 4 through CameraUtils.sendChunk.
		int formatVersion = 0;
		if (ToolbarLabels.menuVariant == 2) {
			formatVersion = 2;
		} else {
			formatVersion = 4;
		}
		if (ToolbarLabels.menuVariant == 2) {
			new PhotoBroadcaster(context).sendFile(this.fileNameBuffer.toString(), formatVersion);
			return;
		}
		PersistedState cameraSendParams = new PersistedState();
		cameraSendParams.filePath = this.fileNameBuffer.toString();
		cameraSendParams.formatVersion = formatVersion;
		CameraUtils.sendChunk(context, cameraSendParams);

	}
	public void IQBoardPhotoGalleryShow()
	{
		// The preview is stopped before the gallery opens, even when the gallery is already
		// showing.
		this.onPause();
		if(!this.iqBoardPhotoGallery.isShowing()){
			iqBoardPhotoGallery.show();
		}
	}
	
	
	public void setPreview()
	{
		// Repeat calls while previewing are ignored, so strokes are cleared only when coming back
		// from a captured photo.
		if(this.isPreviwe){
			return;
		}
		this.isPreviwe = true;
		this.isTakePhoto = false;
		this.photoImageView.setCandraw(false);
		WhiteboardView photoImageView = this.photoImageView;
		photoImageView.hasStrokes = false;
		photoImageView.strokes.clear();
		photoImageView.resetCache();
		photoImageView.drawStrokes(photoImageView.cacheCanvas);
		photoImageView.invalidate();
		// Removes the captured bitmap so the live preview is no longer covered.
		this.photoImageView.setBitmap(null);
		this.cameraSurfacePreview.startPreview();
	}
	public void setClose()
	{
		// Stops the preview but keeps the camera open; releaseCamera is the call that frees it.
		this.photoImageView.setCandraw(false);
		this.cameraSurfacePreview.stopPreview();

	}
	public void showCameraSelect()
	{
		if (!this.iqBoardPhotoCameraSelect.isShowing()) {
			this.iqBoardPhotoCameraSelect.showAtLocation(this.cameraSurfacePreview,
					Gravity.CENTER,0,0);
		}
	}
	private int dpTopx(int dp)
	{
		// Rounds to the nearest pixel: 60 dp at density 1.5 gives 90.5, which truncates to 90.
		return (int) (dp * density + 0.5f);  
	}
	public String getTimeName(){
		// Uses second resolution with the default locale and time zone, so names sort by capture
		// time within one zone.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		return timeStamp;
	}
	
	public void releaseCamera()
	{
		CameraPreviewView cameraSurfacePreview = this.cameraSurfacePreview;
		if (cameraSurfacePreview.camera != null) {
			cameraSurfacePreview.stopPreview();
			cameraSurfacePreview.camera.release();
			// Nulling the camera makes a second releaseCamera call a no-op.
			cameraSurfacePreview.camera = null;
		}
	}
	public void onPause()
	{
		this.cameraSurfacePreview.stopPreview();
	}
	public void onResume()
	{
		this.cameraSurfacePreview.startPreview();
	}

	// 获取布局文件中的控件
	private void getId() {
		previewImg = (ImageButton) this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_preview_ImageView);
		saveImg = (ImageButton) this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_ok_ImageView);
		takePhotoImg = (ImageView) this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_takePhoto_ImageView);
		this.eraserImageView = (ImageButton) this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_eraser_ImageView);
		this.pencilImageView = (ImageButton) this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_pencil_ImageView);
		this.photoImageView = (WhiteboardView) this.mainView
				.findViewById(AppResources.IdRes.IQBoardPhotoCameraImageView);
		this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_camera_preview);
		
		// All five buttons share this listener; onClick tells them apart by view id through
		// methodMap.
		takePhotoImg.setOnClickListener(this);
		previewImg.setOnClickListener(this);
		saveImg.setOnClickListener(this);
		this.eraserImageView.setOnClickListener(this);  
		this.pencilImageView.setOnClickListener(this);  
		
		// The preview view is created here and added to the container, so it exists before
		// createCamera or setPreview use it.
		this.setCameraSurfacePreview();
		LinearLayout iQBoardPhaot = (LinearLayout) this.mainView.findViewById(AppResources.IdRes.IQBoardPhaot_camera_view_layout);
		iQBoardPhaot.addView(this.cameraSurfacePreview);
		this.cameraSurfacePreview.setVisibility(View.VISIBLE);
	}
	private void setCameraSurfacePreview()
	{
		CameraCallbacks callbacks = new CameraCallbacks(this);
		this.cameraSurfacePreview = new CameraPreviewView(context,this.cameraId,callbacks);
		// The preview fills the whole container in both directions.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.cameraSurfacePreview.setLayoutParams(layoutParams);
	}
	/**
	 * Only replaces the displayed bitmap; unlike setBitmap, it leaves the buttons and the popup
	 * alone.
	 */
	public void setImageView(Bitmap bitmap){
		this.photoImageView.setBitmap(bitmap);
	}
	public void setBitmap(Bitmap bitmap){
		this.photoImageView.setBitmap(bitmap);
		this.previewImg.setEnabled(true);
		this.takePhotoImg.setEnabled(true);
		// The popup is centred over the photo view and is not opened a second time while it is
		// already showing.
		if(!this.iqBoardPhotoListSelect.isShowing() ){
			this.iqBoardPhotoListSelect.showAtLocation(this.photoImageView, Gravity.CENTER,0,0); 
		}
	}
	public void onDestroy()
	{

	}
}
