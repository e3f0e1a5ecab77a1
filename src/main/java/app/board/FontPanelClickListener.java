/*
 * Collects text font settings from a style panel: one click handler branches on the clicked view's
 * id and records each choice in a field. The left, center and right buttons set alignment to 0, 1
 * or 2, and the three check boxes copy their checked state into bold, italic and underline. Other
 * ids show the color picker or open a centered choice popup over FONT_NAMES. Cancel and OK both
 * dismiss popupWindow, but only OK first checks that it exists and is showing, and then clears
 * popupShowing.
 */
package app.board;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

public final class FontPanelClickListener implements View.OnClickListener {

	/**
	 * 字体样式面板的上下文
	 */
	private Context context;
	/**
	 * 颜色按钮
	 */
	Button colorButton;
	/**
	 * 字体变更颜色选择面板
	 */
	private ColorChangeListener fontColorPicker;
	private PopupWindow popupWindow;
	/**
	 * 对齐方式
	 */
	private byte alignment;
	/**
	 * 字体选中项
	 */
	int selectedFontIndex;
	/**
	 * 粗体复选框
	 */
	private CheckBox boldCheckBox;
	/**
	 * 斜体复选框
	 */
	private CheckBox italicCheckBox;
	/**
	 * 下划线复选框
	 */
	private CheckBox underlineCheckBox;
	/**
	 * 粗体
	 */
	private boolean bold;
	/**
	 * 斜体
	 */
	private boolean italic;
	/**
	 * 下划线
	 */
	private boolean underline;
	private ChoicePopupActivity fontPopup;
	private boolean popupShowing;

	public boolean languageIsChange = false;

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iqboard_ok_cancel_cancel) {
			popupWindow.dismiss(); // 释放弹出窗口
		} else if (id == R.id.iqboard_ok_cancel_ok) {
			// Dismisses only when a window exists and is showing, then clears the flag so a
			// repeated OK does nothing.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				this.popupShowing = false;
			}
		} else if (id == R.id.text_font_color_button) {
			if (fontColorPicker != null) {
				fontColorPicker.show();
			}

		} else if (id == R.id.text_font_left_radioButton) {
			// 左对齐
			alignment = 0;
		} else if (id == R.id.text_font_center_radioButton) {
			// 居中
			alignment = 1;
		} else if (id == R.id.text_font_right_radioButton) {
			// 右对齐
			alignment = 2;
		} else if (id == R.id.text_font_underline_checkBox) {
			// Reads the box after the click has toggled it, so the field matches what the box now
			// shows.
			if (underlineCheckBox.isChecked()) {
				// 下划线
				underline = true;
			} else {
				underline = false;
			}
		} else if (id == R.id.text_font_italic_checkBox) {
			// 斜体
			if (italicCheckBox.isChecked()) {
				italic = true;
			} else {
				italic = false;
			}
		} else if (id == R.id.text_font_bold_checkBox) {
			// 加粗

			if (boldCheckBox.isChecked()) {
				bold = true;
			} else {
				bold = false;
			}
		}  else if (id == R.id.text_font_font_Spinner) {
			// A new popup is built on every click, with selectedFontIndex as its preselected entry
			// and a ChoiceBinder given this listener.
			ChoiceBinder selectedBinder = new ChoiceBinder(this);
			String title = International.getLanStr("FontTextFontTitle");
			fontPopup = new ChoicePopupActivity(context, title, FONT_NAMES,
					selectedFontIndex, selectedBinder);
			if(fontPopup!=null){
				fontPopup.popupWindow.showAtLocation(fontPopup.showView, Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * selectedFontIndex indexes this array, so its order fixes the meaning of each index; for
	 * example, 2 selects Serif.
	 */
	static final String[] FONT_NAMES = { "Default", "Sans_Serif", "Serif",
			"Monospace" };

}
