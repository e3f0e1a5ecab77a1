/*
 * Shows one screen whose button opens the APK info dialog, and has that dialog save its apps when
 * the activity is destroyed.
 */
package wu.testandroidscreenshot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.board.ApkInfoDialog;

public class MainActivity extends Activity {
	private ApkInfoDialog apkImportDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created in onCreate so that both the click handler and onDestroy can use the same
		// dialog.
		apkImportDialog = new ApkInfoDialog(this);
		findViewById(R.id.screenImg);
		
		Button btn =(Button) findViewById(R.id.readScreenImg);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Keeps repeated taps from calling show again while the dialog is already visible.
				if (!apkImportDialog.isShowing()) {
					apkImportDialog.show();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		apkImportDialog.saveApps();
	}
}
