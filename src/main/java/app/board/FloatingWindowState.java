/*
 * Holds the state of a floating view: its window layout parameters and manager, whether it is
 * shown, a file path, and position and touch coordinates that start at zero.
 */
package app.board;

import android.view.View;
import android.view.WindowManager;

public final class FloatingWindowState {
  public	WindowManager.LayoutParams layoutParams  = new WindowManager.LayoutParams();
  private	WindowManager windowManager  = null;
  public	View   floatingView  = null;
  public	boolean  isShown  = false;
  public	String   filePath  = null;
  private	float    x  = 0.0F;
  private	float    y  = 0.0F;
  private	float    lastX  = 0.0F;
  private	float    lastY  = 0.0F;
  private	float    downY  = 0.0F;
}
