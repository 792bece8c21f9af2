package com.fenletra.sdk;

public final class R {

	private R() {}

	public static final class string {

        public static final int adq_dokit_title_black_swan_is_enable = 2131951656;
		public static final int adq_dokit_title_get_ad_advertiser = 2131951657;

		public static final int adq_dokit_title_mock_voice = 2131951658;

        public static final int adq_dokit_title_open_max_ad_info = 2131951659;

		public static final int adq_dokit_title_open_touch_point = 2131951660;

		public static final int adq_dokit_title_show_test_btn = 2131951661;
		public static final int adq_dokit_title_show_think_uid = 2131951662;
		public static final int adq_dokit_title_test_link = 2131951663;
		public static final int adq_title_show_current_ad_info = 2131951664;

		private string() {}
    }
}
