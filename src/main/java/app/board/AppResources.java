/*
 * Android resource identifiers as compile-time int constants, grouped into nested classes by kind:
 * colors, drawables, view ids, layouts and styles. Code passes these values to the platform's
 * resource and view lookup calls. The group names a constant belongs to, such as IdRes or
 * LayoutRes, tell which lookup takes it.
 */
package app.board;

public final class AppResources  {
	/**
	 * Color resource ids. The only entry is the white used by the photo dialog.
	 */
	public static final class ColorRes {
		public static final int iqboard_photo_dialog_white = 0x7f050020;
	}

	/**
	 * Drawable resource ids for the photo, gallery, delete-confirmation and take-photo screens.
	 * Many images come in plain, click and press variants that share a name stem. Keep that stem
	 * when adding a state so the names still line up.
	 */
	public static final class DrawableRes {
		public static final int iqboard_photo_adapp_press = 0x7f0200a9;
		/**
		 * This value is out of numeric order with its neighbours, like the other color-named
		 * entries. No code may treat the constants in this group as a contiguous range or iterate
		 * over them by value.
		 */
		public static final int iqboard_photo_btn_press_color = 0x7f020217;
		public static final int iqboard_photo_delete_cancel_btn = 0x7f0200aa;
		public static final int iqboard_photo_delete_cancel_btn_press = 0x7f0200ab;
		public static final int iqboard_photo_delete_ok_btn = 0x7f0200ac;
		public static final int iqboard_photo_delete_ok_btn_press = 0x7f0200ad;
		public static final int iqboard_photo_eraser = 0x7f0200ae;
		public static final int iqboard_photo_eraser_click = 0x7f0200af;
		public static final int iqboard_photo_eraser_press = 0x7f0200b0;
		public static final int iqboard_photo_gallery_background = 0x7f0200b1;
		public static final int iqboard_photo_grallery_back = 0x7f0200b2;
		public static final int iqboard_photo_grallery_cancel = 0x7f0200b3;
		public static final int iqboard_photo_grallery_delete = 0x7f0200b4;
		public static final int iqboard_photo_grallery_edit = 0x7f0200b5;
		public static final int iqboard_photo_gridview_noselect_color = 0x7f020216;
		public static final int iqboard_photo_on_color = 0x7f02021b;
		public static final int iqboard_photo_pencil = 0x7f0200b6;
		public static final int iqboard_photo_pencil_click = 0x7f0200b7;
		public static final int iqboard_photo_pencil_press = 0x7f0200b8;
		public static final int iqboard_photo_select_background = 0x7f0200b9;
		public static final int iqboard_photo_select_color = 0x7f02021c;
		public static final int iqboard_photo_select_press = 0x7f0200ba;
		public static final int iqboard_photo_sure_delete_cancel_background = 0x7f0200bb;
		public static final int iqboard_photo_sure_delete_ok_background = 0x7f0200bc;
		public static final int iqboard_photo_title_color = 0x7f020218;
		public static final int iqboard_photo_top_btn_background = 0x7f0200bd;
		public static final int iqboard_photo_top_btn_default_background = 0x7f020219;
		public static final int iqboard_photo_top_btn_press_background = 0x7f02021a;
		public static final int iqboard_photo_warn_bg = 0x7f0200be;
		public static final int iqboard_take_photo = 0x7f0200ca;
		public static final int iqboard_take_photo_back = 0x7f0200cb;
		public static final int iqboard_take_photo_back_click = 0x7f0200cc;
		public static final int iqboard_take_photo_back_press = 0x7f0200cd;
		public static final int iqboard_take_photo_click = 0x7f0200ce;
		public static final int iqboard_take_photo_ok = 0x7f0200cf;
		public static final int iqboard_take_photo_ok_click = 0x7f0200d0;
		public static final int iqboard_take_photo_ok_press = 0x7f0200d1;
		public static final int iqboard_take_photo_press = 0x7f0200d2;
		public static final int iqboard_take_photo_preview = 0x7f0200d3;
		public static final int iqboard_take_photo_preview_click = 0x7f0200d4;
		public static final int iqboard_take_photo_preview_press = 0x7f0200d5;
		public static final int take_photo_launcher = 0x7f020209;
	}

	/**
	 * View ids that are looked up inside the inflated layouts. Several names carry irregular
	 * spellings, such as Phaot, Gralley and dilalog. References must use each name exactly as
	 * written here, because a corrected spelling would not compile.
	 */
	public static final class IdRes {
		public static final int IQBoardPhaot_camera_view_layout = 0x7f0a01a2;
		public static final int IQBoardPhotoCameraImageView = 0x7f0a01a3;
		public static final int IQBoardPhotoGralley_item_delete = 0x7f0a019f;
		public static final int IQBoardPhotoGralley_item_image = 0x7f0a019d;
		public static final int IQBoardPhotoGralley_item_layout_root = 0x7f0a019c;
		public static final int IQBoardPhotoGralley_item_text = 0x7f0a019e;
		public static final int IQBoardPhotoSure_delete_dilalog_cancel = 0x7f0a01ad;
		public static final int IQBoardPhotoSure_delete_dilalog_ok = 0x7f0a01ae;
		public static final int IQBoardPhotoSure_delete_titleTextView = 0x7f0a01ac;
		public static final int IQBoardPhoto_camera_preview = 0x7f0a01a4;
		public static final int IQBoardPhoto_close_ImageView = 0x7f0a01a5;
		public static final int IQBoardPhoto_eraser_ImageView = 0x7f0a01a8;
		public static final int IQBoardPhoto_main = 0x7f0a01a1;
		public static final int IQBoardPhoto_ok_ImageView = 0x7f0a01a9;
		public static final int IQBoardPhoto_pencil_ImageView = 0x7f0a01a7;
		public static final int IQBoardPhoto_preview_ImageView = 0x7f0a01aa;
		public static final int IQBoardPhoto_root = 0x7f0a01a0;
		public static final int IQBoardPhoto_takePhoto_ImageView = 0x7f0a01a6;
		/**
		 * The gallery ids share the IQboardPhotoGallery prefix with a lower-case b. The
		 * photo-screen ids use IQBoardPhoto with a capital B, so the two prefixes are not
		 * interchangeable.
		 */
		public static final int IQboardPhotoGallery_GridView = 0x7f0a019b;
		public static final int IQboardPhotoGallery_WorkList_backImageView = 0x7f0a0197;
		public static final int IQboardPhotoGallery_WorkList_backLayout = 0x7f0a0196;
		public static final int IQboardPhotoGallery_WorkList_button_textView = 0x7f0a0195;
		public static final int IQboardPhotoGallery_WorkList_editImageView = 0x7f0a0199;
		public static final int IQboardPhotoGallery_WorkList_editLayout = 0x7f0a0198;
		public static final int IQboardPhotoGallery_WorkList_layout = 0x7f0a0194;
		public static final int IQboardPhotoGallery_gridView_layout = 0x7f0a019a;
		public static final int IQboardPhotoGallery_layout_main = 0x7f0a0193;
		public static final int IQboardPhotoGallery_layout_root = 0x7f0a0191;
		public static final int IQboardPhotoGallery_relayout_main = 0x7f0a0192;
		public static final int action_settings = 0x7f0a045d;
		public static final int iqboardPhotoListSelect_textview = 0x7f0a01ab;
	}

	/**
	 * Layout resource ids, one per screen or list item. The gallery screen and its grid items have
	 * separate entries.
	 */
	public static final class LayoutRes {
		public static final int activity_main = 0x7f030003;
		public static final int iqboard_photo_gallery = 0x7f03003f;
		public static final int iqboard_photo_gallery_item = 0x7f030040;
		public static final int iqboard_photo_layout = 0x7f030041;
		public static final int iqboard_photo_list_select = 0x7f030042;
		public static final int iqboard_photo_sure_delete = 0x7f030043;
	}

	/**
	 * Style resource ids for the application themes and the photo dialog style.
	 */
	public static final class StyleRes {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int iqboard_photo_dialog_style = 0x7f080002;
	}

}
