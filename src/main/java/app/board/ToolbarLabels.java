package app.board;

/**
 * Settings of the camera and gallery menus, given by the activity that opens the camera.
 */
public final class ToolbarLabels {
	/** The "style" extra: 2 and 3 (homework) change what save and insert do and say. */
	public static int menuVariant = 1;
	/** Broadcast that closes the camera screen. */
	public static String closePhotoAction = "com.example.iqboardcamera.closePhoto";

	/**
	 * Labels of the photo menu in TakePhotoCallback's order: save, insert, save and send. A new
	 * array each call, as callers change their copy.
	 */
	public static String[] getMenuLabels() {
		return new String[] { LanguageManager.getLanStr("Save"), LanguageManager.getLanStr("InsertToWhiteboard"),
				LanguageManager.getLanStr("SaveAndSend") };
	}
}
