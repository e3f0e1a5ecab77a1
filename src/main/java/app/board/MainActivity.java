package app.board;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Host of a teacher's screen look at several students: screenPopup lists the students whose
 * screens are watched, and picking one (ScreenCloseClickListener) asks the class server for that
 * student's screen.
 */
public final class MainActivity extends Activity {
	/** Id of the student whose screen is shown; -1 for none. */
	public int selectedScreen = -1;
	public int screenLookIndex = -1;
	public ScreenPopup screenPopup;

	public final class ScreenPopup extends PopupWindow {
		final MainActivity activity = MainActivity.this;
		public int offsetX;
		public int offsetY;
		public final Selection selection = new Selection();
		/** One row per watched student id. */
		public final ScreenPopupHolder holder = new ScreenPopupHolder();

		public ScreenPopup() {
			super(MainActivity.this);
			ListView listView = new ListView(MainActivity.this);
			listView.setAdapter(holder);
			setContentView(listView);
			// -2 is WRAP_CONTENT, so the popup sizes itself to the list.
			setWidth(-2);
			setHeight(-2);
			setFocusable(true);
		}

		/** The chosen student ids; changed marks a choice not yet looked at. */
		public final class Selection {
			public boolean changed;
			public final ArrayList<Integer> ids = new ArrayList<Integer>();
		}

		public final class ScreenPopupHolder extends ArrayAdapter<Integer> {
			final ScreenPopup popup = ScreenPopup.this;

			ScreenPopupHolder() {
				super(MainActivity.this, 0);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView button = convertView instanceof TextView ? (TextView) convertView
						: new TextView(getContext());
				int studentId = getItem(position);
				StudentItem student = StudentPushHandler.findItem(studentId);
				button.setText(student != null ? student.nickname : String.valueOf(studentId));
				button.setOnClickListener(new ScreenCloseClickListener(this, studentId));
				return button;
			}
		}
	}
}
