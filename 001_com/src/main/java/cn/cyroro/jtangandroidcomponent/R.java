package cn.cyroro.jtangandroidcomponent;

public final class R {

	public static final class attr {
		/**
		 * 背景颜色
		 */
		public static final int md_background_color = 0x7f010004;

		/**
		 * Button颜色
		 */
		public static final int md_negative_color = 0x7f010016;

		/**
		 * Button颜色
		 */
		public static final int md_neutral_color = 0x7f010017;

		/**
		 * Button颜色
		 */
		public static final int md_positive_color = 0x7f010018;

		/**
		 * 标题颜色
		 */
		public static final int md_title_color = 0x7f010019;

		/**
		 * 标题显示位置
		 */
		public static final int md_title_gravity = 0x7f01001a;

		/**
		 * TextView和CheckBox等小部件的颜色
		 */
		public static final int md_widget_color = 0x7f01001b;

		/**
		 * 主体部分的颜色
		 */
		public static final int md_content_color = 0x7f01000b;

		/**
		 * 显示位置
		 */
		public static final int md_content_gravity = 0x7f01000c;

		public static final int md_dark_theme = 0x7f01000d;

		/**
		 * 显示或者隐藏线
		 */
		public static final int md_divider = 0x7f01000e;

		/**
		 * 线条的颜色
		 */
		public static final int md_divider_color = 0x7f01000f;

		/**
		 * 是否显示图标
		 */
		public static final int md_icon = 0x7f010010;

		/**
		 * 限制为默认大小
		 */
		public static final int md_icon_limit_icon_to_default_size = 0x7f010011;

		public static final int md_icon_max_size = 0x7f010012;

		/**
		 * item显示颜色
		 */
		public static final int md_item_color = 0x7f010013;

		/**
		 * item显示位置
		 */
		public static final int md_items_gravity = 0x7f010014;

		/**
		 * item按下或选中背景
		 */
		public static final int md_list_selector = 0x7f010015;

		/**
		 * negativeButton按下或选中背景
		 */
		public static final int md_btn_negative_selector = 0x7f010005;

		/**
		 * neutralButton按下或选中背景
		 */
		public static final int md_btn_neutral_selector = 0x7f010006;

		/**
		 * PositiveButton按下或选中背景
		 */
		public static final int md_btn_positive_selector = 0x7f010007;

		/**
		 * StackedButton按下或选中背景
		 */
		public static final int md_btn_stacked_selector = 0x7f010008;

		/**
		 * 堆叠button，按钮显示位置
		 */
		public static final int md_btnstacked_gravity = 0x7f010009;

		/**
		 * button，按钮显示位置
		 */
		public static final int md_buttons_gravity = 0x7f01000a;

		public static final int cropImageStyle = 0x7f010000;
		public static final int highlightColor = 0x7f010055;
		public static final int showThirds = 0x7f010056;
		public static final int showCircle = 0x7f010057;
		public static final int showHandles = 0x7f010058;
		public static final int border_width = 0x7f010040;
		public static final int border_color = 0x7f010041;
		public static final int border_overlay = 0x7f010042;
		public static final int dividerWidth = 0x7f010065;
		public static final int md_reduce_padding_no_title_no_buttons = 0x7f010072;
		public static final int shape = 0x7f01007e;
		public static final int visibility = 0x7f01007d;
		public static final int selected_color = 0x7f01007f;
		public static final int unselected_color = 0x7f010080;
		public static final int selected_drawable = 0x7f010081;
		public static final int unselected_drawable = 0x7f010082;
		public static final int selected_width = 0x7f010083;
		public static final int selected_height = 0x7f010084;
		public static final int unselected_width = 0x7f010085;
		public static final int unselected_height = 0x7f010086;
		public static final int padding_left = 0x7f010087;
		public static final int padding_right = 0x7f010088;
		public static final int padding_top = 0x7f010089;
		public static final int padding_bottom = 0x7f01008a;
		public static final int selected_padding_left = 0x7f01008b;
		public static final int selected_padding_right = 0x7f01008c;
		public static final int selected_padding_top = 0x7f01008d;
		public static final int selected_padding_bottom = 0x7f01008e;
		public static final int unselected_padding_left = 0x7f01008f;
		public static final int unselected_padding_right = 0x7f010090;
		public static final int unselected_padding_top = 0x7f010091;
		public static final int unselected_padding_bottom = 0x7f010092;
		public static final int indicator_visibility = 0x7f0100cf;
		public static final int auto_cycle = 0x7f0100d0;
		public static final int pager_animation = 0x7f0100d1;
		public static final int pager_animation_span = 0x7f0100d2;
		public static final int ptr_rotate_ani_time = 0x7f01009f;
		public static final int ptr_header = 0x7f0100a0;
		public static final int ptr_content = 0x7f0100a1;
		public static final int ptr_resistance = 0x7f0100a2;
		public static final int ptr_ratio_of_header_height_to_refresh = 0x7f0100a3;
		public static final int ptr_duration_to_close = 0x7f0100a4;
		public static final int ptr_duration_to_close_header = 0x7f0100a5;
		public static final int ptr_pull_to_fresh = 0x7f0100a6;
		public static final int ptr_keep_header_when_refresh = 0x7f0100a7;
		public static final int ptrRefreshableViewBackground = 0x7f0100a8;
		public static final int ptrHeaderBackground = 0x7f0100a9;
		public static final int ptrHeaderTextColor = 0x7f0100aa;
		public static final int ptrHeaderSubTextColor = 0x7f0100ab;
		public static final int ptrMode = 0x7f0100ac;
		public static final int ptrShowIndicator = 0x7f0100ad;
		public static final int ptrDrawable = 0x7f0100ae;
		public static final int ptrDrawableStart = 0x7f0100af;
		public static final int ptrDrawableEnd = 0x7f0100b0;
		public static final int ptrOverScroll = 0x7f0100b1;
		public static final int ptrHeaderTextAppearance = 0x7f0100b2;
		public static final int ptrSubHeaderTextAppearance = 0x7f0100b3;
		public static final int ptrAnimationStyle = 0x7f0100b4;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f0100b5;
		public static final int ptrListViewExtrasEnabled = 0x7f0100b6;
		public static final int ptrRotateDrawableWhilePulling = 0x7f0100b7;
		public static final int ptrAdapterViewBackground = 0x7f0100b8;
		public static final int ptrDrawableTop = 0x7f0100b9;
		public static final int ptrDrawableBottom = 0x7f0100ba;
		public static final int type = 0x7f0100bf;
		public static final int pstsIndicatorColor = 0x7f01015d;
		public static final int pstsUnderlineColor = 0x7f01015e;
		public static final int pstsDividerColor = 0x7f01015f;
		public static final int pstsIndicatorHeight = 0x7f010160;
		public static final int pstsUnderlineHeight = 0x7f010161;
		public static final int pstsDividerPadding = 0x7f010162;
		public static final int pstsTabPaddingLeftRight = 0x7f010163;
		public static final int pstsScrollOffset = 0x7f010164;
		public static final int pstsTabBackground = 0x7f010165;
		public static final int pstsShouldExpand = 0x7f010166;
		public static final int pstsTextAllCaps = 0x7f010167;
		public static final int SliderStyle = 0x7f01015b;
		public static final int PagerIndicatorStyle = 0x7f01015c;
	}

	public static final class id {
		public static final int ZoomOutSlide = 0x7f0d005a;
		public static final int control = 0x7f0d02d5;
		public static final int fl_inner = 0x7f0d02f8;
		public static final int spinnerImageView = 0x7f0d030b;
		public static final int message = 0x7f0d030c;


		public static final int decode = 0x7f0d0004;
		public static final int decode_failed = 0x7f0d0005;
		public static final int decode_succeeded = 0x7f0d0006;
		public static final int Default = 0x7f0d004e;
		public static final int Accordion = 0x7f0d004b;
		public static final int Background2Foreground = 0x7f0d004c;
		public static final int Foreground2Background = 0x7f0d0053;
		public static final int RotateUp = 0x7f0d0055;
		public static final int RotateDown = 0x7f0d0054;
		public static final int Stack = 0x7f0d0056;
		public static final int Tablet = 0x7f0d0057;
		public static final int CubeIn = 0x7f0d004d;
		public static final int ZoomIn = 0x7f0d0058;
		public static final int ZoomOut = 0x7f0d0059;
		public static final int DepthPage = 0x7f0d004f;
		public static final int Fade = 0x7f0d0050;
		public static final int FlipHorizontal = 0x7f0d0051;
		public static final int FlipPage = 0x7f0d0052;
		public static final int scrollview = 0x7f0d0010;
		public static final int quit = 0x7f0d000d;
		public static final int crop_image = 0x7f0d020f;
		public static final int done_cancel_bar = 0x7f0d020e;
		public static final int btn_done = 0x7f0d0211;
		public static final int btn_cancel = 0x7f0d0210;
		public static final int image_view = 0x7f0d0218;
		public static final int titleTextView = 0x7f0d030f;
		public static final int ptr_classic_header_rotate_view = 0x7f0d0215;
		public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0d0216;
		public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0d0214;
		public static final int ptr_classic_header_rotate_view_header_title = 0x7f0d0213;
		public static final int ptr_classic_header_rotate_view_header_text = 0x7f0d0212;
		public static final int cube_views_load_more_default_footer_text_view = 0x7f0d0217;
		public static final int titleLayout = 0x7f0d030d;
		public static final int viewfinder_view = 0x7f0d00af;
		public static final int preview_view = 0x7f0d00ae;
		public static final int title = 0x7f0d006e;
		public static final int menu_share = 0x7f0d0374;
		public static final int menu_settings = 0x7f0d0376;
		public static final int menu_history = 0x7f0d0375;
		public static final int menu_help = 0x7f0d0377;
		public static final int webview = 0x7f0d0014;
		public static final int restart_preview = 0x7f0d000e;
		public static final int return_scan_result = 0x7f0d000f;
		public static final int launch_product_query = 0x7f0d000a;
		public static final int menu_encode = 0x7f0d0378;
		public static final int value_textview = 0x7f0d02be;
		public static final int minus_button = 0x7f0d02bd;
		public static final int plus_button = 0x7f0d02bf;
		public static final int backImageButton = 0x7f0d030e;
		public static final int doneImageButton = 0x7f0d0310;
		public static final int doneTextView = 0x7f0d0311;
		public static final int sensor_head = 0x7f0d0312;
		public static final int visible = 0x7f0d003d;
		public static final int invisible = 0x7f0d003c;
		public static final int oval = 0x7f0d003e;
		public static final int center = 0x7f0d0015;
		public static final int start = 0x7f0d0017;
		public static final int end = 0x7f0d0016;
		public static final int rect = 0x7f0d003f;
		public static final int both = 0x7f0d0040;
		public static final int disabled = 0x7f0d0041;
		public static final int manualOnly = 0x7f0d0042;
		public static final int always = 0x7f0d0033;
		public static final int never = 0x7f0d0035;
		public static final int changing = 0x7f0d0034;
		public static final int pullDownFromTop = 0x7f0d0043;
		public static final int pullUpFromBottom = 0x7f0d0046;
		public static final int pullFromStart = 0x7f0d0045;
		public static final int pullFromEnd = 0x7f0d0044;
		public static final int flip = 0x7f0d0047;
		public static final int rotate = 0x7f0d0048;
		public static final int jet = 0x7f0d0049;
		public static final int sun = 0x7f0d004a;
		public static final int pager_sliding_tab_image = 0x7f0d02e2;
		public static final int pager_sliding_tab_text = 0x7f0d02e3;
		public static final int pager_red_img = 0x7f0d02e4;
		public static final int daimajia_slider_viewpager = 0x7f0d0301;
		public static final int daimajia_slider_image = 0x7f0d02fd;
		public static final int description_layout = 0x7f0d02ff;
		public static final int description = 0x7f0d0300;
		public static final int loading_bar = 0x7f0d02fe;
		public static final int default_center_bottom_indicator = 0x7f0d0302;
		public static final int default_bottom_right_indicator = 0x7f0d0303;
		public static final int default_bottom_left_indicator = 0x7f0d0304;
		public static final int default_center_top_indicator = 0x7f0d0305;
		public static final int default_center_top_right_indicator = 0x7f0d0306;
		public static final int default_center_top_left_indicator = 0x7f0d0307;
		public static final int daimajia_indicator_wrapper = 0x7f0d025b;
		public static final int tonpe_widget_tiv_tv = 0x7f0d030a;
		public static final int tonpe_widget_tiv_iv = 0x7f0d0309;
		public static final int tonpe_widget_tiv_rl = 0x7f0d0308;
		public static final int contents_text_view = 0x7f0d0219;
		public static final int gridview = 0x7f0d0007;
		public static final int pull_to_refresh_image = 0x7f0d02f9;
		public static final int pull_to_refresh_progress = 0x7f0d02fa;
		public static final int pull_to_refresh_sub_text = 0x7f0d02fc;
		public static final int pull_to_refresh_text = 0x7f0d02fb;
		public static final int zxing_frame = 0x7f0d00ad;
		public static final int zxing_title = 0x7f0d00ac;

	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0200a5;

		public static final int background_tab = 0x7f02003d;
		public static final int cyroro_hud_spinner_0 = 0x7f02011b;
		public static final int cyroro_hud_spinner_1 = 0x7f02011c;
		public static final int cyroro_hud_spinner_10 = 0x7f02011d;
		public static final int cyroro_hud_spinner_11 = 0x7f02011e;
		public static final int cyroro_hud_spinner_2 = 0x7f02011f;
		public static final int cyroro_hud_spinner_3 = 0x7f020120;
		public static final int cyroro_hud_spinner_4 = 0x7f020121;
		public static final int cyroro_hud_spinner_5 = 0x7f020122;
		public static final int cyroro_hud_spinner_6 = 0x7f020123;
		public static final int cyroro_hud_spinner_7 = 0x7f020124;
		public static final int cyroro_hud_spinner_8 = 0x7f020125;
		public static final int cyroro_hud_spinner_9 = 0x7f020126;
		public static final int cyroro_hud_bg = 0x7f02011a;

		public static final int ic_home_slider_default = 0x7f020090;

		public static final int ic_widget_number_bg = 0x7f0200fa;

		public static final int ic_widget_minus = 0x7f0200f8;

		public static final int ic_widget_plus = 0x7f0200fb;

		public static final int ic_widget_plus_pressed = 0x7f0200fc;

		public static final int ic_widget_minus_pressed = 0x7f0200f9;

		public static final int ic_widget_plusandadd_pressed = 0x7f0200fd;

		public static final int wigdet_minus_bg = 0x7f0201c0;
		public static final int sun = 0x7f0201aa;

		public static final int sky = 0x7f0201a7;

		public static final int buildings = 0x7f020043;
		public static final int ic_widget_cb_unchecked = 0x7f0200f7;
		public static final int tonpe_checkbox_selectors = 0x7f0201ab;

		public static final int ic_widget_cb_checked = 0x7f0200f6;

		public static final int ic_bt_back = 0x7f02005b;

		public static final int shape_button_red_bg_pressed = 0x7f020148;

		public static final int shape_button_red_bg_on = 0x7f020147;

		public static final int wigdet_plus_bg = 0x7f0201c1;

		public static final int bg_corner_edge_red = 0x7f02003e;
		public static final int ic_iphone_title_bg = 0x7f0200a3;
		public static final int bj800 = 0x7f02003f;

		public static final int ic_product_detail_defualt = 0x7f0200bc;

		public static final int shape_test = 0x7f020190;

		public static final int crop__selectable_background = 0x7f02004b;

		public static final int wheel_val = 0x7f0201bf;

		public static final int crop__divider = 0x7f020048;

		public static final int wheel_bg = 0x7f0201be;

		public static final int indicator_arrow = 0x7f020106;

		public static final int indicator_corner_bg = 0x7f020109;

		public static final int indicator_bg_top = 0x7f020108;

		public static final int indicator_bg_bottom = 0x7f020107;

		public static final int default_ptr_rotate = 0x7f02004f;

		public static final int default_ptr_flip = 0x7f02004e;

		public static final int crop__ic_done = 0x7f02004a;

		public static final int crop__ic_cancel = 0x7f020049;

		public static final int crop__tile = 0x7f02004d;

		public static final int ic_new_msg = 0x7f0200b0;

		public static final int ic_back = 0x7f020057;

		public static final int ptr_rotate_arrow = 0x7f020136;

		public static final int crop__texture = 0x7f02004c;

		public static final int ic_ticket = 0x7f0200d2;
	}

	public static final class string {
		public static final int msg_bulk_mode_scanned = 0x7f0600ab;
		public static final int msg_camera_framework_bug = 0x7f0600ac;
		public static final int msg_default_format = 0x7f0600ad;
		public static final int msg_default_meta = 0x7f0600ae;
		public static final int msg_default_mms_subject = 0x7f0600af;
		public static final int msg_default_status = 0x7f0600b0;
		public static final int msg_default_time = 0x7f0600b1;
		public static final int msg_default_type = 0x7f0600b2;
		public static final int msg_encode_contents_failed = 0x7f0600b3;
		public static final int msg_error = 0x7f0600b4;
		public static final int msg_google_books = 0x7f0600b5;
		public static final int msg_google_product = 0x7f0600b6;
		public static final int msg_intent_failed = 0x7f0600b7;
		public static final int msg_invalid_value = 0x7f0600b8;
		public static final int msg_redirect = 0x7f0600b9;
		public static final int msg_sbc_book_not_searchable = 0x7f0600ba;
		public static final int msg_sbc_failed = 0x7f0600bb;
		public static final int msg_sbc_no_page_returned = 0x7f0600bc;
		public static final int msg_sbc_page = 0x7f0600bd;
		public static final int msg_sbc_results = 0x7f0600be;
		public static final int msg_sbc_searching_book = 0x7f0600bf;
		public static final int msg_sbc_snippet_unavailable = 0x7f0600c0;
		public static final int msg_share_explanation = 0x7f0600c1;
		public static final int msg_share_text = 0x7f0600c2;
		public static final int msg_sure = 0x7f0600c3;
		public static final int msg_unmount_usb = 0x7f0600c4;

		public static final int app_name = 0x7f060018;

		public static final int crop__cancel = 0x7f060049;
		public static final int crop__done = 0x7f06004a;
		public static final int crop__pick_error = 0x7f06004b;
		public static final int crop__saving = 0x7f06004c;
		public static final int crop__wait = 0x7f06004d;
		public static final int cube_ptr_hours_ago = 0x7f06004f;
		public static final int cube_ptr_last_update = 0x7f060050;
		public static final int cube_ptr_minutes_ago = 0x7f060051;
		public static final int cube_ptr_pull_down = 0x7f060052;
		public static final int cube_ptr_pull_down_to_refresh = 0x7f060053;
		public static final int cube_ptr_refresh_complete = 0x7f060054;
		public static final int cube_ptr_refreshing = 0x7f060055;
		public static final int cube_ptr_release_to_refresh = 0x7f060056;
		public static final int cube_ptr_seconds_ago = 0x7f060057;
		public static final int cube_views_load_more_click_to_load_more = 0x7f060058;
		public static final int cube_views_load_more_error = 0x7f060059;
		public static final int cube_views_load_more_loaded_empty = 0x7f06005a;
		public static final int cube_views_load_more_loaded_no_more = 0x7f06005b;
		public static final int cube_views_load_more_loading = 0x7f06005c;
		public static final int cube_mints_exit_tip = 0x7f06004e;
		public static final int contents_contact = 0x7f06003e;
		public static final int contents_email = 0x7f06003f;
		public static final int contents_location = 0x7f060040;
		public static final int contents_phone = 0x7f060041;
		public static final int contents_sms = 0x7f060042;
		public static final int contents_text = 0x7f060043;
		public static final int default_encoding = 0x7f06005d;
		public static final int menu_encode_mecard = 0x7f0600a0;
		public static final int menu_encode_vcard = 0x7f0600a1;
		public static final int menu_help = 0x7f0600a2;
		public static final int menu_history = 0x7f0600a3;
		public static final int menu_settings = 0x7f0600a4;
		public static final int menu_share = 0x7f0600a5;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0600d1;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0600d2;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0600d3;
		public static final int pull_to_refresh_pull_label = 0x7f0600d4;
		public static final int pull_to_refresh_refreshing_label = 0x7f0600d5;
		public static final int pull_to_refresh_release_label = 0x7f0600d6;
		public static final int scan_text = 0x7f0600e1;

		public static final int button_ok = 0x7f06001f;

	}

	public static final class style {
		public static final int ResultButton = 0x7f08001d;
		public static final int ShareButton = 0x7f08001e;

		public static final int AppBaseTheme = 0x7f080004;
		public static final int AppTheme = 0x7f080080;
		public static final int CaptureTheme = 0x7f0800ae;
		public static final int Crop = 0x7f0800af;
		public static final int Crop_ActionButton = 0x7f0800b0;
		public static final int Crop_ActionButtonText = 0x7f0800b1;
		public static final int Crop_ActionButtonText_Cancel = 0x7f0800b2;
		public static final int Crop_ActionButtonText_Done = 0x7f0800b3;
		public static final int Crop_DoneCancelBar = 0x7f0800b4;
		public static final int PopupAnimation = 0x7f0800bc;
		public static final int CyroRo_HUD = 0x7f0800b5;
		public static final int tonpecheckbox = 0x7f080194;

		public static final int AndroidImageSlider_Corner_Oval_Orange = 0x7f08007c;
		public static final int AndroidImageSlider_Magnifier_Oval_Black = 0x7f08007d;
		public static final int AndroidImageSlider_Attractive_Rect_Blue = 0x7f08007b;

	}

	public static final class color {
		public static final int grey = 0x7f0c006b;

		public static final int white = 0x7f0c00cd;
		public static final int status_text = 0x7f0c00b2;
		public static final int calllog_divide = 0x7f0c0026;
		public static final int black = 0x7f0c0015;

		public static final int red = 0x7f0c009f;

		public static final int viewfinder_mask = 0x7f0c00c3;

		public static final int bg_menu_press = 0x7f0c0014;

		public static final int color_bg_on = 0x7f0c0035;

		public static final int divide_line = 0x7f0c0051;

		public static final int light_grey = 0x7f0c007d;

		public static final int color_txt_account = 0x7f0c0037;

		public static final int color_name = 0x7f0c0036;

		public static final int textIamgeView_text_bg = 0x7f0c00b7;

		public static final int background_tab_pressed = 0x7f0c0012;

		public static final int transparent = 0x7f0c00ba;

		public static final int textImageView_bk = 0x7f0c00b8;
		public static final int result_view = 0x7f0c00a5;

		public static final int possible_result_points = 0x7f0c0093;

		public static final int result_minor_text = 0x7f0c00a2;

		public static final int viewfinder_laser = 0x7f0c00c2;

		public static final int result_text = 0x7f0c00a4;

		public static final int crop__button_bar = 0x7f0c0045;

		public static final int crop__button_text = 0x7f0c0046;

		public static final int crop__selector_focused = 0x7f0c0047;

		public static final int crop__selector_pressed = 0x7f0c0048;

		public static final int dial_press = 0x7f0c004b;

		public static final int blue = 0x7f0c0016;

		public static final int contents_text = 0x7f0c0044;

		public static final int encode_view = 0x7f0c0053;

		public static final int result_points = 0x7f0c00a3;

		public static final int qrcode_line = 0x7f0c009d;

		public static final int qrcode_bg = 0x7f0c009c;

		public static final int wheel_text_color = 0x7f0c00cc;

		public static final int HTrainWhite=0x7f0c0000;
		public static final int HtrainGreen=0x7f0c0001;
		public static final int google_blue = 0x7f0c005c;

		public static final int google_green = 0x7f0c005d;

		public static final int google_red = 0x7f0c005e;

		public static final int google_yellow = 0x7f0c005f;

		public static final int bg_actionbar = 0x7f0c0013;

		public static final int md_btn_selected = 0x7f0c008a;

		public static final int md_btn_selected_dark = 0x7f0c008b;

		public static final int md_divider_black = 0x7f0c008c;

		public static final int md_divider_white = 0x7f0c008d;

		public static final int md_material_blue_600 = 0x7f0c008e;

		public static final int md_material_blue_800 = 0x7f0c008f;

	}

	public static final class layout {


		public static final int cube_views_load_more_default_footer = 0x7f03005d;

		public static final int linearlayout_plusminus = 0x7f0300a2;

		public static final int activity_capture = 0x7f03001c;

		public static final int crop__activity_crop = 0x7f030059;

		public static final int crop__layout_done_cancel = 0x7f03005a;

		public static final int cube_ptr_classic_default_header = 0x7f03005b;

		public static final int cube_ptr_simple_loading = 0x7f03005c;

		public static final int encode = 0x7f030063;

		public static final int indicator_layout = 0x7f030078;

		public static final int listview_footer = 0x7f0300a3;

		public static final int pagerslidingtab = 0x7f0300bc;

		public static final int pull_to_refresh_header_horizontal = 0x7f0300c4;

		public static final int pull_to_refresh_header_vertical = 0x7f0300c5;

		public static final int render_type_default = 0x7f0300c7;
		
		public static final int slider_layout = 0x7f0300cc;

		public static final int tonpe_hud = 0x7f0300cf;
		public static final int textimageviewrl = 0x7f0300ce;

		public static final int md_listitem_multichoice = 0x7f0300b0;

		public static final int md_listitem_singlechoice = 0x7f0300b1;

		public static final int md_simplelist_item = 0x7f0300b2;

		public static final int tonpe_iphone_head_one = 0x7f0300d0;

		public static final int tonpe_iphone_head_one_smallback = 0x7f0300d1;

		public static final int tonpe_iphone_head_two = 0x7f0300d3;

		public static final int render_type_bigimage = 0x7f0300c6;

		public static final int render_type_text = 0x7f0300c8;

		public static final int tonpe_iphone_head_three = 0x7f0300d2;

		public static final int tonpe_iphone_head_two_smallback = 0x7f0300d4;

		public static final int tonpe_log_sensor_activity = 0x7f0300d5;
	}

	public static final class raw {
		public static final int beep = 0x7f050000;

		public static final int blank_html = 0x7f050001;
	}

	public static final class menu {
		public static final int capture = 0x7f0e0000;

		public static final int encode = 0x7f0e0001;
	}

	public static final class anim {
		public static final int popup_enter = 0x7f040010;

		public static final int popup_enter_old = 0x7f040011;

		public static final int popup_exit = 0x7f040013;

		public static final int popup_exit_old = 0x7f040014;

		public static final int slide_in_from_bottom = 0x7f04001b;

		public static final int slide_in_from_top = 0x7f04001c;

		public static final int slide_out_to_bottom = 0x7f04001d;

		public static final int slide_out_to_top = 0x7f04001e;

		public static final int decelerate_cubic = 0x7f04000c;

		public static final int cyroro_hud_spinner = 0x7f04000f;
	}

	public static final class dimen {
		public static final int crop__bar_height = 0x7f0700c9;

		public static final int standard_padding = 0x7f070122;
		public static final int half_padding = 0x7f0700d5;

		public static final int wheel_text_size = 0x7f070127;

		public static final int indicator_corner_radius = 0x7f0700d9;

		public static final int indicator_internal_padding = 0x7f0700da;

		public static final int indicator_right_padding = 0x7f0700db;
		public static final int md_button_padding_vertical = 0x7f0700ec;
		public static final int md_neutral_button_margin = 0x7f0700fa;
		public static final int md_simplelist_icon = 0x7f0700fc;
		public static final int md_dialog_frame_margin = 0x7f0700f2;
		public static final int md_content_textsize = 0x7f0700f1;
		public static final int md_icon_margin = 0x7f0700f4;
		public static final int md_divider_height = 0x7f0700f3;
		public static final int md_simplelist_icon_margin = 0x7f0700fd;
		public static final int md_listitem_textsize = 0x7f0700f9;
		public static final int md_simplelistitem_padding_top = 0x7f0700fe;
		public static final int md_title_textsize = 0x7f070100;
		public static final int md_listitem_margin_left = 0x7f0700f8;
		public static final int md_title_frame_margin_bottom = 0x7f0700ff;
		public static final int md_button_inset_vertical = 0x7f0700e7;
		public static final int md_action_corner_radius = 0x7f0700e3;
		public static final int md_notitle_vertical_padding = 0x7f0700fb;
		public static final int md_listitem_height = 0x7f0700f7;
		public static final int md_content_padding_bottom = 0x7f0700ef;
		public static final int md_button_textpadding_horizontal = 0x7f0700ed;
		public static final int md_button_padding_horizontal = 0x7f0700ea;
		public static final int md_listitem_control_margin = 0x7f0700f6;
		public static final int md_button_padding_horizontal_internalexternal = 0x7f0700eb;
		public static final int md_button_height = 0x7f0700e5;
		public static final int md_content_padding_top = 0x7f0700f0;
		public static final int md_button_inset_horizontal = 0x7f0700e6;
		public static final int md_button_min_width = 0x7f0700e8;
		public static final int header_footer_top_bottom_padding = 0x7f0700d7;
		public static final int header_footer_left_right_padding = 0x7f0700d6;
		public static final int md_button_padding_frame_side = 0x7f0700e9;
		public static final int md_icon_max_size = 0x7f0700f5;
		public static final int md_button_frame_vertical_padding = 0x7f0700e4;
		public static final int md_button_textsize = 0x7f0700ee;
	}

	public static final class styleable {
		public static final int[] CircleImageView = { 0x7f010040, 0x7f010041, 0x7f010042 };
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_overlay = 2;
		public static final int CircleImageView_border_width = 0;

		public static final int[] CropImageView = { 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058 };
		public static final int CropImageView_highlightColor = 0;
		public static final int CropImageView_showCircle = 2;
		public static final int CropImageView_showHandles = 3;
		public static final int CropImageView_showThirds = 1;

		public static final int[] HorizontalListView = { 0x010100e0, 0x01010129, 0x010103a5, 0x7f010065 };
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;

		public static final int[] MDRootLayout = { 0x7f010072 };
		public static final int MDRootLayout_md_reduce_padding_no_title_no_buttons = 0;

		public static final int[] PagerIndicator = { 0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081,
				0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089,
				0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091,
				0x7f010092 };
		public static final int PagerIndicator_padding_bottom = 13;
		public static final int PagerIndicator_padding_left = 10;
		public static final int PagerIndicator_padding_right = 11;
		public static final int PagerIndicator_padding_top = 12;
		public static final int PagerIndicator_selected_color = 2;
		public static final int PagerIndicator_selected_drawable = 4;
		public static final int PagerIndicator_selected_height = 7;
		public static final int PagerIndicator_selected_padding_bottom = 17;
		public static final int PagerIndicator_selected_padding_left = 14;
		public static final int PagerIndicator_selected_padding_right = 15;
		public static final int PagerIndicator_selected_padding_top = 16;
		public static final int PagerIndicator_selected_width = 6;
		public static final int PagerIndicator_shape = 1;
		public static final int PagerIndicator_unselected_color = 3;
		public static final int PagerIndicator_unselected_drawable = 5;
		public static final int PagerIndicator_unselected_height = 9;
		public static final int PagerIndicator_unselected_padding_bottom = 21;
		public static final int PagerIndicator_unselected_padding_left = 18;
		public static final int PagerIndicator_unselected_padding_right = 19;
		public static final int PagerIndicator_unselected_padding_top = 20;
		public static final int PagerIndicator_unselected_width = 8;
		public static final int PagerIndicator_visibility = 0;

		public static final int[] PtrClassicHeader = { 0x7f01009f };
		public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

		public static final int[] PtrFrameLayout = { 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
				0x7f0100a5, 0x7f0100a6, 0x7f0100a7 };
		public static final int PtrFrameLayout_ptr_content = 1;
		public static final int PtrFrameLayout_ptr_duration_to_close = 4;
		public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
		public static final int PtrFrameLayout_ptr_header = 0;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
		public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
		public static final int PtrFrameLayout_ptr_resistance = 2;

		public static final int[] PullToRefresh = { 0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
				0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
				0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] RefreshView = { 0x7f0100bf };
		public static final int RefreshView_type = 0;

		public static final int[] SliderLayout = { 0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2 };
		public static final int SliderLayout_auto_cycle = 1;
		public static final int SliderLayout_indicator_visibility = 0;
		public static final int SliderLayout_pager_animation = 2;
		public static final int SliderLayout_pager_animation_span = 3;

		public static final int[] Themes = { 0x7f01015b, 0x7f01015c };
		public static final int Themes_PagerIndicatorStyle = 1;
		public static final int Themes_SliderStyle = 0;

		public static final int[] TonpePagerSliding = { 0x7f01015d, 0x7f01015e, 0x7f01015f, 0x7f010160, 0x7f010161,
				0x7f010162, 0x7f010163, 0x7f010164, 0x7f010165, 0x7f010166, 0x7f010167 };
		public static final int TonpePagerSliding_pstsDividerColor = 2;
		public static final int TonpePagerSliding_pstsDividerPadding = 5;
		public static final int TonpePagerSliding_pstsIndicatorColor = 0;
		public static final int TonpePagerSliding_pstsIndicatorHeight = 3;
		public static final int TonpePagerSliding_pstsScrollOffset = 7;
		public static final int TonpePagerSliding_pstsShouldExpand = 9;
		public static final int TonpePagerSliding_pstsTabBackground = 8;
		public static final int TonpePagerSliding_pstsTabPaddingLeftRight = 6;
		public static final int TonpePagerSliding_pstsTextAllCaps = 10;
		public static final int TonpePagerSliding_pstsUnderlineColor = 1;
		public static final int TonpePagerSliding_pstsUnderlineHeight = 4;
	}
}
