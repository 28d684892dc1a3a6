package org.obvenor.cachecleaner;


public final class R {
	public static final class attr {
		public static final int edge_size = 0x7f010000;
		public static final int edge_flag = 0x7f010001;
		public static final int shadow_left = 0x7f010002;
		public static final int shadow_right = 0x7f010003;
		public static final int shadow_bottom = 0x7f010004;
		public static final int SwipeBackLayoutStyle = 0x7f010005;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}
	public static final class drawable {
		public static final int cleancacheactivity_topbg = 0x7f020034;
		public static final int ic_launcher = 0x7f02005c;
		public static final int shadow_bottom = 0x7f020089;
		public static final int shadow_left = 0x7f02008a;
		public static final int shadow_right = 0x7f02008b;
	}
	public static final class id {
		public static final int action_settings = 0x7f050230;
		public static final int all = 0x7f050003;
		public static final int bottom = 0x7f050002;
		public static final int iv_cache_icon = 0x7f0500c6;
		public static final int iv_icon = 0x7f0500cb;
		public static final int left = 0x7f050000;
		public static final int org_obvenor_cleancache_CleanCacheActivity_cleanall = 0x7f0500c5;
		public static final int org_obvenor_cleancache_CleanCacheActivity_container = 0x7f0500c3;
		public static final int org_obvenor_cleancache_CleanCacheActivity_container_pb = 0x7f0500c1;
		public static final int org_obvenor_cleancache_CleanCacheActivity_container_tv_scan_status = 0x7f0500c2;
		public static final int org_obvenor_cleancache_CleanCacheActivity_list = 0x7f0500c4;
		public static final int right = 0x7f050001;
		public static final int swipe = 0x7f0500d4;
		public static final int tv_cache_cache = 0x7f0500ca;
		public static final int tv_cache_code = 0x7f0500c8;
		public static final int tv_cache_data = 0x7f0500c9;
		public static final int tv_cache_name = 0x7f0500c7;
		public static final int tv_name = 0x7f0500cd;
		public static final int tv_size = 0x7f0500cc;
		public static final int tz_about_titlell = 0x7f0500bf;
		public static final int tz_mainactivity_title = 0x7f0500c0;
	}
	public static final class layout {
		public static final int org_obvenor_cleancache_activity_clean_cache = 0x7f03001c;
		public static final int org_obvenor_cleancache_cache_clear_item = 0x7f03001d;
		public static final int org_obvenor_cleancache_item_cache_info = 0x7f03001e;
		public static final int swipeback_layout = 0x7f030022;
	}
	public static final class menu {
		public static final int cache_cleaner = 0x7f0c0000;
	}
	public static final class string {
		public static final int action_settings = 0x7f080001;
		public static final int app_name = 0x7f080000;
		public static final int dataSize = 0x7f080003;
		public static final int hello_world = 0x7f080002;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f060001;
		public static final int AppTheme = 0x7f060002;
		public static final int SwipeBackLayout = 0x7f060000;
	}
	public static final class styleable {
		public static final int[] SwipeBackLayout = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004
		};
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
	};
}
