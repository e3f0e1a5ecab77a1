/*
 * Holds app-wide viewer settings as static fields and builds one of four context menus chosen by
 * menuMode. Other views read these statics directly, ArrowOverlayView taking paintColor and
 * backgroundPath when it is constructed. Each menu follows one id scheme: top-level entries use
 * ids 1 to 6, and a submenu's items use the parent id times 100 plus their position, so 101 is the
 * first item under entry 1. A handler keyed on item ids can then serve every mode.
 */
package app.board;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.SurfaceView;

import com.veldarel.android.iqboard.language.International;

public  class ViewerMenuView extends SurfaceView {
	// Selects which context menu onCreateContextMenu builds
	public  static int menuMode;
	/**
	 * Used as a 1-based choice: 1 checks the 100% item and 4 the 400% item; any other value leaves
	 * all four unchecked.
	 */
	public static int zoomLevel =2;
	/**
	 * Values 1 to 3 check the 100% to 300% window items; others check none.
	 */
	public static int windowZoomLevel =2;
	public static boolean staticMode =false;
	public static boolean countyColorEnabled =false;
	public static boolean flagJin =false;
	public static int colorValue =Color.BLUE;
	public static int intA =0;
	public static int intB =0;
	public static String pathString =null;
	public static boolean boolA =false;
	public static boolean boolB =false;
	public static int paintColor =Color.BLUE;
	/**
	 * Null makes ArrowOverlayView fill with paintColor instead of an image.
	 */
	public static String backgroundPath =null;
	public static boolean boolC=false;
	public static boolean boolD=false;
	public static int textColor=Color.BLACK;
	public static int intC=0;
	public static String stringB =null;
	public static boolean boolE =false;
	/**
	 * Resolved once when the class loads, so it keeps the language active at that moment.
	 */
	public static String textLabel =International.getLanStr("lbltextone");
	
	public ViewerMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		// Only this mode marks items checkable and reflects the current statics.
		if (menuMode == 170) {
			SubMenu sb1 = menu.addSubMenu(0, 1, 0,International.getLanStr("magnMultiple"));
			MenuItem sb1p1 = sb1.add(0, 101, 101, "100%");
			MenuItem sb1p2 = sb1.add(0, 102, 102, "200%");
			MenuItem sb1p3 = sb1.add(0, 103, 103, "300%");
			MenuItem sb1p4 = sb1.add(0, 104, 104, "400%");
			sb1p1.setCheckable(true);
			sb1p2.setCheckable(true);
			sb1p3.setCheckable(true);
			sb1p4.setCheckable(true);
			// Every item is cleared first so that exactly one, or none, is checked after the
			// switch.
			sb1p1.setChecked(false);
			sb1p2.setChecked(false);
			sb1p3.setChecked(false);
			sb1p4.setChecked(false);
			switch (zoomLevel) {
			case 1:
				sb1p1.setChecked(true);
				break;
			case 2:
				sb1p2.setChecked(true);
				break;
			case 3:
				sb1p3.setChecked(true);
				break;
			case 4:
				sb1p4.setChecked(true);
				break;
			}

			SubMenu sb2 = menu.addSubMenu(0, 2, 0,International.getLanStr("magnWinSize"));
			MenuItem sb2p1 = sb2.add(0, 201, 201, "100%");
			MenuItem sb2p2 = sb2.add(0, 202, 202, "200%");
			MenuItem sb2p3 = sb2.add(0, 203, 203, "300%");
			sb2p1.setCheckable(true);
			sb2p2.setCheckable(true);
			sb2p3.setCheckable(true);
			sb2p1.setChecked(false);
			sb2p2.setChecked(false);
			sb2p3.setChecked(false);
			switch (windowZoomLevel) {
			case 1:
				sb2p1.setChecked(true);
				break;
			case 2:
				sb2p2.setChecked(true);
				break;
			case 3:
				sb2p3.setChecked(true);
				break;
			}
			// Ids 3 to 5 are plain items here, while the other modes use ids 4 to 6 for their last
			// three entries.
			MenuItem item3 = menu.add(0, 3, 3, International.getLanStr("magnStatic"));
			MenuItem item4 = menu.add(0, 4, 4, International.getLanStr("magnCountyColor"));
			menu.add(0, 5, 5, International.getLanStr("magnExit"));
			item3.setCheckable(true);
			// The checked state mirrors staticMode and countyColorEnabled; building the menu never
			// writes them back.
			item3.setChecked(staticMode);
			item4.setCheckable(true);
			item4.setChecked(countyColorEnabled);
		}else if(menuMode ==126){
			// Cover color, transparency and region shape submenus; unlike mode 170, nothing here
			// is checkable or preselected.
			SubMenu sb1 =menu.addSubMenu(0, 1, 0,International.getLanStr("lblCoverColor"));
			MenuItem sb1p1 =sb1.add(0, 101, 101,International.getLanStr("lblBlack"));
			MenuItem sb1p2 =sb1.add(0, 102, 102,International.getLanStr("lblBlue"));
			MenuItem sb1p3 =sb1.add(0, 103, 103,International.getLanStr("lblGray"));
			MenuItem sb1p4 =sb1.add(0, 104, 104,International.getLanStr("lblCutsomColor"));
			
			SubMenu sb2 =menu.addSubMenu(0, 2, 0,International.getLanStr("lblSeleTrans"));
			MenuItem sb2p1 =sb2.add(0, 201, 201, "20%");
			MenuItem sb2p2 =sb2.add(0, 202, 202, "50%");
			MenuItem sb2p3 =sb2.add(0, 203, 203, "80%");
			MenuItem sb2p4 =sb2.add(0, 204, 204,International.getLanStr("lblNoTrans"));
			MenuItem sb2p5 =sb2.add(0, 205, 205,International.getLanStr("lblCustomTrans"));
			
			SubMenu sb3 =menu.addSubMenu(0, 3, 0,International.getLanStr("lblRegion"));
			MenuItem sb3p1 =sb3.add(0, 301, 301,International.getLanStr("lblRound"));
			MenuItem sb3p2 =sb3.add(0, 302, 302,International.getLanStr("lblTrangle"));
			MenuItem sb3p3 =sb3.add(0, 303, 303,International.getLanStr("lblRect"));
			MenuItem sb3p4 =sb3.add(0, 304, 304,International.getLanStr("lblDiamond"));
			MenuItem sb3p5 =sb3.add(0, 305, 305,International.getLanStr("lblPentagong"));
			MenuItem sb3p6 =sb3.add(0, 306, 306,International.getLanStr("lblStar"));
			
			// These are added with addSubMenu but get no items; their ids 4, 5 and 6 match the
			// other modes.
			menu.addSubMenu(0, 4, 4,International.getLanStr("lblSeleBkIm"));
			menu.addSubMenu(0, 5, 5,International.getLanStr("lblDefault"));
			menu.addSubMenu(0, 6, 6,International.getLanStr("lblExit"));
		}else if(menuMode ==128){
			// Same as mode 126 without the transparency and shape submenus; ids 2 and 3 are left
			// out so 4 to 6 keep their values.
			SubMenu sb1 =menu.addSubMenu(0, 1, 0,International.getLanStr("lblCoverColor"));
			MenuItem sb1p1 =sb1.add(0, 101, 101,International.getLanStr("lblBlack"));
			MenuItem sb1p2 =sb1.add(0, 102, 102,International.getLanStr("lblBlue"));
			MenuItem sb1p3 =sb1.add(0, 103, 103,International.getLanStr("lblGray"));
			MenuItem sb1p4 =sb1.add(0, 104, 104,International.getLanStr("lblCutsomColor"));
			
			menu.addSubMenu(0, 4, 4,International.getLanStr("lblSeleBkIm"));
			menu.addSubMenu(0, 5, 5,International.getLanStr("lblDefault"));
			menu.addSubMenu(0, 6, 6,International.getLanStr("lblExit"));
			
		}else if(menuMode ==132){
			SubMenu sb1 =menu.addSubMenu(0, 1, 0,International.getLanStr("lblCoverColor"));
			MenuItem sb1p1 =sb1.add(0, 101, 101,International.getLanStr("lblBlack"));
			MenuItem sb1p2 =sb1.add(0, 102, 102,International.getLanStr("lblBlue"));
			MenuItem sb1p3 =sb1.add(0, 103, 103,International.getLanStr("lblGray"));
			MenuItem sb1p4 =sb1.add(0, 104, 104,International.getLanStr("lblCutsomColor"));
			
			SubMenu sb2 =menu.addSubMenu(0, 2, 0,International.getLanStr("lblSeleTrans"));
			MenuItem sb2p1 =sb2.add(0, 201, 201, "20%");
			MenuItem sb2p2 =sb2.add(0, 202, 202, "50%");
			MenuItem sb2p3 =sb2.add(0, 203, 203, "80%");
			MenuItem sb2p4 =sb2.add(0, 204, 204,International.getLanStr("lblNoTrans"));
			MenuItem sb2p5 =sb2.add(0, 205, 205,International.getLanStr("lblCustomTrans"));
			
			// Like mode 126, but submenu 3 offers text choices instead of shapes, reusing ids 301
			// to 304.
			SubMenu sb3 =menu.addSubMenu(0, 3, 0,International.getLanStr("lbltext"));
			MenuItem sb3p1 =sb3.add(0, 301, 301,International.getLanStr("lbltextone"));
			MenuItem sb3p2 =sb3.add(0, 302, 302,International.getLanStr("lbltexttwo"));
			MenuItem sb3p3 =sb3.add(0, 303, 303,International.getLanStr("lbltextfour"));
			MenuItem sb3p4 =sb3.add(0, 304, 304,International.getLanStr("lblcustomtext"));
			
			menu.addSubMenu(0, 4, 4,International.getLanStr("lblSeleBkIm"));
			menu.addSubMenu(0, 5, 5,International.getLanStr("lblDefault"));
			menu.addSubMenu(0, 6, 6,International.getLanStr("lblExit"));
		}
	}

}
