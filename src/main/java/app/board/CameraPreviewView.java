/*
 * Shows a live camera preview on a SurfaceView and can grab one preview frame as a Bitmap. Surface
 * callbacks drive the camera lifecycle. surfaceCreated and surfaceChanged open it through
 * openCamera, which sizes the view and applies parameters through setCameraSize, then report the
 * size to the listener; surfaceDestroyed stops and releases it. The camera field is shared by all
 * these methods and is null when no camera is open. setPhotoListener arms a one-shot capture: the
 * next onPreviewFrame turns the frame into a Bitmap, mirrors it for a front camera, hands it to
 * the listener and stops the preview.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.iqboardcamera.IQBoardTakePhote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public final class CameraPreviewView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {
	public Camera camera;
	/**
	 * Upper bounds applied in setCameraSize; a value of -1 turns the bound off.
	 */
	protected int maxPreviewHeight = 720;
	protected int maxPreviewWidth = 1280;
	public int previewHeight;
	public int previewWidth;
	/**
	 * Static, so the assignment in the first constructor changes the id used by every instance.
	 */
	public static int cameraId = 0;
	protected PreviewSizeListener previewSizeListener;
	protected int pictureWidth;
	protected int pictureHeight;
	/**
	 * Allocated at the preview size in openCamera, then replaced by the captured frame in
	 * onPreviewFrame.
	 */
	protected Bitmap photoBitmap = null;
	private SurfaceHolder surfaceHolder;
	protected int frameCounter = 0;
	private IQBoardTakePhote photoListener =null;
	/**
	 * One-shot flag: set by setPhotoListener and cleared once the next frame has been captured.
	 */
	protected boolean isTakePhoto = false;
	public CameraPreviewView(final Context context, final int cameraId,
			final CameraCallbacks previewSizeListener) {
		super(context);
		this.cameraId = cameraId;
		this.previewSizeListener = previewSizeListener;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	/**
	 * Layout constructor: no size listener is set, so the surface callbacks open the camera
	 * without reporting the chosen size.
	 */
	public CameraPreviewView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	/**
	 * open the camera and pick preview and picture sizes
	 */
	private boolean openCamera(int cameraId, SurfaceHolder holder) {
		try {
			final int numberOfCameras = Camera.getNumberOfCameras();
			// The camera is opened only when the loop index equals cameraId, so an id outside
			// 0..numberOfCameras-1 leaves camera null and the method returns false.
			for (int i = 0; i < numberOfCameras; i++) {
				if (cameraId == i)
					camera = Camera.open(cameraId);

				if (camera != null)
					break;
			}
			if (camera != null) {
				final Camera.Parameters paras = camera.getParameters();
				if (paras == null)
					return false;

				int sppw = 0;
				int spph = 0;

				List<Camera.Size> supportedPreviewSizes = paras
						.getSupportedPreviewSizes();

				// Keeps the largest supported preview size: an entry replaces the current pick if
				// either its width or its height is larger. For example, after 1280x720, an entry
				// of 960x960 wins because 960 > 720.
				for (int i = 0, size = supportedPreviewSizes.size(); i < size; i++) {

					Camera.Size s = supportedPreviewSizes.get(i);
					if (sppw < s.width || spph < s.height) {
						sppw = s.width;
						spph = s.height;
					}

				}

				Camera.Size psize = paras.getPictureSize();

				// The picture size is clamped on each axis to the window dimensions held in
				// CameraUtils.
				if (psize.width > CameraUtils.windowWidth)
					pictureWidth = CameraUtils.windowWidth;
				else
					pictureWidth = psize.width;

				if (psize.height > CameraUtils.windowHeight)
					pictureHeight = CameraUtils.windowHeight;
				else
					pictureHeight = psize.height;
				
				previewWidth = sppw;
				previewHeight = spph;
				// The view takes the largest supported size, while setCameraSize may pick a
				// smaller actual preview that fits the 1280x720 bounds.
				getLayoutParams().width = previewWidth;
				getLayoutParams().height = previewHeight;
				setCameraSize(sppw, spph);
				photoBitmap = Bitmap.createBitmap(previewWidth, previewHeight,
						Bitmap.Config.ARGB_8888);

				try {
					// The frame callback is registered only on API 11 and above, so capture
					// through onPreviewFrame can happen only there.
					if (Build.VERSION.SDK_INT >= 11) {
						camera.setPreviewDisplay(holder);
						camera.setPreviewCallback(this);
					} else {
						camera.setPreviewDisplay(holder);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				return true;
			} else {
				return false;
			}
		} catch (NullPointerException ex) {
			return false;
		}
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// The listener is notified only when a camera was actually opened.
		if (openCamera(cameraId, holder) && previewSizeListener != null)
			previewSizeListener.onSizeChosen(previewWidth, previewHeight);

	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		// Reopens the camera on every surface change: it stops and releases any open camera, opens
		// it again with fresh sizes, then starts the preview. If openCamera fails, camera is null
		// and startPreview throws a NullPointerException, which the empty catch swallows along
		// with any other exception.
		try {
			stopPreview();
			if (camera != null) {
				stopPreview();
				camera.release();
				camera = null;
			}

			if (openCamera(cameraId, holder) && previewSizeListener != null)
				previewSizeListener.onSizeChosen(previewWidth, previewHeight);
			camera.startPreview();
		} catch (final Exception ex) {
		}

	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {

		// stopPreview detaches the display and the callback before release, and the null reset
		// makes later calls skip the camera.
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Picks the largest supported preview size that fits both the requested size and the max
	 * bounds, then sets NV21 format, a recording hint on API 14+, continuous-video focus when
	 * supported, and applies all of it. Example: a request of 1920x1080 gives bounds of 1280x720,
	 * so from 640x480, 1280x720 and 1920x1080 it picks 1280x720. camera must be open.
	 */
	public void setCameraSize(final int width, final int height) {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> preview_list = parameters.getSupportedPreviewSizes();
		parameters.setPreviewFormat(ImageFormat.NV21);

		final SizeAccessor accessor = new CameraSizeAccessor();

		int maxWidth = this.maxPreviewWidth != -1
				&& this.maxPreviewWidth < width ? this.maxPreviewWidth : width;
		int maxHeight = this.maxPreviewHeight != -1
				&& this.maxPreviewHeight < height ? this.maxPreviewHeight
				: height;
		int resultWidth = 0;
		int resultHeight = 0;

		for (final Object size : preview_list) {
			final int wt = accessor.getWidth(size);
			final int ht = accessor.getHeight(size);

			// A candidate must be at least as wide and at least as tall as the current pick, so
			// after 1280x720 a 1024x768 entry is skipped. If nothing fits, 0x0 is passed on to
			// setPreviewSize.
			if (wt <= maxWidth && ht <= maxHeight && wt >= resultWidth
					&& ht >= resultHeight) {
				resultWidth = wt;
				resultHeight = ht;
			}

		}

		final SizeHolder actualSize = new SizeHolder(resultWidth, resultHeight);

		parameters.setPreviewSize((int) actualSize.width,
				(int) actualSize.height);

		if (Build.VERSION.SDK_INT >= 14)
			parameters.setRecordingHint(true);

		List<String> FocusModes = parameters.getSupportedFocusModes();
		if (FocusModes != null
				&& FocusModes
						.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		camera.setParameters(parameters);

	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
	}

	public interface PreviewSizeListener {
		void onSizeChosen(int width, int height);
	}

	public interface SizeAccessor {
		int getWidth(Object o);

		int getHeight(Object o);
	}

	/**
	 * Reads width and height from Camera.Size objects; any other object type causes a
	 * ClassCastException.
	 */
	public static final class CameraSizeAccessor implements SizeAccessor {
		@Override
		public int getWidth(final Object o) {
			return ((Camera.Size) o).width;
		}

		@Override
		public int getHeight(final Object o) {
			return ((Camera.Size) o).height;
		}
	}

	/**
	 * Setting the listener also arms a single capture on the next preview frame.
	 */
	public void setPhotoListener(IQBoardTakePhote listener) {
		this.photoListener = listener;
		isTakePhoto = true;
	}

	/**
	 * Reattaches the display and the frame callback that stopPreview detaches, then starts the
	 * preview; does nothing when no camera is open.
	 */
	public void startPreview() {
		if (camera != null) {
			try {
				if (Build.VERSION.SDK_INT >= 11) {
					camera.setPreviewDisplay(surfaceHolder);
					camera.setPreviewCallback(this);
				} else {
					camera.setPreviewDisplay(surfaceHolder);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}
	}

	/**
	 * Detaches the display and the callback so no frames reach onPreviewFrame after stopping.
	 */
	public void stopPreview() {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isTakePhoto) {
			// Format and size are read from the camera's current parameters, so the decode matches
			// the frames the camera actually delivers; the whole frame is compressed at JPEG
			// quality 100.
			Camera.Parameters parameters = camera.getParameters();
			int imageFormat =parameters.getPreviewFormat();
			int w =parameters.getPreviewSize().width;
			int h =parameters.getPreviewSize().height;; 
			Rect rect = new Rect(0, 0, w, h);
			YuvImage yuvImg = new YuvImage(data, imageFormat, w, h, null); 
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			yuvImg.compressToJpeg(rect, 100, out); 
			photoBitmap= BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
			isTakePhoto = false;
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			// The frame is flipped horizontally and the unflipped bitmap is recycled.
			if(cameraInfo.facing == 1){
				//前置摄像头
				Bitmap bitmap= mirrorBitmap(photoBitmap);
				CameraUtils.recycleBitmap(photoBitmap);
				photoBitmap=bitmap;
			}
			// photoListener is set whenever this runs, because isTakePhoto becomes true only
			// through setPhotoListener. The preview then stops until startPreview is called.
			photoListener.setBitmap(photoBitmap);
			this.camera.stopPreview();
		}
	}
	/**
	 * Builds a horizontally flipped copy pixel by pixel: target column x takes source column
	 * w-x-1, so with w=4 column 0 receives column 3. The input bitmap is not modified.
	 */
	private static Bitmap mirrorBitmap(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
        for(int x = 0;x < w;x++)  
        {  
            for(int y = 0;y < h; y++)  
            {  
                int pixel = b.getPixel(w-x-1, y);  
                bitmap.setPixel(x, y, pixel);  
            }  
        }  
        return bitmap;  
    }  
}
