/*
 * Student list panel used to pick the one student whose screen the teacher views. confirmSelection
 * reads checkBoxes in step with StudentPushHandler.items, accepts exactly one checked student,
 * adds it to the screen popup's selection, sends the close command, starts a
 * StudentSelectionSender and opens the shared ScreenLookDialog. Clicks are routed through
 * ClickDispatcher, which maps view ids to reflected methods.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.language.International;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class StudentSelectPanel extends BaseSelectionPanel implements
		View.OnClickListener {
	public StudentSelectPanel(View view, Context context) {
		super(view, context);
		setLanguage();
		registerListener(this);
	}
	
	/**
	 * Field initializers run right after the super constructor returns, so the map is built before
	 * setLanguage and registerListener in the constructor body.
	 */
	private ClickDispatcher clickDispatcher = new ClickDispatcher();
	
	final class ClickDispatcher {
		public ClickDispatcher() {
			setRelfect();
		}
		/**
		 * 初始化方法映射map
		 */
		private void setRelfect(){
			// this is the ClickDispatcher, and getDeclaredMethod searches only methods declared in
			// that class, not in the outer panel.
			Class<?> cls = this.getClass();
			methodMap = new HashMap<Integer, Method>();
			Method method;
			try {
				method = cls.getDeclaredMethod("setStudentScreenLook", new Class<?>[] { View.class });
				method.setAccessible(true);
				int i = 1;
				// Ids 1 through 100 all map to the same method, then the OK button id is added; if
				// a lookup throws, the map keeps whatever was put before it.
				while (i <= 100) {
					methodMap.put(i, method);
					i++;
				}
				method = cls.getDeclaredMethod("onOkButton", new Class<?>[] { View.class });
				method.setAccessible(true);
				methodMap.put(R.id.iqboard_ok_cancel_ok, method);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		Map<Integer, Method> methodMap;
	}
	
	@Override
	public final void setLanguage() {
		noStudentMsg = International.getLanStr("noStudent");

		selectOneMsg = International.getLanStr("selectOneStudent");

		onlyOneMsg = International.getLanStr("onlySelectOneStudent");

		okButton.setText(International.getLanStr("screenLook"));

		cancelButton.setText(International.getLanStr("prompt_cancel"));

		titleView.setText(International.getLanStr("studentList"));
	}

	private String noStudentMsg;

	private String selectOneMsg;

	private String onlyOneMsg;

	@Override
	public final boolean confirmSelection(View v) {
		boolean watch = true;

		int resCode = 0;
		int selected = 0;
		studentCount = StudentPushHandler.items.size();
		// With no students a toast is shown and false returned before any checkbox is read.
		if (studentCount == 0) {
			Toast tw = Toast.makeText(context, noStudentMsg, Toast.LENGTH_LONG);
			tw.setGravity(Gravity.CENTER, 0, 0);
			tw.show();
			return !watch;
		}
		int index = 0;
		// Scans the first studentCount checkboxes, so checkBoxes needs at least that many, and
		// stops at the second checked one; with boxes 1 and 2 checked, selected reaches 2 at index
		// 2 and the only-one toast follows.
		while (index < studentCount) {
			if (checkBoxes.get(index).isChecked()) {
				selected++;
				if (selected == 1) {
					resCode = index;
					selectedId = StudentPushHandler.items.get(resCode).studentId;
				} else if (selected > 1) {
					break;
				}
			}
			index++;
		}

		if (selected == 0) {
			Toast tw = Toast.makeText(context, selectOneMsg, Toast.LENGTH_LONG);
			tw.setGravity(Gravity.CENTER, 0, 0);
			tw.show();
			return !watch;
		} else if (selected == 1) {
			// Clearing the holder first leaves it showing only this student.
			screenLookDialog.studentSelector.screenPopup.holder.clear();
			StudentItem item = StudentPushHandler.items.get(resCode);
			MainActivity.ScreenPopup popup = screenLookDialog.studentSelector.screenPopup;
			int size = popup.selection.ids.size();
			// The id is appended only if it is not already in selection.ids. When the list is empty
			// it is always appended and marked changed. Either way the holder shows the student.
			if (size != 0) {
				boolean notFound = true;
				for (int j = 0; j < size; j++) {
					if (popup.selection.ids.get(j).intValue() == item.studentId) {
						notFound = false;
						break;
					}
				}
				if (notFound) {
					popup.selection.changed = true;
					popup.selection.ids.add(Integer.valueOf(item.studentId));
				}
				popup.holder.add(item.studentId);
				popup.holder.notifyDataSetChanged();
			} else {
				popup.holder.add(item.studentId);
				popup.holder.notifyDataSetChanged();
				popup.selection.ids.add(Integer.valueOf(item.studentId));
				popup.selection.changed = true;
			}

			// stop current student's screen look
			TcpSocket.writeTcpData("#P#ANDROID_T_PC_CloseScreen");
			new StudentSelectionSender(this).start();

			screenLookDialog.students = StudentPushHandler.items;

			// When screen look is blocked only a warning toast appears, yet the id has already
			// been added and true is still returned.
			if (!ScreenLookDialog.canScreenLook) {

				Toast tw = Toast.makeText(screenLookDialog.context,
						International.getLanStr("IQClassScreenLookWarning"),
						Toast.LENGTH_LONG);
				tw.setGravity(Gravity.CENTER, 0, 0);
				tw.show();
			} else {
				screenLookDialog.showView = v;

				// Setup runs only if the dialog is not already showing; the old bitmap is freed
				// after show so no previous image stays on screen.
				if (!screenLookDialog.isShowing()) {
					screenLookDialog.isScreenOpen = watch;
					IqClassSocketServer.isScreenLooking = watch;
					screenLookDialog.isSynchronous = false;

					screenLookDialog.buttons[0].setText(screenLookDialog.syncLabel);
					screenLookDialog.screenView.imageLoaded = false;
					screenLookDialog.show();
					HandwritingView view = screenLookDialog.screenView;
					Bitmap bitmap = view.bitmap;
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
					view.imageLoaded = false;
					view.bitmap = null;
					view.invalidate();
				}
			}
		} else if (selected > 1) {
			Toast tw = Toast.makeText(context, onlyOneMsg, Toast.LENGTH_LONG);
			tw.setGravity(Gravity.CENTER, 0, 0);
			tw.show();
			return !watch;
		}

		return watch;
	}

	@Override
	public final void cancelSelection() {
		dismissWithCode(2);
	}

	@Override
	public final void onClick(View v) {
		ClickDispatcher dispatcher = clickDispatcher;
		int i = v.getId();
		// Ids without an entry are ignored; reflection exceptions, including those thrown by the
		// handler, are printed and swallowed rather than passed to the caller.
		Method method = dispatcher.methodMap.get(i);
		if (method != null) {
			try {
				method.setAccessible(true);
				method.invoke(dispatcher, v);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	int studentCount;

	private int lastIndex = -1;

	/**
	 * Holds the studentId of the first checked student from the last confirmSelection.
	 */
	int selectedId = 0;
}
