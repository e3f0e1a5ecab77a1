package app.board;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.veldarel.android.iqboard.language.International;

/**
 * The whiteboard screen (layout activity_iqboard in R): starts the drawing engine, a DrawingView
 * with one page, and picks its tools from the options menu.
 */
public class IqBoardActivity extends Activity {
	/** PenSettings.setTool ids: pens, shapes, select, pan and zoom. */
	static final int[] TOOL_IDS = {76, 75, 77, 78, 79, 95, 106, 108, 72, 33, 73};
	static final String[] TOOL_LABELS = {"BoardPencil", "BoardPen", "BoardBrushPen", "BoardSmoothPen",
			"BoardColorBrush", "BoardPolygon", "BoardLine", "BoardPolyline", "BoardSelect", "BoardPan",
			"BoardZoom"};

	public DrawingView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DrawingView sizes its buffer from the offsets
		if (Offsets.offsetX == 0 || Offsets.offsetY == 0) {
			DisplayMetrics screen = getResources().getDisplayMetrics();
			Offsets.offsetX = screen.widthPixels;
			Offsets.offsetY = screen.heightPixels;
		}
		if (AppGlobals.appContext == null) {
			AppGlobals.appContext = getApplicationContext();
		}
		AppGlobals.hostActivity = this;
		PenSettings.current = new PenSettings();

		view = new DrawingView(this);
		// its onTouchEvent hands on to super, so only a clickable view gets the moves and the lift
		view.setClickable(true);
		BoardPage page = new BoardPage(0, "");
		view.setPageAttri(page);
		ToolRouter router = view.toolbox;
		for (Tool tool : new Tool[] {router.handTool, router.shapeTool, router.textTool, router.eraserTool,
				router.lineTool, router.fillTool, router.eyedropperTool, router.sprayTool, router.stampTool,
				router.zoomTool, router.cropTool, router.brushTool}) {
			tool.document = page;
			tool.history = page.items;
		}
		setContentView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < TOOL_IDS.length; i++) {
			menu.add(0, TOOL_IDS[i], i, International.getLanStr(TOOL_LABELS[i]));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		PenSettings.current.setTool(item.getItemId());
		return true;
	}
}
