/*
 * Holds process-wide static references to the page manager, two drawing views, a text view, a
 * render thread, several Android contexts and activities, an enabled flag and a label, so other
 * classes can reach them directly.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

public final class AppGlobals {
	public static PageManager pageManager = null;
	public static DrawingView drawingView = null;
	public static DrawingView overlayView = null;
	public static TextView textView = null;

	public static RenderThread config;

	public static boolean enabled = false;
	
	public static String label = "";
	
	public static Activity activity=null;
	public static Context context=null;
	public static Context appContext;
	public static Activity mainActivity=null;
	public static Context baseContext=null;
	public static Activity hostActivity=null;

	/**
	 * These private instances are built once when the class is initialized, and nothing in this
	 * class exposes them.
	 */
	private static ViewHolderState viewHolderState = new ViewHolderState();
	private static ItemListState itemListState = new ItemListState();
	private static StateB stateB = new StateB();
	private static ViewState viewState = new ViewState();
	private static DefaultTransition defaultTransition = new DefaultTransition();
	private static PlaceholderStateA placeholderStateA = new PlaceholderStateA();
	private static DefaultState defaultState = new DefaultState();
	private static StateA stateA = new StateA();
	private static AppDefaults appDefaults = new AppDefaults();
	private static EmptyState emptyState = new EmptyState();
	private static SettingsFlags settingsFlags = new SettingsFlags();

}
