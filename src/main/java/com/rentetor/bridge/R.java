package com.rentetor.bridge;

public final class R {
	private R() {}

	public static final class anim {
		private anim() {}

		public static int uniu_anim = 2130771993;
	}

	public static final class drawable {
		private drawable() {}

		public static int progressbar_color = 2131165292;
		public static int uniu_close_back = 2131165309;
		public static int uniu_close_white = 2131165310;
		public static int unium_btn_bg2 = 2131165311;
		public static int unium_btn_bg3 = 2131165312;
		public static int unium_shape_bg = 2131165315;
		public static int uniumulti_bg = 2131165316;
		public static int uniumulti_btn_close = 2131165317;
	}

	public static final class id {
		private id() {}

		public static int file_name = 2131230822;
		public static int ll_content = 2131230842;
		public static int pb_update = 2131230856;
		public static int permis_lv = 2131230857;
		public static int permis_scro = 2131230858;
		public static int permis_web = 2131230859;
		public static int text_progress = 2131230949;
		public static int uniu_pe_doalog_back = 2131230959;
		public static int uniu_pe_doalog_close = 2131230960;
		public static int uniu_pe_doalog_content = 2131230961;
		public static int uniu_pe_doalog_privacy = 2131230962;
		public static int uniu_pe_doalog_privacy2 = 2131230963;
		public static int uniu_pe_doalog_title = 2131230964;
		public static int uniu_upload_back = 2131230966;
		public static int uniu_upload_content = 2131230967;
		public static int uniu_upload_title = 2131230968;
		public static int unium_btn__privacy_cancle = 2131230969;
		public static int unium_btn__privacy_yes = 2131230970;
		public static int unium_btn_cancle = 2131230971;
		public static int unium_btn_yes = 2131230972;
		public static int unium_iv_back = 2131230973;
		public static int unium_upload_btn_cancle = 2131230974;
		public static int unium_upload_btn_yes = 2131230975;
	}

	public static final class layout {
		private layout() {}

		public static int uniu_download = 2131427380;
		public static int uniu_permission_dialog = 2131427381;
		public static int uniu_reconnect = 2131427382;
	}

	public static final class string {
		private string() {}

		public static int app_name = 2131623971;
		public static int uniu_exit = 2131623995;
		public static int uniu_exit_game = 2131623996;
		public static int uniu_go_install = 2131623997;
		public static int uniu_go_todownload = 2131623998;
		public static int uniu_i_dont = 2131623999;
		public static int uniu_i_tip = 2131624000;
		public static int uniu_privacy_content = 2131624004;
		public static int uniu_privacy_content_xinwu = 2131624005;
		public static int uniu_privacypath = 2131624006;
		public static int uniu_privacypath_pdl = 2131624007;
		public static int uniu_userRegistration = 2131624009;
		public static int uniu_yes_its = 2131624011;
	}

	public static final class style {
		private style() {}

		public static int Dialog = 2131689634;
		public static int Theme_FloatActivity = 2131689740;
		public static int reconnectstyle = 2131689828;
	}

	public static final class xml {
		private xml() {}

		public static int uniu_file_paths = 2131820547;
	}
}
