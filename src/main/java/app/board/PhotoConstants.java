/*
 * Static defaults for photo capture: Chinese labels for the camera and its front, back and missing
 * states, the capture activity class, the photo directory and a mode of 1.
 */
package app.board;

/**
 * Configuration constants for photo capture: class references, directories, modes, and names.
 */
public final class PhotoConstants {

    public static String cameraName;
    public static Class<?> cameraClass;
    public static String photoDir;
    public static String frontCameraName;
    public static String backCameraName;
    public static String noCameraName;
    public static int mode;

    static {
        cameraName = "摄像头";
        frontCameraName = "前置摄像头";
        backCameraName = "后置摄像头";
        noCameraName = "没有摄像头";
        cameraClass = PhotoCaptureActivity.class;
        photoDir = "/mnt/sdcard/IQBoard/IQBoardPhoto/";
        mode = 1;
    }

}
