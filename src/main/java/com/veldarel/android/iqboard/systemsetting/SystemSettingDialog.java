/*
 * Turns clicks in a system-setting popup into calls on private handler methods, looked up by view
 * id through reflection. The handlers switch which of three panels is visible, set the interface
 * language, restore saved presets, and move button ids between two grids backed by a
 * SelectionState. They share the outer fields: languageIndex and changeStatus, the preset holder,
 * the dialogs, and zdyListManager with its position markers. The layouts, radio buttons,
 * toolManager, languageHost and zdyListManager must be assigned before clicks arrive, because most
 * handlers use them without null checks.
 */
package com.veldarel.android.iqboard.systemsetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.webServer.IqClassSetWebIpDialog;

import app.board.DrawingSettings;
import app.board.DrawingTools;
import app.board.FileSaveDialog;
import app.board.FileSelectDialog;
import app.board.PenSettings;
import app.board.PopupManager;
import app.board.SelectionState;
import app.board.ToolSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance can be set as the listener on every button in the popup, since all routing by id
 * happens in OnClickOperator.
 */
public final class SystemSettingDialog implements View.OnClickListener {

	/**
	 * Anchor view passed to the import, export and web-ip dialogs when they are shown.
	 */
	private View showView;

	// 语言
	private int languageIndex;
	/**
	 * Its toolPresets carries the languageId that the radio handlers write, and it is the preset
	 * the default button reloads.
	 */
	private PenSettings toolManager;
	/**
	 * Receives the languageIsChange flag on both its toolProperties and toolStyle whenever a
	 * different language is picked.
	 */
	private DrawingTools languageHost;
	private RadioButton englishRadioButton;// 英语
	private RadioButton simpleChineseRadioButton;// 简体中文
	private RadioButton traditionalChineseRadioButton;// 繁体中文
	/**
	 * Set true on a real language change and on every default reset; nothing in this class sets it
	 * back to false.
	 */
	public boolean languageIsChange;

	/**
	 * Created when the field initializer runs, so the id-to-method map is built as soon as the
	 * dialog object exists.
	 */
	private OnClickOperator clickOperator = new OnClickOperator();
	PopupWindow popupWindow;
	/**
	 * Gates the cancel handler; only that handler clears it here, so it must be set true elsewhere
	 * when the popup opens.
	 */
	boolean dialogShowing;

	private SelectionState zdyListManager;
	/**
	 * Becomes 2 after any language or grid edit and 0 after a reset to defaults.
	 */
	private int changeStatus;

	/**
	 * The cancel handler calls isShowing on both dialogs without a null check, while the import
	 * and export handlers do check for null.
	 */
	FileSelectDialog importDialog;
	FileSaveDialog exportDialog;
	private IqClassSetWebIpDialog webIpDialog;

	/**
	 * Each tab handler leaves exactly one of these three panels visible and hides the other two.
	 */
	private LinearLayout drawToolLayout;
	private LinearLayout otherLayout;
	private LinearLayout zdyLayout;

	@Override
	public final void onClick(View view){
		// All dispatch is delegated, so the outer class holds state and the inner class holds
		// behavior.
		clickOperator.onClick(view);
	}

	/**
	 * Its private handlers read and write the outer fields directly, which is why they live in
	 * this inner class.
	 */
	class OnClickOperator{
		/**
		 * Maps a view id to the handler with the matching name; ids with no entry are ignored on
		 * click.
		 */
		private Map<Integer, Method> methodMap;
		public OnClickOperator(){
			setRelfect();
		}

		// 建立控件id到同名处理方法的映射
		private void setRelfect() {
			// getClass here is OnClickOperator, so getDeclaredMethod only finds handlers declared
			// in this inner class, each taking one View.
			Class<?> clazz = this.getClass();
			methodMap = new HashMap<Integer, Method>();
			Method method = null;
			try {
				method = clazz.getDeclaredMethod("system_setting_iqboard_ok_cancel_ok", View.class);
				// Needed because every handler is private and is called through reflection.
				method.setAccessible(true);
				methodMap.put(R.id.iqboard_ok_cancel_ok, method);

				method = clazz.getDeclaredMethod("system_setting_iqboard_ok_cancel_cancel", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.iqboard_ok_cancel_cancel, method);

				method = clazz.getDeclaredMethod("system_setting_DrawTool_Button", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_DrawTool_Button, method);

				method = clazz.getDeclaredMethod("system_setting_Other_Button", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_Other_Button, method);

				method = clazz.getDeclaredMethod("system_setting_english_radioButton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_english_radioButton, method);

				method = clazz.getDeclaredMethod("system_setting_simple_chinese_radioButton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_simple_chinese_radioButton, method);

				method = clazz.getDeclaredMethod("system_setting_traditional_chinese_radioButton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_traditional_chinese_radioButton, method);

				method = clazz.getDeclaredMethod("system_setting_default_button", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_default_button, method);

				method = clazz.getDeclaredMethod("system_setting_zdy_Button", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_zdy_Button, method);

				method = clazz.getDeclaredMethod("system_setting_import_button", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_import_button, method);

				method = clazz.getDeclaredMethod("system_setting_export_button", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_export_button, method);

				method = clazz.getDeclaredMethod("system_setting_zdy_middle_lbutton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_zdy_middle_lbutton, method);

				method = clazz.getDeclaredMethod("system_setting_zdy_middle_rrbutton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_zdy_middle_rrbutton, method);

				method = clazz.getDeclaredMethod("system_setting_zdy_middle_llbutton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_zdy_middle_llbutton, method);

				method = clazz.getDeclaredMethod("system_setting_zdy_middle_rbutton", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_zdy_middle_rbutton, method);

				method = clazz.getDeclaredMethod("system_setting_webIp", View.class);
				method.setAccessible(true);
				methodMap.put(R.id.system_setting_webIp, method);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Looks up the handler for the clicked view's id and invokes it with that view; unknown
		 * ids fall through with no effect.
		 */
		void onClick(View view) {
			int id = view.getId();
			Method method = methodMap.get(id);
			if(method != null){
				try {
					method.setAccessible(true);
					// Invoked on this because the handlers belong to OnClickOperator; an exception
					// thrown inside a handler arrives wrapped in InvocationTargetException and is
					// only printed.
					method.invoke(this, view);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		private void system_setting_iqboard_ok_cancel_ok(View view) {
		}

		/**
		 * Closes the popup and any import or export dialog still open, but only while
		 * dialogShowing is true, so a second cancel is a no-op.
		 */
		private void system_setting_iqboard_ok_cancel_cancel(View view) {
			if (dialogShowing) {
				popupWindow.dismiss();
				if (importDialog.isShowing()) {
					importDialog.dismiss();
				}
				if (exportDialog.isShowing()) {
					exportDialog.dismiss();
				}
				dialogShowing = false;
			}
		}

		/**
		 * Drawing-tool tab: shows its own panel and hides the other-settings and zdy panels.
		 */
		private void system_setting_DrawTool_Button(View view) {
			if (!drawToolLayout.isShown()) {
				drawToolLayout.setVisibility(View.VISIBLE);
			}
			if (otherLayout.isShown()) {
				otherLayout.setVisibility(View.GONE);
			}
			if (zdyLayout.isShown()) {
				zdyLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Other-settings tab: same pattern, leaving only otherLayout visible.
		 */
		private void system_setting_Other_Button(View view) {
			if (drawToolLayout.isShown()) {
				drawToolLayout.setVisibility(View.GONE);
			}
			if (zdyLayout.isShown()) {
				zdyLayout.setVisibility(View.GONE);
			}
			if (!otherLayout.isShown()) {
				otherLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Zdy tab: leaves only zdyLayout visible.
		 */
		private void system_setting_zdy_Button(View view) {
			if (drawToolLayout.isShown()) {
				drawToolLayout.setVisibility(View.GONE);
			}
			if (!zdyLayout.isShown()) {
				zdyLayout.setVisibility(View.VISIBLE);
			}
			if (otherLayout.isShown()) {
				otherLayout.setVisibility(View.GONE);
			}
		}


		// ===================绘图工具。参数设置/语言设置/默认，等

		// 英文选择
		private void system_setting_english_radioButton(View view) {
			// changeStatus is marked even when the language is unchanged, but the change flags are
			// raised only when the index actually differs, so clicking the current language again
			// does not raise them.
			changeStatus = 2;
			if (languageIndex != 0) {
				toolManager.toolPresets.languageId = 0;
				languageIndex = 0;
				languageIsChange = true;
				languageHost.toolProperties.languageIsChange = true;
				languageHost.toolStyle.languageIsChange = true;
			}
		}

		// 简体中文选择
		private void system_setting_simple_chinese_radioButton(View view) {
			// Same rule with index 1: preset, local index and both host flags move together.
			changeStatus = 2;
			if (languageIndex != 1) {
				languageIndex = 1;
				toolManager.toolPresets.languageId = 1;
				languageIsChange = true;
				languageHost.toolProperties.languageIsChange = true;
				languageHost.toolStyle.languageIsChange = true;
			}
		}

		// 繁体中文选择
		private void system_setting_traditional_chinese_radioButton(View view) {
			// Same rule with index 2; assignment order inside the block does not matter since
			// nothing reads these values in between.
			changeStatus = 2;
			if (languageIndex != 2) {
				languageIsChange = true;
				toolManager.toolPresets.languageId = 2;
				languageIndex = 2;
				languageHost.toolProperties.languageIsChange = true;
				languageHost.toolStyle.languageIsChange = true;
			}
		}

		// 默认
		private void system_setting_default_button(View view) {
			// Marks a language change unconditionally, because the restored preset may carry a
			// different languageId than the one shown.
			languageIsChange = true;
			changeStatus = 0;
			DrawingSettings preset = toolManager.toolPresets;
			// Rebuilds the preset from its own preference store, then takes languageId from the
			// result, so the radio buttons follow the stored value rather than the last click.
			preset.applyConfig(preset.preferenceStore.toMap());
			languageIndex = preset.languageId;
			// The default branch covers 0 and any value outside 1 and 2, so an unexpected id shows
			// English.
			switch (languageIndex) {
				default: // 英文
					if (simpleChineseRadioButton.isChecked()) {
						simpleChineseRadioButton.setChecked(false);
					}
					if (traditionalChineseRadioButton.isChecked()) {
						traditionalChineseRadioButton.setChecked(false);
					}
					if (!englishRadioButton.isChecked()) {
						englishRadioButton.setChecked(true);
					}
					break;
				case 1: // 简体中文
					if (!simpleChineseRadioButton.isChecked()) {
						simpleChineseRadioButton.setChecked(true);
					}
					if (traditionalChineseRadioButton.isChecked()) {
						traditionalChineseRadioButton.setChecked(false);
					}
					if (englishRadioButton.isChecked()) {
						englishRadioButton.setChecked(false);
					}
					break;
				case 2: // 繁体中文
					if (simpleChineseRadioButton.isChecked()) {
						simpleChineseRadioButton.setChecked(false);
					}
					if (!traditionalChineseRadioButton.isChecked()) {
						traditionalChineseRadioButton.setChecked(true);
					}
					if (englishRadioButton.isChecked()) {
						englishRadioButton.setChecked(false);
					}
					break;
			}
			// For each sub-popup the current tool is switched first and that popup is then
			// released or restored; the setTool calls run even when the matching sub-popup is
			// null.
			if(PopupManager.thirdPopup!=null) {
                PenSettings.current.setTool(108);
                if (PopupManager.thirdPopup.fifthPopup != null) {
                    PopupManager.thirdPopup.fifthPopup.releaseAll();
                }
                PenSettings.current.setTool(106);
                if (PopupManager.thirdPopup.sixthPopup != null) {
                    PopupManager.thirdPopup.sixthPopup.releaseAll();
                }
                PenSettings.current.setTool(78);
                if (PopupManager.thirdPopup.fourthPopup != null) {
                    PopupManager.thirdPopup.fourthPopup.releaseAll();
                }
                PenSettings.current.setTool(75);
                if (PopupManager.thirdPopup.secondPopup != null) {
                    PopupManager.thirdPopup.secondPopup.releaseAll();
                }
                PenSettings.current.setTool(95);  //first
                if (PopupManager.thirdPopup != null && PopupManager.thirdPopup.firstPopup != null) {
                    ToolSet toolSet = PopupManager.thirdPopup.firstPopup;
                    if (toolSet.alphaPicker != null) {
                        toolSet.alphaPicker.restoreState();
                    }
                    if (toolSet.gradientChooser != null) {
                        toolSet.gradientChooser.applySettings();
                    }
                    if (toolSet.shape != null) {
                        toolSet.shape.applySelectedColor();
                    }
                }
                PenSettings.current.setTool(76);
                if (PopupManager.thirdPopup.loadingDialog != null) {
                    PopupManager.thirdPopup.loadingDialog.releaseAll();
                }
            }
			//===================重置zdy===================================
			SelectionState manager = zdyListManager;
			// commonToolsStyle is comma separated and its first field is skipped. Example:
			// "x,true,false,true" gives backup {true,false,true}; parseBoolean yields true only
			// for "true" in any letter case, so any other text counts as false.
			String[] config = preset.commonToolsStyle.split(",");
			int configLength = config.length - 1;
			boolean[] backup = new boolean[configLength];
			for (int i = 0; i < configLength; i++) {
				backup[i] = Boolean.parseBoolean(config[i + 1]);
			}
			boolean[] tempConfig = backup;
			int tempLength = tempConfig.length;
			// configFlags takes the parsed value and enabledFlags its negation; both arrays must
			// hold at least as many entries as parsed fields, and entries past that count keep
			// their old values.
			for (int i = 0; i < tempLength; i++) {
				manager.configFlags[i] = tempConfig[i];
				if (!tempConfig[i]) {
					manager.enabledFlags[i] = true;
				} else {
					manager.enabledFlags[i] = false;
				}
			}

			// Counts the ids marked as chosen to size the two split arrays.
			boolean[] totalSelectedChecks = manager.configFlags;
			int selectedCount = 0;
			int sumLength = totalSelectedChecks.length;
			for (int i = 0; i < sumLength; i++) {
				boolean checked = totalSelectedChecks[i];
				if (checked)
					selectedCount++;
			}
			int allValuesCount = manager.ids.length;
			manager.defaultValues = new int[selectedCount];
			manager.pageLabels = new String[selectedCount];
			manager.unselectedIdArray = new int[allValuesCount - selectedCount];
			manager.tempLabels = new String[allValuesCount - selectedCount];

			int removedCount = 0;
			int chosenCount = 0;
			manager.removedIds.clear();
			manager.chosenIds.clear();
			// Splits ids by configFlags, keeping their order. Example: ids {10,20,30}, flags
			// {true,false,true} give defaultValues {10,30} and unselectedIdArray {20}, with labels
			// split the same way.
			for (int i = 0; i < allValuesCount; i++) {
				if (!manager.configFlags[i]) {
					manager.removedIds.add(manager.ids[i]);
					manager.unselectedIdArray[removedCount] = manager.ids[i];
					manager.tempLabels[removedCount++] = manager.labelsAll[i];
				} else{
					manager.chosenIds.add(manager.ids[i]);
					manager.defaultValues[chosenCount] = manager.ids[i];
					manager.pageLabels[chosenCount++] = manager.labelsAll[i];
				}
			}
			// These are plain reference assignments, so selectedFlags and enabledFlags are the
			// same array afterwards, as are the other pairs; a later write through one name is
			// seen through the other.
			manager.selectedFlags = manager.enabledFlags;
			manager.checkedFlags = manager.configFlags;
			manager.pendingIds = manager.removedIds;
			manager.selectedIds = manager.chosenIds;
			manager.selectedValues = manager.unselectedIdArray;
			manager.displayLabels = manager.tempLabels;
			manager.unselectedValues = manager.defaultValues;
			manager.selectedLabels = manager.pageLabels;
			manager.allValues = manager.ids;
			manager.allLabels = manager.labelsAll;

			// gridView shows the ids whose flag is false (selectedValues), and selectedGrid shows
			// the ids whose flag is true (unselectedValues).
			manager.listAdapter.labels = manager.displayLabels;
			manager.listAdapter.values = manager.selectedValues;

			// The left grid keeps its highlight at maxSelection while the right grid's highlight
			// is cleared with -1.
			manager.listAdapter.selectedPosition = manager.maxSelection;
			manager.gridView.setAdapter(manager.listAdapter);
			manager.adapter.labels = manager.selectedLabels;
			manager.adapter.values = manager.unselectedValues;
			manager.adapter.selectedPosition = -1;
			manager.selectedGrid.setAdapter(manager.adapter);
		}



		// ===================页面中间管理按钮

		// 导入
		private void system_setting_import_button(View view) {
			// Shown only if the dialog was created; otherwise the click does nothing.
			if (importDialog != null) {
				importDialog.showCenteredAt(showView);
			}
		}

		// 导出
		private void system_setting_export_button(View view) {
			if (exportDialog != null) {
				exportDialog.showCenteredAt(showView);
			}
		}

		//=====================左
		private void system_setting_zdy_middle_lbutton(View view) {
			// Moves one id out of selectedIds, which parallels the selectedGrid contents, and back
			// to gridView. columnCount, when set, names the clicked slot.
			changeStatus = 2;
			SelectionState manager = zdyListManager;
			if (manager.columnCount != -1) {
				// Reads the id at the chosen slot, then a linear search finds that id's position
				// in allValues, which indexes the two flag arrays.
				int value = manager.selectedIds.get(manager.columnCount);  //选中按钮id
				int[] defaultValues = manager.allValues;
				int defaultCount = defaultValues.length;
				int index;
				// 在全部按钮中查找该id的位置，找不到为-1
				for (index = 0; index < defaultCount; index ++) {
					if(value==defaultValues[index]){
						break;
					}
				}
				int isShow = index < defaultCount ? index : -1;
				// With an int argument List.remove drops the entry at that position, not the
				// matching Integer value.
				manager.selectedIds.remove(manager.columnCount);
				manager.selectedFlags[isShow] = true;
				manager.checkedFlags[isShow] = false;
				// Both grids are rebuilt from the changed flags, and pendingIds is then refilled
				// from selectedValues so it stays parallel to gridView.
				manager.updateSelectedFromChecked();
				int valueLength = manager.selectedValues.length;
				manager.pendingIds.clear();
				for (int i = 0; i < valueLength; i++) {
					manager.pendingIds.add(manager.selectedValues[i]);
				}
				manager.listAdapter.labels = manager.displayLabels;
				manager.listAdapter.values = manager.selectedValues;
				manager.listAdapter.selectedPosition = -1;
				manager.gridView.setAdapter(manager.listAdapter);
				manager.adapter.labels = manager.selectedLabels;
				manager.adapter.values = manager.unselectedValues;
				// Keeps the highlight on the same slot of selectedGrid, so the next entry that
				// moved up into it is marked.
				manager.adapter.selectedPosition = manager.columnCount;
				manager.selectedGrid.setAdapter(manager.adapter);
				// Cleared so the next click uses the itemCount path.
				manager.columnCount = -1;
			} else {
				// Without an explicit slot, itemCount is used; it is not reset afterwards, so
				// repeated clicks keep removing at the same clamped slot until selectedIds is
				// empty.
				int selectCount = manager.selectedIds.size();
				if (!manager.selectedIds.isEmpty() && manager.itemCount != -1 && selectCount != 0) {
					// This clamps the remembered position before removing. Example: with 4 ids, an
					// itemCount of 5 steps down to 3. With a single id, itemCount stays 0.
					while (manager.itemCount > manager.selectedIds.size() - 1 && manager.itemCount >0) {
						manager.itemCount--;
					}
					int choice = manager.selectedIds.get(manager.itemCount);
					int[] defaultValues = manager.allValues;
					int defaultCount = defaultValues.length;
					int index;
					for (index = 0; index < defaultCount; index ++) {
						if(choice==defaultValues[index]){
							break;
						}
					}
					int currentIndex = index < defaultCount ? index : -1;
					// Position-based removal, as in the branch above, followed by the same flag
					// flip and rebuild.
					manager.selectedIds.remove(manager.itemCount);
					manager.selectedFlags[currentIndex] = true;
					manager.checkedFlags[currentIndex] = false;
					manager.updateSelectedFromChecked();
					int valueLength = manager.selectedValues.length;
					manager.pendingIds.clear();
					for (int i = 0; i < valueLength; i++) {
						manager.pendingIds.add(manager.selectedValues[i]);
					}
					manager.listAdapter.labels = manager.displayLabels;
					manager.listAdapter.values = manager.selectedValues;
					manager.listAdapter.selectedPosition = -1;
					manager.gridView.setAdapter(manager.listAdapter);
					manager.adapter.labels = manager.selectedLabels;
					manager.adapter.values = manager.unselectedValues;
					manager.adapter.selectedPosition = manager.itemCount;
					manager.selectedGrid.setAdapter(manager.adapter);
				}
			}
		}

		/**
		 * Moves every id to selectedGrid: all four position markers are cleared, every
		 * selectedFlags entry becomes false and every checkedFlags entry true.
		 */
		private void system_setting_zdy_middle_rrbutton(View view) {
			changeStatus = 2;
			SelectionState manager = zdyListManager;
			if (manager.pageSize != -1) {
				manager.pageSize = -1;
			}
			if (manager.maxSelection != -1) {
				manager.maxSelection = -1;
			}
			if (manager.columnCount != -1) {
				manager.columnCount = -1;
			}
			if (manager.itemCount != -1) {
				manager.itemCount = -1;
			}
			manager.pendingIds.clear();
			int defaultValuesLength = manager.selectedFlags.length;
			for (int i = 0; i < defaultValuesLength; i++) {
				manager.selectedFlags[i] = false;
				manager.checkedFlags[i] = true;
			}
			// After the rebuild, selectedIds is refilled with selectedFlags.length entries from
			// unselectedValues, so unselectedValues must then hold every id.
			manager.updateCheckedFromSelected();
			manager.selectedIds.clear();
			for (int i = 0; i < defaultValuesLength; i++) {
				manager.selectedIds.add(manager.unselectedValues[i]);
			}
			manager.listAdapter.labels = manager.displayLabels;
			manager.listAdapter.values = manager.selectedValues;
			manager.listAdapter.selectedPosition = -1;
			manager.gridView.setAdapter(manager.listAdapter);
			manager.adapter.labels = manager.selectedLabels;
			manager.adapter.values = manager.unselectedValues;
			manager.adapter.selectedPosition = -1;
			manager.selectedGrid.setAdapter(manager.adapter);
		}

		//=====左 --》
		private void system_setting_zdy_middle_llbutton(View view) {
			changeStatus = 2;
			SelectionState manager = zdyListManager;
			if (manager.pageSize != -1) {
				manager.pageSize = -1;
			}
			if (manager.maxSelection != -1) {
				manager.maxSelection = -1;
			}
			if (manager.columnCount != -1) {
				manager.columnCount = -1;
			}
			if (manager.itemCount != -1) {
				manager.itemCount = -1;
			}
			int checkedValuesLength = manager.checkedFlags.length;
			manager.selectedIds.clear();
			for (int i = 0; i < checkedValuesLength; i++) {
				manager.selectedFlags[i] = true;
				manager.checkedFlags[i] = false;
			}
			manager.updateSelectedFromChecked();
			manager.pendingIds.clear();
			for (int i = 0; i < checkedValuesLength; i++) {
				manager.pendingIds.add(manager.selectedValues[i]);
			}
			manager.listAdapter.labels = manager.displayLabels;
			manager.listAdapter.values = manager.selectedValues;
			manager.listAdapter.selectedPosition = -1;
			manager.gridView.setAdapter(manager.listAdapter);
			manager.adapter.labels = manager.selectedLabels;
			manager.adapter.values = manager.unselectedValues;
			manager.adapter.selectedPosition = -1;
			manager.selectedGrid.setAdapter(manager.adapter);
		}

		//=====右
		private void system_setting_zdy_middle_rbutton(View view) {
			changeStatus = 2;
			SelectionState manager = zdyListManager;
			if (manager.pageSize != -1) {
				int value = manager.pendingIds.get(manager.pageSize); //按钮id
				int[] defaultValues = manager.allValues;
				int defaultCount = defaultValues.length;
				int index;
				for (index = 0; index < defaultCount; index ++) {
					if(value==defaultValues[index]){
						break;
					}
				}
				int isShow = index < defaultCount ? index : -1;
				manager.pendingIds.remove(manager.pageSize);
				manager.selectedFlags[isShow] = false;
				manager.checkedFlags[isShow] = true;
				manager.updateCheckedFromSelected();

				int valueLength = manager.unselectedValues.length;
				manager.selectedIds.clear();
				for (int i = 0; i < valueLength; i++) {
					manager.selectedIds.add(manager.unselectedValues[i]);
				}
				manager.listAdapter.labels = manager.displayLabels;
				manager.listAdapter.values = manager.selectedValues;
				// The gridView highlight stays on the slot just emptied, so consecutive clicks
				// move neighbouring entries.
				manager.listAdapter.selectedPosition = manager.pageSize;
				manager.gridView.setAdapter(manager.listAdapter);
				manager.adapter.labels = manager.selectedLabels;
				manager.adapter.values = manager.unselectedValues;
				manager.adapter.selectedPosition = -1;
				manager.selectedGrid.setAdapter(manager.adapter);

				manager.pageSize = -1;
			} else {
				int pendingLength = manager.pendingIds.size();
				if (!manager.pendingIds.isEmpty() && manager.maxSelection != -1 && pendingLength > 0) {
					// Same clamping as the left button. Example: with 2 pending ids, a
					// maxSelection of 4 drops to 1.
					while (manager.maxSelection > manager.pendingIds.size() - 1 && manager.maxSelection >0) {
						manager.maxSelection--;
					}
					int maxValue = manager.pendingIds.get(manager.maxSelection);
					int[] defaultValues = manager.allValues;
					int defaultCount = defaultValues.length;
					int index;
					for (index = 0; index < defaultCount; index ++) {
						if(maxValue==defaultValues[index]){
							break;
						}
					}
					int isShow = index < defaultCount ? index : -1;
					manager.pendingIds.remove(manager.maxSelection);
					manager.selectedFlags[isShow] = false;
					manager.checkedFlags[isShow] = true;
					manager.updateCheckedFromSelected();

					int valueLength = manager.unselectedValues.length;
					manager.selectedIds.clear();
					for (int i = 0; i < valueLength; i++) {
						manager.selectedIds.add(manager.unselectedValues[i]);
					}
					manager.listAdapter.labels = manager.displayLabels;
					manager.listAdapter.values = manager.selectedValues;
					manager.listAdapter.selectedPosition = manager.maxSelection;
					manager.gridView.setAdapter(manager.listAdapter);
					manager.adapter.labels = manager.selectedLabels;
					manager.adapter.values = manager.unselectedValues;
					manager.adapter.selectedPosition = -1;
					manager.selectedGrid.setAdapter(manager.adapter);
				}
			}
		}


        //****************** WebIp地址输入框 *********************//
        private void system_setting_webIp(View view) {
            // Opens the web address dialog anchored on showView; webIpDialog must be assigned
            // before this button is clicked.
            webIpDialog.show(showView);
        }
	}
}
