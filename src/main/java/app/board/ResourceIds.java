/*
 * Holds drawable resource ids as fixed int values in the nested DrawableIds class, for code that
 * refers to drawables by number. Because the values are literals rather than references to a
 * generated resource class, each one names the intended drawable only while it equals the id the
 * resource build assigns to that name.
 */
package app.board;

/**
 * 描述：drawable资源id
 */
public final class ResourceIds {
	
	/**
	 * Only static final ints; no instance state, and the only run-time work is the static block
	 * that sets two of them.
	 */
	public static final class DrawableIds{
		
		/**
		 * Fields given a literal here are compile-time constants, so code that reads them gets the
		 * number copied in when it is compiled and must be recompiled if a value changes.
		 */
		public static final int gridview_select = 2130837613;
		public static final int iqclick_dialog_background = 2130837853;

		public static final int ic_launcher = 2130837616;
		
		public static final int other = 2130838049;
		public static final int blue = 2130838050;
		public static final int black = 2130838048;
		public static final int white = 2130838047;
		public static final int check_button_background = 2130837558;
		public static final int white_roundrect_frame = 2130838036;
		
		public static final int btn_selector = 2130837550;
        
		/**
		 * Nothing checks that values are distinct; two names given the same number would compile
		 * and refer to the same drawable.
		 */
		public static final int bk_frame = 2130837544;
		public static final int bk_top_down = 2130837546;
		public static final int bk_bottom_up = 2130837543;
		public static final int stop1 = 2130838022;
		public static final int start = 2130838019;
		public static final int pause = 2130837951;
		public static final int iqclick_heiping = 2130837860;
		public static final int iqclick_lin_shi_feng_zhu = 2130837868;
		public static final int iqclick_lin_shi_chu_ti = 2130837867;
		public static final int iqclick_time_stop = 2130837894;
		public static final int iqclic_shi_ji_da_ti = 2130837850;
		public static final int iqclick_f1 = 2130837858;
		public static final int iqclick_f2 = 2130837859;
		
		public static final int iqclick_ceshiyingda = 2130837851;
		public static final int iqclick_ko_tou_da_ti = 2130837866;
		public static final int iqclick_zhi_ding_da_ti = 2130837897;
		public static final int iqclick_tao_tai_bi_sai = 2130837891;
		public static final int iqclick_dian_zhi_dian_ming = 2130837854;
		public static final int iqclick_dang_ren_qiang_da = 2130837852;
		public static final int iqclick_duo_ren_qiang_da = 2130837856;
		public static final int iqlcick_paihang = 2130837910;
		public static final int iqclick_tongji = 2130837895;
		public static final int iqclick_interactlist = 2130837862;
		public static final int iqclick_interacttool = 2130837864;
		public static final int iqclick_interactmodel = 2130837863;

		public static final int more_select = 2130837928;
		public static final int next1 = 2130837933;
		public static final int prev1 = 2130837961;
		public static final int draw_down1 = 2130837581;

		public static final int draw_down = 2130837580;
		public static final int button_lightblue = 2130837554;
		public static final int round_rect_bottomleftright_whiteline = 2130837986;
		public static final int semicircle_rect_stroke_gray_solid_blue = 2130837995;
		public static final int semicircle_rect_stroke_silver_solid_white = 2130837996;
		public static final int rect_gradient_white_blue = 2130837975;
		public static final int semicircle_rect_stroke_gray = 2130837994;
		public static final int roundrec_grassgreen = 2130837987;
		public static final int roundrect_skyblue = 2130837988;
		public static final int roundrect_stroke_blue = 2130837990;
		public static final int roundrect_steelblue = 2130837989;

		public static final int draw_down_over = 2130837582;

		public static final int iqclass_circle = 2130837737;
		public static final int iqclick_iq_about = 2130837865;
		public static final int iqclick_toolbar_background = 2130837896;
		public static final int iqcick_quickcontact_arrow_down = 2130837727;
		public static final int iqclick_sectool_background = 2130837888;
		public static final int iqclick_operator_circle_background = 2130837869;
		public static final int iqclick_subject_background = 2130837890;
		public static final int iqclick_progressbar_outline = 2130837873;
		public static final int iqclick_progressbar_first = 2130837872;
		public static final int iqclick_progressbar_second = 2130837874;
		/**
		 * Declared without a value and assigned in the static block, so this is not a compile-time
		 * constant: reads go through the field at run time and it cannot serve as a switch case
		 * label.
		 */
		public static final int iqclick_select_press_background;
		public static final int iqclick_search_radio = 2130837879;
		public static final int iqclick_search_radio_sel = 2130837882;
		public static final int iqclick_radiobutton_background = 2130837875;
		public static final int iqclick_radiobutton_background1 = 2130837876;
		public static final int iqclick_search_radio_onfocus = 2130837880;
		public static final int iqclick_search_radio_onfocus_sel = 2130837881;
		public static final int iqclick_search_user_bg = 2130837884;
		public static final int iqclick_search_user_bg_sel = 2130837885;
		public static final int iqclick_search_bg = 2130837878;
		public static final int iqclick_search_right = 2130837883;
		public static final int iqclick_search_wb_bg = 2130837886;
		public static final int iqclick_search_wb_bg_sel = 2130837887;
		public static final int iqclick_radiobutton_buttontype = 2130837877;
		public static final int iqclick_ic_action_search = 2130837861;
		public static final int iqclick_playback_seekbar_thumb = 2130837871;
		public static final int iqclick_playback_seekbar_style = 2130837870;
		public static final int iqclick_draw_drag = 2130837855;
		/**
		 * Also a blank final set in the static block, with the same limits as
		 * iqclick_select_press_background.
		 */
		public static final int iqclick_onSelect;
		public static final int iqclick_edittext_background = 2130837857;

		static {
			// Each blank final must be assigned exactly once here or the class fails to compile;
			// the block runs when DrawableIds is first initialized.
			iqclick_onSelect = 2130838051;
			iqclick_select_press_background = 2130837889;
		}
		
	}
		
}
