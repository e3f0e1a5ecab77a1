/*
 * Drop-down menu of web actions built on MenuPopup, where each entry forwards to a method of an
 * IqClassWebOperator. The constructor supplies the icon ids, builds the eight entries, hides the
 * first one and sets localized labels. onClick dispatches by entry index and then closes the menu.
 * show relabels the entries when the inherited languageIsChange flag is set.
 */
package com.veldarel.android.iqboard.iqclass.webServer;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

import app.board.MenuPopup;

public class IqClassWebDialog extends MenuPopup implements OnClickListener {

	/**
	 * Eight labels in the same order as bitmapIds and the menuLayout entries; setLanguage
	 * overwrites each of them with a localized string.
	 */
	private String[]			webStr				= {"上传","云盘","校本资源","公有资源","我的收藏","我的下载","我的应用","退出web应用"};
	private final int[]			bitmapIds			= { R.drawable.iqclass_pload,
			R.drawable.iqclass_private, R.drawable.iqclass_share,
			R.drawable.iqclass_common, R.drawable.iqclass_collect,R.drawable.iqclass_download, R.drawable.iqclass_toolbox, R.drawable.iqboard_exit };

	private String				username			= "nusername";

	private View	showView;
	
	private IqClassWebOperator	iqClassWebOperator;
	

	public IqClassWebDialog(Context context) {
		super(context);
		iqClassWebOperator = new IqClassWebOperator(context,null);
		// Assigned before init() and setMenuLayout run, so the icon ids are already set when the
		// entries are built.
		imageViewIds = bitmapIds;
		init();
		this.setMenuLayout(webStr, this);
		
		// A GONE entry receives no clicks, so the upload branch in onClick is not reached through
		// the menu.
		menuLayout[0].setVisibility(View.GONE);

		this.setMyDownload();
		this.setLanguage();
		setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.sec_toolbar_background));
	}
	

	// 注消广播
	public void unregistBroadcast() {
		iqClassWebOperator.unRegistBroadcast();
	}

	private void setMyDownload() {

	}

	@Override
	public void onClick(View v) {
		// Entries map to operator calls by index, and the resource entries receive the fixed
		// username field.
		if (v == menuLayout[0]) {
			iqClassWebOperator.UpLoadOperotr("/mnt/sdcard/aa.text");
		} else if (v == menuLayout[1]) {
			iqClassWebOperator.CloudOperator();
		} else if (v == menuLayout[2]) {
			iqClassWebOperator.XianBenOperator(this.username);

		} else if (v == menuLayout[3]) {
			iqClassWebOperator.CommenOperator(this.username);
		} else if (v == menuLayout[4]) {
			iqClassWebOperator.MyCollectOpertor(this.username);

		} else if (v == menuLayout[5]) {
			// "my download" only closes the menu
		} else if (v == menuLayout[6]) {
			iqClassWebOperator.MyToolOperator(this.username);
		} else if (v == menuLayout[7]) {
			iqClassWebOperator.exit();
		}
		// Runs after every branch, so any click, including one on an unmatched view, closes the
		// menu.
		this.close();
	}

	public void setLanguage(){
		webStr[0] = International.getLanStr("UpLoad");
		webStr[1] = International.getLanStr("yunPang");
		webStr[2] = International.getLanStr("privateResource");
		webStr[3] = International.getLanStr("publicResource");
		webStr[4] = International.getLanStr("myCollect");
		webStr[5] = International.getLanStr("myDownLoad");
		webStr[6] = International.getLanStr("myTool");
		webStr[7] = International.getLanStr("exitWebServer");
		
		this.setLanguage(webStr);
	}

	public void show(View v) {
		showView = v;
		// Labels are rebuilt only when the flag is set, and clearing it lets later shows skip the
		// rebuild.
		if(languageIsChange){
			setLanguage();
			languageIsChange = false;
		}
		if (!this.isShowing()) {
			this.showAsDropDown(v);
			setBitmap();
		}
	}

}
