package com.newland.mpos.jsums;

public final class R {
	public static final class attr {
		
		/**
		 * 消费笔数
		 */
		public static final int consumenum = 0x7f01001e;
		/**
		 * 消费金额
		 */
		public static final int consumeamount = 0x7f01001f;
		
		/**
		 * 是否有左图标
		 */
		public static final int hasiconleft = 0x7f010007;
		/**
		 * 是否有右图标
		 */
		public static final int hasiconright = 0x7f010009;

		/**
		 * 可编辑
		 */
		public static final int editable = 0x7f01000a;
		/**
		 * 标签和文本内容
		 */
		public static final int tvLabel = 0x7f010020;
		public static final int tvContent = 0x7f010021;

		/**
		 * 左图标
		 */
		public static final int iconleft = 0x7f010005;
		/**
		 * 右图标
		 */
		public static final int iconright = 0x7f010008;
		/**
		 * 文本内容最大输入长度
		 */
		public static final int inputMaxLen = 0x7f010006;
		/**
		 * 输入框样式
		 */
		public static final int edStyle = 0x7f010000;
		/**
		 * 提示信息
		 */
		public static final int edHint = 0x7f010001;
		/**
		 * 默认文本
		 */
		public static final int edText = 0x7f010002;
		/**
		 * 默认文本水平对齐方式
		 */
		public static final int edGravity = 0x7f010003;
		/**
		 * 文本输入方式
		 */
		public static final int edInputType = 0x7f010004;
		
		
		// SwitchButton
		/**
		 * 水平对齐方式
		 */
		public static final int textAlign = 0x7f010015;
		/**
		 * 打开时文本
		 */
		public static final int onText = 0x7f010016;
		/**
		 * 关闭时文本
		 */
		public static final int offText = 0x7f010017;
		/**
		 * 背景图片
		 */
		public static final int switchBg = 0x7f010018;
		/**
		 * 是否打开
		 */
		public static final int checked = 0x7f010019;
		/**
		 * 字号
		 */
		public static final int txtSize = 0x7f01001a;
		/**
		 * 字体颜色
		 */
		public static final int txtColor = 0x7f01001b;
		
		/**
		 * 标签名称
		 */
		public static final int labeleditname = 0x7f010022;
		/**
		 * 标签输入类型
		 */
		public static final int labeleditInputType = 0x7f010023;
		
		
		/**
		 * 左按钮上"<"文本
		 */
		public static final int backText = 0x7f01000d;
		/**
		 * 右按钮上"+"文本
		 */
		public static final int actionText = 0x7f01000f;
		/**
		 * 文本颜色
		 */
		public static final int textColor = 0x7f010011;

		/**
		 * 标题字号
		 */
		public static final int titleTextSize = 0x7f010013;
		/**
		 * 标题最大长度
		 */
		public static final int titleMaxLength = 0x7f010014;

		/**
		 * month 日历月份
		 */
		public static final int month = 0x7f01001c;
		/**
		 * day 当月日期
		 */
		public static final int day = 0x7f01001d;
		
		/**
		 * 导航栏背景图片
		 */
		public static final int navBg = 0x7f01000b;
		/**
		 * 底部按钮背景图片
		 */
		public static final int bottomBg = 0x7f01000c;
		/**
		 * 后退按钮背景图片
		 */
		public static final int backBg = 0x7f01000e;
		/**
		 * 右按钮背景图片
		 */
		public static final int actionBg = 0x7f010010;
		/**
		 * 按钮字体大小
		 */
		public static final int btnTextSize = 0x7f010012;
		public static final int aspect = 0x7f01002d;
		/**
		 * 有向线背景图片
		 */
		public static final int line = 0x7f01002e;
		/**
		 * 默认控制点背景
		 */
		public static final int btnNormal = 0x7f01002f;
		/**
		 * 画线时控制点背景
		 */
		public static final int btnTouched = 0x7f010030;
		/**
		 * 默认内环背景图片
		 */
		public static final int circleNormal = 0x7f010031;
		/**
		 * 绿色内环背景图片
		 */
		public static final int circleGreen = 0x7f010032;
		/**
		 * 红色内环背景图片
		 */
		public static final int circleRed = 0x7f010033;
		/**
		 * 绿色向上箭头图标
		 */
		public static final int arrowGreenUp = 0x7f010034;
		/**
		 * 红色向上箭头图标
		 */
		public static final int arrowRedUp = 0x7f010035;

		/**
		 * 最小列宽
		 */
		public static final int minItemSize = 0x7f010036;

		/**
		 * 水平间隙
		 */
		public static final int horizonalSpacing = 0x7f010037;
		/**
		 * 竖直间隙
		 */
		public static final int verticleSpacing = 0x7f010038;

		// IconTextSpinner
		public static final int iconTextSpinner_textAlign = 0x7f010024;
		public static final int iconTextSpinner_icon = 0x7f010025;
		public static final int iconTextSpinner_hint = 0x7f010026;
		public static final int iconTextSpinner_txtColor = 0x7f010027;
		public static final int iconTextSpinner_spinnerBg = 0x7f010028;
		public static final int iconTextSpinner_spinned = 0x7f010029;
		public static final int iconTextSpinner_text = 0x7f01002a;
		public static final int iconTextSpinner_hasiconleft = 0x7f01002b;
		public static final int iconTextSpinner_hasiconright = 0x7f01002c;
		
	}

	
	public static final class styleable {
		public static final int[] IconTextSpinner = { 
			/**
			 * 文字和图标混合布局水平对齐方式 
			 */
			R.attr.iconTextSpinner_textAlign,  
			/**
			 * Spinner图片资源
			 */
			R.attr.iconTextSpinner_icon,
			/**
			 * 提示信息
			 */
			R.attr.iconTextSpinner_hint,
			/**
			 * 字体颜色
			 */
			R.attr.iconTextSpinner_txtColor,
			/**
			 * 背景图片
			 */
			R.attr.iconTextSpinner_spinnerBg,
			
			/**
			 * 是否打开了
			 */
			R.attr.iconTextSpinner_spinned,
			
			/**
			 * text 显示
			 */
			R.attr.iconTextSpinner_text,
			/**
			 * 是否有左图标
			 */	
			R.attr.iconTextSpinner_hasiconleft,
			
			/**
			 * 是否有右图标
			 */	
			R.attr.iconTextSpinner_hasiconright,
		};
			
		/**
		 * SwitchButton的属性
		 */
		public static final int[] SwitchButton = { 
			/**
			 * 水平对齐方式 
			 */
			R.attr.textAlign,  
			/**
			 * 打开时文本
			 */
			R.attr.onText,
			/**
			 * 关闭时文本
			 */
			R.attr.offText,
			/**
			 * 背景图片属性
			 */
			R.attr.switchBg,
			
			/**
			 * 是否打开属性
			 */
			R.attr.checked,
			
			/**
			 * 字号大小属性
			 */
			R.attr.txtSize,
			
			/**
			 * 字体颜色属性
			 */
			R.attr.txtColor
		};
		
		/**
		 * LabelEdit的属性
		 */
		public static final int[] LabelEdit = { 
			/**
			 * 标签name
			 */
			R.attr.labeleditname,  
			/**
			 * 标签输入类型
			 */
			R.attr.labeleditInputType
		};
		
		
		/**
		 * 标签和文本内容组合的属性
		 */
		public static final int[] labelcontentitem = { 
			/**
			 * 标签
			 */
			R.attr.tvLabel,  
			/**
			 * 文本内容
			 */
			R.attr.tvContent
		};
		
		
		
		/**
		 * IconEditText的属性
		 */
		public static final int[] IconEditText = { 
			/**
			 * 编辑框样式
			 */
			R.attr.edStyle,  
			/**
			 * 提示信息
			 */
			R.attr.edHint,
			/**
			 * 默认文本
			 */
			R.attr.edText,
			/**
			 * 水平对齐方式
			 */
			R.attr.edGravity,
			
			/**
			 * 文本输入方式
			 */
			R.attr.edInputType,
			
			/**
			 * 左图标
			 */
			R.attr.iconleft,
			/**
			 * 文本内容最大输入长度
			 */
			R.attr.inputMaxLen,
			/**
			 * 是否有左图标
			 */
			R.attr.hasiconleft,
			/**
			 * 右图标
			 */
			R.attr.iconright,
			/**
			 * 是否有右图标
			 */
			R.attr.hasiconright,
			/**
			 * 是否可编辑
			 */
			R.attr.editable
		};
		
		
		/**
		 * 日历属性
		 */
		public static final int[] mycalendar = { 
			/**
			 * 月份
			 */
			R.attr.month,  
			/**
			 * 日期
			 */
			R.attr.day
			
		};
		
		/**
		 * 导航栏属性 
		 */
		public static final int[] NavigationBar = { 
			/**
			 * 导航栏背景图片
			 */
			R.attr.navBg,  
			/**
			 * 底部按钮栏背景图片
			 */
			R.attr.bottomBg,
			/**
			 * 后退按钮上"<"文本
			 */
			R.attr.backText,
			/**
			 * 后退按钮背景图片
			 */
			R.attr.backBg,
			/**
			 * 右按钮上"+"文本
			 */
			R.attr.actionText,
			/**
			 * 右按钮背景图片
			 */
			R.attr.actionBg,
			/**
			 * 文本颜色
			 */
			R.attr.textColor,
			/**
			 * 按钮字体大小
			 */
			R.attr.btnTextSize,
			/**
			 * 标题字体大小
			 */
			R.attr.titleTextSize,
			/**
			 * 最大标题长度
			 */
			R.attr.titleMaxLength
		};
		
		/**
		 * 密码手势设置
		 */
		public static final int[] NineGridLockPatternView = { 
			R.attr.aspect,  
			/**
			 * 有向线背景图片
			 */
			R.attr.line,
			/**
			 * 默认控制点背景
			 */
			R.attr.btnNormal,
			/**
			 * 画线时控制点背景
			 */
			R.attr.btnTouched,
			/**
			 * 默认内环背景图片
			 */
			R.attr.circleNormal,
			/**
			 * 绿色内环背景图片
			 */
			R.attr.circleGreen,
			/**
			 * 红色内环背景图片
			 */
			R.attr.circleRed,
			
			/**
			 * 绿色向上箭头图标
			 */
			R.attr.arrowGreenUp,
			/**
			 * 红色向上箭头图标
			 */
			R.attr.arrowRedUp
		};
		
		
		/**
		 * ElasticGridView的属性
		 */
		public static final int[] ElasticGridView = { 
			/**
			 * 最小列宽
			 */
			R.attr.minItemSize,  
			/**
			 * 水平间隙
			 */
			R.attr.horizonalSpacing,
			/**
			 * 竖直间隙
			 */
			R.attr.verticleSpacing
		};
		
		/**
		 * 交易明细属性
		 */
		public static final int[] myconsumedetail = { 
			/**
			 * 笔数
			 */
			R.attr.consumenum,  
			/**
			 * 金额
			 */
			R.attr.consumeamount
		};

		// 各属性在对应数组中的下标
		public static final int ElasticGridView_horizonalSpacing = 1;
		public static final int ElasticGridView_minItemSize = 0;
		public static final int ElasticGridView_verticleSpacing = 2;
		public static final int IconEditText_edGravity = 3;
		public static final int IconEditText_edHint = 1;
		public static final int IconEditText_edInputType = 4;
		public static final int IconEditText_edStyle = 0;
		public static final int IconEditText_edText = 2;
		public static final int IconEditText_editable = 10;
		public static final int IconEditText_hasiconleft = 7;
		public static final int IconEditText_hasiconright = 9;
		public static final int IconEditText_iconleft = 5;
		public static final int IconEditText_iconright = 8;
		public static final int IconEditText_inputMaxLen = 6;
		public static final int IconTextSpinner_iconTextSpinner_hasiconleft = 7;
		public static final int IconTextSpinner_iconTextSpinner_hasiconright = 8;
		public static final int IconTextSpinner_iconTextSpinner_hint = 2;
		public static final int IconTextSpinner_iconTextSpinner_icon = 1;
		public static final int IconTextSpinner_iconTextSpinner_spinned = 5;
		public static final int IconTextSpinner_iconTextSpinner_spinnerBg = 4;
		public static final int IconTextSpinner_iconTextSpinner_text = 6;
		public static final int IconTextSpinner_iconTextSpinner_textAlign = 0;
		public static final int IconTextSpinner_iconTextSpinner_txtColor = 3;
		public static final int LabelEdit_labeleditInputType = 1;
		public static final int LabelEdit_labeleditname = 0;
		public static final int NavigationBar_actionBg = 5;
		public static final int NavigationBar_actionText = 4;
		public static final int NavigationBar_backBg = 3;
		public static final int NavigationBar_backText = 2;
		public static final int NavigationBar_bottomBg = 1;
		public static final int NavigationBar_btnTextSize = 7;
		public static final int NavigationBar_navBg = 0;
		public static final int NavigationBar_textColor = 6;
		public static final int NavigationBar_titleMaxLength = 9;
		public static final int NavigationBar_titleTextSize = 8;
		public static final int NineGridLockPatternView_arrowGreenUp = 7;
		public static final int NineGridLockPatternView_arrowRedUp = 8;
		public static final int NineGridLockPatternView_aspect = 0;
		public static final int NineGridLockPatternView_btnNormal = 2;
		public static final int NineGridLockPatternView_btnTouched = 3;
		public static final int NineGridLockPatternView_circleGreen = 5;
		public static final int NineGridLockPatternView_circleNormal = 4;
		public static final int NineGridLockPatternView_circleRed = 6;
		public static final int NineGridLockPatternView_line = 1;
		public static final int SwitchButton_checked = 4;
		public static final int SwitchButton_offText = 2;
		public static final int SwitchButton_onText = 1;
		public static final int SwitchButton_switchBg = 3;
		public static final int SwitchButton_textAlign = 0;
		public static final int SwitchButton_txtColor = 6;
		public static final int SwitchButton_txtSize = 5;
		public static final int labelcontentitem_tvContent = 1;
		public static final int labelcontentitem_tvLabel = 0;
		public static final int mycalendar_day = 1;
		public static final int mycalendar_month = 0;
		public static final int myconsumedetail_consumeamount = 1;
		public static final int myconsumedetail_consumenum = 0;
		
	};	
	
	/**
	 * 动画
	 */
	public static final class anim {
		public static final int loading_animation = 0x7f040000;
		public static final int popup_enter = 0x7f040001;
		public static final int popup_exit = 0x7f040002;
	}
	
	
	/**
	 * 映射数组
	 */
	public static final class array {
		public static final int homepage_icons = 0x7f050000;
		public static final int homepage_texts = 0x7f050001;
		public static final int tool_1 = 0x7f050002;
		public static final int tool_1_icon = 0x7f050003;
		public static final int tool_2 = 0x7f050004;
		public static final int tool_2_icon = 0x7f050005;
		public static final int tools = 0x7f050007;
		public static final int tools_name = 0x7f050006;
	}
	
	
	public static final class color {

		public static final int app_background = 0x7f070001;
		public static final int blue = 0x7f070003;
		public static final int bluer = 0x7f070004;
		public static final int brown = 0x7f070007;
		public static final int keyboard_confirm_pressed = 0x7f070008;
		public static final int gray = 0x7f070009;
		public static final int browner = 0x7f07000a;
		public static final int light_browner = 0x7f07000b;
		/**
		 * 列表对话框背景色
		 */
		public static final int options_dialog_bg = 0x7f07000c;
		/**
		 * 列表对话框选中背景色
		 */
		public static final int options_dialog_selected_bg = 0x7f07000d;
		public static final int divide_line = 0x7f07000e;
		public static final int dot_line_color = 0x7f07000f;
		public static final int text_color = 0x7f070010;
		public static final int white = 0x7f070011;		
		public static final int edit_hint_color = 0x7f070012;
		public static final int text_brown_color = 0x7f070013;
		public static final int text_blue_color = 0x7f070014;
		public static final int text_green_color = 0x7f070015;
		public static final int text_red_color = 0x7f070016;
		public static final int text_gray_color = 0x7f070017;
		public static final int list_item_pressed_bg = 0x7f070018;
		public static final int border_color = 0x7f070019;
		public static final int navigation_bar_bg = 0x7f070002;
		public static final int black = 0x7f07001a;
		public static final int pull_refresh_textview = 0x7f07001b;

		public static final int gold = 0x7f07001c;

		public static final int title_blue = 0x7f07001e;
		
		public static final int title_blue_pressed = 0x7f07001d;
		
		/**
		 * 透明色
		 */
		public static final int transparent = 0x7f070000;
		
		public static final int passwd_bg = 0x7f07001f;
		public static final int passwd_bg_pressed = 0x7f070020;
		
		/**
		 * 选中颜色
		 */
		public static final int select_color_nav_text = 0x7f070021;

		public static final int pink = 0x7f070005;
		public static final int pinker = 0x7f070006;
		
	}

	public static final class drawable {

		public static final int arrow = 0x7f020005;
		public static final int arrow_down_green = 0x7f020007;
		public static final int arrow_right = 0x7f020008;
		public static final int arrow_up = 0x7f020009;
		public static final int base_edittext = 0x7f02000d;
		public static final int btn_audio = 0x7f020017;
		public static final int btn_back = 0x7f020018;
		public static final int btn_bluetooth = 0x7f02001d;
		public static final int btn_cashier = 0x7f02001e;
		public static final int btn_home = 0x7f020024;
		public static final int btn_repeal = 0x7f020034;
		
		public static final int btn_repeal_pressed = 0x7f020036;
		public static final int btn_repeal_pressed2 = 0x7f020037;
		
		public static final int btn_no_connection = 0x7f020029;
		public static final int btn_start = 0x7f02003a;
		public static final int btn_start_pressed = 0x7f02003b;
		
		public static final int reflash = 0x7f02010e;
		public static final int reflash_pressed = 0x7f02010f;
		
		/**
		 * 列表没选中
		 */
		public static final int radio_off = 0x7f020109;
		
		/**
		 *列表被选中  
		 */
		public static final int radio_on = 0x7f02010a;
		
		
		public static final int btn_line_option_selector = 0x7f020025;
		public static final int btn_line_options_pressed = 0x7f020026;
		public static final int button_balance_style = 0x7f020048;
		public static final int button_connect_style = 0x7f02004a;
		public static final int button_device_style = 0x7f02004b;
		public static final int button_filter_style = 0x7f02004c;
		public static final int button_manager_style = 0x7f02004d;
		public static final int button_operator_style = 0x7f02004f;
	
		public static final int button_operator2_style = 0x7f02004e;
		public static final int button_repeal_style = 0x7f020051;
		public static final int button_repeal_style2 = 0x7f020052;
		
		public static final int homepage_balance_selector = 0x7f02007e;
		public static final int homepage_tools_selector = 0x7f020087;
		public static final int homepage_detail_selector = 0x7f020081;
		public static final int positive_button_background = 0x7f0200ec;
		public static final int special_button_background = 0x7f02013d;
		public static final int streak = 0x7f020143;
		public static final int logo = 0x7f0200da;
		public static final int act_radar_dian_03 = 0x7f020002;
		public static final int act_radar_bg = 0x7f020001;
		public static final int act_radar_scanning_03 = 0x7f020003;
		
		
		public static final int selector_payment = 0x7f020125;
		
		
		public static final int icon_remove = 0x7f02009e;
		
		public static final int btn_operator = 0x7f02002a;
		
		
		public static final int calculate_0 = 0x7f020054;
		public static final int calculate_1 = 0x7f020056;
		public static final int calculate_2 = 0x7f020057;
		public static final int calculate_3 = 0x7f020058;
		public static final int calculate_4 = 0x7f020059;
		public static final int calculate_5 = 0x7f02005a;
		public static final int calculate_6 = 0x7f02005b;
		public static final int calculate_7 = 0x7f02005c;
		public static final int calculate_8 = 0x7f02005d;
		public static final int calculate_9 = 0x7f02005e;
		public static final int calculate_00 = 0x7f020055;
		public static final int calculate_back = 0x7f02005f;
		public static final int calculate_cancel = 0x7f020060;
		public static final int calculate_clear = 0x7f020061;
		public static final int calculate_dot = 0x7f020062;
		
		
		public static final int check_off = 0x7f020066;
		public static final int check_on = 0x7f020067;
		public static final int check_selector = 0x7f020068;
		
		public static final int keyboard_remove = 0x7f0200cb;
		public static final int icon_store1 = 0x7f0200a2;
		
		
		
		public static final int list_item_selector = 0x7f0200cd;
		
		public static final int radio_selector = 0x7f02010b;
		public static final int selector_receipt = 0x7f020132;
		
		public static final int record_list_selector = 0x7f02010d;
		
		public static final int arrow_down = 0x7f020006;
		
		
		public static final int filter = 0x7f020075;
		public static final int filter_pressed = 0x7f020076;
		
		
		public static final int lock = 0x7f0200cf;//密码设置项
		public static final int account = 0x7f020000;//账号信息项
		public static final int password = 0x7f0200e9;//改密项

		public static final int icon_store = 0x7f0200a1;
		 
		public static final int btn_search = 0x7f020038;
		public static final int btn_search_pressed = 0x7f020039;
		public static final int btn_connect = 0x7f02001f;
		public static final int btn_device = 0x7f020020;
		public static final int btn_device_pressed = 0x7f020021;
		public static final int btn_balance = 0x7f020019;
		public static final int btn_balance_pressed = 0x7f02001a;
		 
		 
		public static final int btn_bills = 0x7f02001b;
		 
		public static final int btn_bills_pressed = 0x7f02001c;
		 
		public static final int bg_certificate = 0x7f02000e;
		 
		public static final int no_device = 0x7f0200e6;
		 
		public static final int operatoraddborder = 0x7f0200e7;
		 
		public static final int bg_pw_display = 0x7f02000f;
		public static final int keyboard_0 = 0x7f0200ad;
		public static final int keyboard_00 = 0x7f0200ae;
		public static final int keyboard_1 = 0x7f0200b1;
		public static final int keyboard_2 = 0x7f0200b3;
		public static final int keyboard_3 = 0x7f0200b5;
		public static final int keyboard_4 = 0x7f0200b7;
		public static final int keyboard_5 = 0x7f0200b9;
		public static final int keyboard_6 = 0x7f0200bb;
		public static final int keyboard_7 = 0x7f0200bd;
		public static final int keyboard_8 = 0x7f0200bf;
		public static final int keyboard_9 = 0x7f0200c1;
		public static final int keyboard_dot = 0x7f0200c9;
		public static final int keyboard_backspace = 0x7f0200c3;
		public static final int keyboard_concel = 0x7f0200c5;
		 
		public static final int keyboard_concel_pressed = 0x7f0200c6;
		public static final int keyboard_confirm_pressed = 0x7f0200c8;
		public static final int keyboard_00_pressed = 0x7f0200af;
		public static final int keyboard_0_pressed = 0x7f0200b0;
		public static final int keyboard_1_pressed = 0x7f0200b2;
		public static final int keyboard_2_pressed = 0x7f0200b4;
		public static final int keyboard_3_pressed = 0x7f0200b6;
		public static final int keyboard_4_pressed = 0x7f0200b8;
		public static final int keyboard_5_pressed = 0x7f0200ba;
		public static final int keyboard_6_pressed = 0x7f0200bc;
		public static final int keyboard_7_pressed = 0x7f0200be;
		public static final int keyboard_8_pressed = 0x7f0200c0;
		public static final int keyboard_9_pressed = 0x7f0200c2;
		public static final int keyboard_backspace_pressed = 0x7f0200c4;
		public static final int keyboard_dot_pressed = 0x7f0200ca;
		 
		 
		public static final int keyboard_confirm = 0x7f0200c7;
		 
		 
		public static final int selector_consume = 0x7f02011d;
		 
		public static final int printbutton = 0x7f0200ed;
		public static final int repealbutton = 0x7f020110;
		public static final int switchbutton = 0x7f020148;
		public static final int supplementarysignaturebutton = 0x7f020145;
		 
		 
		public static final int img_manage_operator = 0x7f0200aa;//操作员管理
		public static final int img_device_actived = 0x7f0200a5;//激活
		public static final int img_device_unactived = 0x7f0200a8;//未激活
		public static final int img_earphone = 0x7f0200a9;//音频头
		 
		public static final int img_device_status_unknown = 0x7f0200a7;
		 
		public static final int img_bluetooth = 0x7f0200a4;//蓝牙
		public static final int img_device_connected = 0x7f0200a6;//已连接
		 
		 
		public static final int img_pos = 0x7f0200ab;//pos
		 
		public static final int selector_bg_blue = 0x7f020114;
		public static final int contacts = 0x7f02006c;
		public static final int icon_add = 0x7f02008a;
		
		
		public static final int selector_fast_nav_bg = 0x7f02011e;
		public static final int store_infobox_bg = 0x7f020142;
				
		public static final int nav_balance = 0x7f0200dd;
		public static final int nav_repeal = 0x7f0200df;
		public static final int nav_setting = 0x7f0200e1;
		public static final int nav_trans_detail = 0x7f0200e3;
		
		public static final int nav_balance_pressed = 0x7f0200de;
		public static final int nav_repeal_pressed = 0x7f0200e0;
		public static final int nav_setting_pressed = 0x7f0200e2;
		public static final int nav_trans_detail_pressed = 0x7f0200e4;
		
		public static final int selector_nav_trans_detail = 0x7f020123;
		public static final int selector_nav_setting = 0x7f020122;
		public static final int selector_nav_repeal = 0x7f020121;
		public static final int selector_nav_balance = 0x7f020120;
		
		public static final int pen = 0x7f0200ea;
		
		
		
		public static final int audioports_connected = 0x7f02000a;
		public static final int audioports_device_list = 0x7f02000b;
		public static final int audioports_unconnected = 0x7f02000c;
		
		public static final int bluetooth_connected = 0x7f020013;
		public static final int bluetooth_device_list = 0x7f020014;
		public static final int bluetooth_unconnected = 0x7f020015;
		
		
		public static final int selector_manage_operator = 0x7f02011f;
		public static final int selector_btn_connection = 0x7f020115;
		
		
		public static final int btn_tool_connect = 0x7f02003e;
		public static final int btn_tool_connect_pressed = 0x7f02003f;
		
		
		public static final int selector_btn_device_active = 0x7f020117;
		
		
		public static final int btn_tool_updateca = 0x7f020046;
		public static final int btn_tool_updateca_pressed = 0x7f020047;
		
		public static final int btn_tool_manage_pw = 0x7f020044;
		public static final int btn_tool_manage_pw_pressed = 0x7f020045;
		
		public static final int btn_tool_manage_operator = 0x7f020042;
		public static final int btn_tool_manage_operator_pressed = 0x7f020043;
		
		
		public static final int icon_location = 0x7f020097;
		public static final int icon_collection = 0x7f02008f;
		
		
		public static final int selector_pw_0 = 0x7f020126;
		public static final int selector_pw_1 = 0x7f020127;
		public static final int selector_pw_2 = 0x7f020128;
		public static final int selector_pw_3 = 0x7f020129;
		public static final int selector_pw_4 = 0x7f02012a;
		public static final int selector_pw_5 = 0x7f02012b;
		public static final int selector_pw_6 = 0x7f02012c;
		public static final int selector_pw_7 = 0x7f02012d;
		public static final int selector_pw_8 = 0x7f02012e;
		public static final int selector_pw_9 = 0x7f02012f;
		
		public static final int selector_pw_clear = 0x7f020130;
		public static final int selector_pw_confirm = 0x7f020131;
		
		
		public static final int pw_0 = 0x7f0200f1;
		public static final int pw_0_pressed = 0x7f0200f2;
		public static final int pw_1 = 0x7f0200f3;
		public static final int pw_1_pressed = 0x7f0200f4;
		public static final int pw_2 = 0x7f0200f5;
		public static final int pw_2_pressed = 0x7f0200f6;
		public static final int pw_3 = 0x7f0200f7;
		public static final int pw_3_pressed = 0x7f0200f8;
		public static final int pw_4 = 0x7f0200f9;
		public static final int pw_4_pressed = 0x7f0200fa;
		public static final int pw_5 = 0x7f0200fb;
		public static final int pw_5_pressed = 0x7f0200fc;
		public static final int pw_6 = 0x7f0200fd;
		public static final int pw_6_pressed = 0x7f0200fe;
		public static final int pw_7 = 0x7f0200ff;
		public static final int pw_7_pressed = 0x7f020100;
		public static final int pw_8 = 0x7f020101;
		public static final int pw_8_pressed = 0x7f020102;
		public static final int pw_9 = 0x7f020103;
		public static final int pw_9_pressed = 0x7f020104;
		public static final int pw_clear = 0x7f020105;
		public static final int pw_clear_pressed = 0x7f020106;
		public static final int pw_confirm = 0x7f020107;
		public static final int pw_confirm_pressed = 0x7f020108;
		
		public static final int selector_btn_contacts = 0x7f020116;
		
		
		public static final int signature = 0x7f020135;
		public static final int billbutton = 0x7f020012;
		
		
		public static final int bg_spinner = 0x7f020010;
		 
		public static final int login_operator_selected = 0x7f0200d5;
		 
		 
		 
		public static final int logo0 = 0x7f0200db;
		public static final int logo1 = 0x7f0200dc;

		public static final int selector_btn_manage_store = 0x7f02011b;
		public static final int icon_manage_store = 0x7f020099;
		public static final int icon_manage_store_pressed = 0x7f02009a;
		
		public static final int ic_launcher = 0x7f020089;

		public static final int selector_btn_life_service = 0x7f020118;

		public static final int progressbar_bg = 0x7f0200ef;

		public static final int alert_dialog_icon = 0x7f020004;
		public static final int dialog_bg = 0x7f020070;
		public static final int icon_details = 0x7f020091;
		public static final int icon_confirm = 0x7f020090;

		public static final int icon_cancel = 0x7f02008d;

		
		
		public static final int pull_to_refresh_arrow = 0x7f0200f0;
		public static final int security_progress = 0x7f020112;
		public static final int security_progress_bg = 0x7f020113;
		 
		public static final int shape_radius = 0x7f020134;
		 
		public static final int button_calculatenum_style = 0x7f020049;
		public static final int calculate_swip = 0x7f020063;
		 
		public static final int store = 0x7f020141;

		public static final int bg_splash = 0x7f020011;
		public static final int border = 0x7f020016;
		public static final int btn_filter = 0x7f020022;
		public static final int btn_filter_pressed = 0x7f020023;
		public static final int btn_manage_operator = 0x7f020027;
		public static final int btn_manage_operator_pressed = 0x7f020028;
		public static final int btn_operator_pressed = 0x7f02002b;
		public static final int btn_password = 0x7f02002c;
		public static final int btn_password_pressed = 0x7f02002d;
		public static final int btn_payment = 0x7f02002e;
		public static final int btn_payment_pressed = 0x7f02002f;
		public static final int btn_print = 0x7f020030;
		public static final int btn_print_pressed = 0x7f020031;
		public static final int btn_receipt = 0x7f020032;
		public static final int btn_receipt_pressed = 0x7f020033;
		public static final int btn_repeal2 = 0x7f020035;
		public static final int btn_supplementary_signature = 0x7f02003c;
		public static final int btn_supplementary_signature_pressed = 0x7f02003d;
		public static final int btn_tool_device_active = 0x7f020040;
		public static final int btn_tool_device_active_pressed = 0x7f020041;
		public static final int button_passwd_style = 0x7f020050;
		public static final int button_search_style = 0x7f020053;
		public static final int calendar_1 = 0x7f020064;
		public static final int calendar_2 = 0x7f020065;
		public static final int circle = 0x7f020069;
		public static final int common_btn_green = 0x7f02006a;
		public static final int common_btn_red = 0x7f02006b;
		public static final int contacts_pressed = 0x7f02006d;
		public static final int device = 0x7f02006e;
		public static final int dialog_background = 0x7f02006f;
		public static final int dialog_btn_style = 0x7f020071;
		public static final int dotted_line = 0x7f020072;
		public static final int failed = 0x7f020073;
		public static final int failure = 0x7f020074;
		public static final int filter_selector = 0x7f020077;
		public static final int gesture_create_grid_selected = 0x7f020078;
		public static final int gesture_logo = 0x7f020079;
		public static final int gesture_pattern_item_bg = 0x7f02007a;
		public static final int gesture_pattern_selected = 0x7f02007b;
		public static final int gesture_pattern_selected_wrong = 0x7f02007c;
		public static final int homepage_balance_pressed = 0x7f02007d;
		public static final int homepage_balance_unpressed = 0x7f02007f;
		public static final int homepage_detail_pressed = 0x7f020080;
		public static final int homepage_detail_unpressed = 0x7f020082;
		public static final int homepage_receipt_pressed = 0x7f020083;
		public static final int homepage_receipt_selector = 0x7f020084;
		public static final int homepage_receipt_unpressed = 0x7f020085;
		public static final int homepage_tools_pressed = 0x7f020086;
		public static final int homepage_tools_unpressed = 0x7f020088;
		public static final int icon_audio = 0x7f02008b;
		public static final int icon_bluetooth = 0x7f02008c;
		public static final int icon_cashier = 0x7f02008e;
		public static final int icon_editor = 0x7f020092;
		public static final int icon_eraser = 0x7f020093;
		public static final int icon_human = 0x7f020094;
		public static final int icon_life = 0x7f020095;
		public static final int icon_life_pressed = 0x7f020096;
		public static final int icon_location2 = 0x7f020098;
		public static final int icon_operator = 0x7f02009b;
		public static final int icon_password = 0x7f02009c;
		public static final int icon_password_modify = 0x7f02009d;
		public static final int icon_rmb = 0x7f02009f;
		public static final int icon_screen_lock = 0x7f0200a0;
		public static final int icon_tools = 0x7f0200a3;
		public static final int iv_splash_logo = 0x7f0200ac;
		public static final int keyboard_remove_pressed = 0x7f0200cc;
		public static final int loading = 0x7f0200ce;
		public static final int login_admin_tab_selected = 0x7f0200d0;
		public static final int login_admin_tab_selector = 0x7f0200d1;
		public static final int login_admin_tab_unselected = 0x7f0200d2;
		public static final int login_manager_selected = 0x7f0200d3;
		public static final int login_manager_unselected = 0x7f0200d4;
		public static final int login_operator_tab_selected = 0x7f0200d6;
		public static final int login_operator_tab_selector = 0x7f0200d7;
		public static final int login_operator_tab_unselected = 0x7f0200d8;
		public static final int login_operator_unselected = 0x7f0200d9;
		public static final int negative_button_background = 0x7f0200e5;
		public static final int panel_box = 0x7f0200e8;
		public static final int pos = 0x7f0200eb;
		public static final int progress_horizontal = 0x7f0200ee;
		public static final int radiobutton_filter_selector = 0x7f02010c;
		public static final int screen_lock_background = 0x7f020111;
		public static final int selector_btn_manage_operator = 0x7f020119;
		public static final int selector_btn_manage_pw = 0x7f02011a;
		public static final int selector_btn_update_ca = 0x7f02011c;
		public static final int selector_password_bg = 0x7f020124;
		public static final int shape_brown_bg = 0x7f020133;
		public static final int skin_color_button = 0x7f020136;
		public static final int skin_common_btn_green_disable = 0x7f020137;
		public static final int skin_common_btn_green_normal = 0x7f020138;
		public static final int skin_common_btn_green_pressed = 0x7f020139;
		public static final int skin_common_btn_red_disabled = 0x7f02013a;
		public static final int skin_common_btn_red_pressed = 0x7f02013b;
		public static final int skin_common_btn_red_unpressed = 0x7f02013c;
		public static final int spinner_arrow = 0x7f02013e;
		public static final int splash = 0x7f02013f;
		public static final int splash_logo = 0x7f020140;
		public static final int success = 0x7f020144;
		public static final int switch_off = 0x7f020146;
		public static final int switch_on = 0x7f020147;
		public static final int triangle = 0x7f020149;
    }

	public static final class dimen {
		
		public static final int border_width = 0x7f08001e;
		public static final int padding_large = 0x7f08000d;

		public static final int text_label_normal = 0x7f080004;

		public static final int text_label_big = 0x7f080003;
		
		
		/**
		 * 文本内容小号字体
		 */
		public static final int text_content_small = 0x7f08000b;
		/**
		 * 标签大号字体
		 */
		public static final int text_label_larger = 0x7f080001;
		/**
		 * 文本内容超小号字体
		 */
		public static final int text_content_little = 0x7f08000c;
		
		/**
		 * 页面文字（标签或提示等）小号字体
		 */
		public static final int text_label_samll = 0x7f080005;

		public static final int padding_normal = 0x7f08000e;
		
		/**
		 * 页面文字（标签或提示等）超小号字体
		 */
		public static final int text_label_more_small = 0x7f080006;
		
		public static final int padding_litter= 0x7f080010;
		
		public static final int image_default_width = 0x7f080018;

		public static final int padding_small = 0x7f08000f;

		
		public static final int margin_big = 0x7f080015;
		
		public static final int text_label_large = 0x7f080002;
		
		public static final int margin_super = 0x7f080011;
		
		/**
		 *  edittextview 默认大小
		 */
		public static final int edit_text_size_normal = 0x7f080008;
		
		/**
		 * 普通内容字体
		 */
		public static final int text_content_normal = 0x7f08000a;

		
		public static final int margin_normal = 0x7f080016;
		
		public static final int margin_small = 0x7f080017;

		public static final int margin_large = 0x7f080014;
		
		public static final int margin_larger = 0x7f080013;
		
		public static final int image_default_height = 0x7f080019;
		
		public static final int text_content_big = 0x7f080009;
		
		public static final int text_label_little= 0x7f080007;

		
		public static final int image_big_height = 0x7f08001b;
				
		public static final int image_big_width = 0x7f08001a;
		
		public static final int margin_largest = 0x7f080012;
		
		/**
		 *  区域分割线粗细
		 */
		public static final int divide_line_height = 0x7f080000;
		
		
		public static final int baseEdittext_height = 0x7f080023;
		
		public static final int filterRadioButton_textSize = 0x7f080021;

		public static final int splash_margin_bottom = 0x7f080027;

		public static final int splash_margin_top = 0x7f080026;
		
		
		/**
		 *   确定按钮 
		 */
		public static final int positivt_button_paddingLeftOrRight = 0x7f080020;
		
		public static final int image_small_height = 0x7f08001d;
		
		public static final int filterRadioButton_paddingBottomOrTop = 0x7f080022;

		public static final int image_small_width = 0x7f08001c;

		public static final int splash_icon_height = 0x7f080025;

		public static final int splash_icon_width = 0x7f080024;

		public static final int positivt_button_paddingBottomOrTop = 0x7f08001f;
		
	}

	public static final class id {
		public static final int left = 0x7f060001;
		public static final int content = 0x7f060008;
		
		
		public static final int btn_pwddir = 0x7f06012d;
		public static final int labelEdit_pwddir_f = 0x7f060129;
		public static final int labelEdit_pwddir_d = 0x7f06012a;
		public static final int labelEdit_pwddir_n = 0x7f06012b;
		public static final int labelEdit_pwddir_nf = 0x7f06012c;
		public static final int btn_pwdlogin = 0x7f060131;
		public static final int labelEdit_pwdlogin_f = 0x7f06012e;
		public static final int labelEdit_pwdlogin_nf = 0x7f06012f;
		public static final int labelEdit_pwdlogin_ns = 0x7f060130;
		public static final int btn_pwdsetup = 0x7f060135;
		public static final int labelEdit_pwdsetup_f = 0x7f060133;
		public static final int labelEdit_pwdsetup_s = 0x7f060134;
		
		
		public static final int lv = 0x7f060056;
		public static final int btn_back_homepage = 0x7f06009a;

		public static final int img_dotline = 0x7f06010d;

		
		
		// CONSUMEDETAL
		public static final int lv_consumedetail = 0x7f06001f;
		public static final int linearLayout_table = 0x7f06010f;
		public static final int tv_cardnum = 0x7f06010c;
		
		public static final int tv_tip = 0x7f06010e;
		public static final int tv_detail = 0x7f060113;
		public static final int iv_arrow = 0x7f0600ea;
		public static final int myconsume_item = 0x7f0600d6;
		

		public static final int tv = 0x7f06007a;
		
		
		public static final int navigation = 0x7f060024;
		// home-cashier
		public static final int ib_cashier = 0x7f060119;
		// common activity top bar
		public static final int ll_store_name_edit = 0x7f0600af;
		public static final int btn_back = 0x7f060088;
		public static final int tv_store_name = 0x7f06000a;
		public static final int tv_operator_name = 0x7f06000b;
		public static final int tv_bill = 0x7f060012;
		public static final int cancel_download = 0x7f060143;
		
		
		// mycalendar
		public static final int mycalendar = 0x7f06001c;
		
		public static final int btn_cancel = 0x7f06001a;
		public static final int iv_sign = 0x7f060018;
		public static final int tv_sign = 0x7f060017;
		public static final int tv_city = 0x7f060061;
		public static final int tv_company_right = 0x7f0600ab;
		public static final int tv_mrch_name = 0x7f0600b7;
		
		
		public static final int iv_store = 0x7f0600ad;
		
		
		public static final int tv_prompt = 0x7f060076;
		public static final int ll_result = 0x7f060073;
		public static final int iv_result = 0x7f060074;
		public static final int tv_result = 0x7f060075;
		public static final int ll_2 = 0x7f06006c;
		
		public static final int tv_transRef = 0x7f06009f;
		public static final int iv_failure = 0x7f06009b;
		
		public static final int pwInputPanel = 0x7f060065;
		
		public static final int tv_name = 0x7f0600e6;
		
		
		public static final int dot_line = 0x7f060097;
		
		public static final int tv_day = 0x7f0600ef;
		public static final int tv_month = 0x7f0600ee;
		public static final int topbar = 0x7f0600d5;
		
		public static final int tv_size = 0x7f060141;
		
		public static final int update_progress = 0x7f060142;
		public static final int cancel = 0x7f060103;
		
		
		public static final int reset_btn = 0x7f06004f;
		public static final int right_btn = 0x7f060050;
		
		
		public static final int trans_type = 0x7f06000f;
		public static final int pw_input_panel = 0x7f060028;
		public static final int operator_login_id = 0x7f06003d;
		public static final int linker_name = 0x7f0600b2;
		public static final int linker_mobile = 0x7f0600b3;
		public static final int linker_email = 0x7f0600b4;
		public static final int rl_store_name = 0x7f0600ac;
		public static final int operator_name = 0x7f060126;
		public static final int rg_transtype = 0x7f0600b9;
		public static final int rb_2 = 0x7f0600bb;
		public static final int rb_1 = 0x7f0600ba;
		public static final int et_mail = 0x7f060014;
		public static final int et_account_no = 0x7f06005a;
		public static final int et_account_name = 0x7f06005b;
		public static final int sp_account_bank = 0x7f06005e;
		public static final int tv_account_bank = 0x7f06005d;
		public static final int sp_province = 0x7f060060;
		public static final int tv_province = 0x7f06005f;
		public static final int sp_city = 0x7f060062;
		public static final int et_amount = 0x7f060064;
		public static final int phone_guard = 0x7f0600a1;
		public static final int mail_guard = 0x7f0600a2;
		public static final int pwDisplayPanel = 0x7f06006d;
		public static final int btn_receive_voucher = 0x7f060098;
		public static final int btn_sync = 0x7f0600a0;
		
		public static final int btn_skip = 0x7f0600a3;
		public static final int et_store_name = 0x7f0600b0;
		
		public static final int rb_success = 0x7f0600cd;
		
		
		public static final int icet_time = 0x7f0600c0;
		
		
		public static final int store_addr = 0x7f0600b1;
		public static final int store_no = 0x7f060041;
		public static final int store_name = 0x7f060042;
		public static final int lci_store_name = 0x7f06002b;
		
		
		public static final int tv_bank_and_accountNo = 0x7f060077;
		public static final int tv_receipt_money_time = 0x7f060079;
		
		
		public static final int rb_cancel = 0x7f0600ce;
		
		
		public static final int tv_rmb = 0x7f06008a;
		
		
		public static final int cb_add_contact = 0x7f060063;
		
		
		public static final int square = 0x7f060005;
		



		public static final int layout_r = 0x7f0600f0;
		
		public static final int iv_signature = 0x7f060093;
		public static final int ll_certificate = 0x7f06008c;

		public static final int exit = 0x7f060144;

		public static final int tv_sign_status = 0x7f060094;

		public static final int load_more = 0x7f06011c;
		public static final int gv = 0x7f0600a4;
		
		
		
		public static final int rightImage =  0x7f0600ff;
		
		
		public static final int head_progressBar = 0x7f060120;
		public static final int head_arrowImageView = 0x7f06011f;
		public static final int head_contentLayout = 0x7f06011d;
		public static final int pull_to_refresh_progress = 0x7f06011b;
		public static final int head_lastUpdatedTextView = 0x7f060122;
		public static final int head_tipsTextView = 0x7f060121;
		
		
		public static final int detail_main_tablecontain = 0x7f0600c7;
		
		
		public static final int divide = 0x7f0600db;
		
		
		public static final int tv_receipt_no = 0x7f06006b;
		public static final int tv_reason = 0x7f06009e;
		
		
		public static final int ib_action = 0x7f060118;
		
		public static final int its_operator = 0x7f0600cb;
		public static final int tv_sign_state = 0x7f0600c9;
		
		public static final int textView_detail = 0x7f0600c6;
		
		public static final int rg = 0x7f0600f6;
		public static final int rb_all = 0x7f0600cc;
		
		public static final int lv_stores = 0x7f060019;
		
		public static final int tv_payment_no = 0x7f060068;
		
		public static final int img = 0x7f060124;
		
		
		public static final int btn_save = 0x7f0600b6;
		
		
		public static final int ib_trans_repeal = 0x7f0600f8;
		public static final int ib_trans_setting = 0x7f0600fa;
		
		
		public static final int action_name =  0x7f060132;
		

		// operator management
		public static final int operator_list = 0x7f06003c;
		public static final int sb_user_state_switcher = 0x7f060033;
		public static final int sb_user_director_switcher = 0x7f060034;
		
		
		// add operator
		public static final int et_operator_name = 0x7f06002d;
		public static final int et_operator_email = 0x7f06002f;
		public static final int et_operator_phone = 0x7f06002e;
		
		public static final int ll_gone = 0x7f060096;
		
		
		public static final int id_top_layout = 0x7f060071;
		
		
		public static final int lci_mrch_name = 0x7f06002a;
		public static final int operator_login_name = 0x7f06003e;
		public static final int lci_operator_name = 0x7f060032;
		public static final int lci_operator_no = 0x7f060031;
		public static final int et_phone = 0x7f060013;
		public static final int login_password = 0x7f060044;
		
		public static final int ll_content = 0x7f060029;
		public static final int btn_confirm = 0x7f06001b;
		public static final int btn_resend = 0x7f060015;
		public static final int btn_history = 0x7f060058;

		public static final int ll = 0x7f06006e;
		
		public static final int ib_back = 0x7f060117;
		
		public static final int tipTextView = 0x7f060125;

		public static final int action_settings = 0x7f060145;
		public static final int actions_list = 0x7f060048;
		public static final int admin_layout = 0x7f0600dc;
		public static final int admin_mrch_no = 0x7f0600dd;
		public static final int admin_password = 0x7f0600de;
		public static final int balance = 0x7f060010;
		public static final int bill_btn = 0x7f0600c3;
		public static final int btn_0 = 0x7f060087;
		public static final int btn_1 = 0x7f06007d;
		public static final int btn_2 = 0x7f06007e;
		public static final int btn_3 = 0x7f06007f;
		public static final int btn_4 = 0x7f060080;
		public static final int btn_5 = 0x7f060081;
		public static final int btn_6 = 0x7f060082;
		public static final int btn_7 = 0x7f060083;
		public static final int btn_8 = 0x7f060084;
		public static final int btn_9 = 0x7f060085;
		public static final int btn_add_operator = 0x7f06003b;
		public static final int btn_backHome = 0x7f060072;
		public static final int btn_clear = 0x7f060086;
		public static final int btn_commit = 0x7f060047;
		public static final int btn_delete = 0x7f060038;
		public static final int btn_filter = 0x7f06001e;
		public static final int btn_home_confirm = 0x7f06000d;
		public static final int btn_login = 0x7f0600d3;
		public static final int btn_manage = 0x7f06013b;
		public static final int btn_next = 0x7f060059;
		public static final int btn_payment = 0x7f060023;
		public static final int btn_print = 0x7f060099;
		public static final int btn_receipt = 0x7f060022;
		public static final int btn_reset = 0x7f0600a6;
		public static final int btn_reset_password = 0x7f060037;
		public static final int btn_signature = 0x7f060095;
		public static final int btn_swip = 0x7f060089;
		public static final int btn_user = 0x7f06013c;
		public static final int card_no = 0x7f06000e;
		public static final int center = 0x7f060004;
		public static final int checkbox = 0x7f0600fc;
		public static final int commit = 0x7f060030;
		public static final int confirm = 0x7f060011;
		public static final int connect_type_icon = 0x7f0600d7;
		public static final int contacts = 0x7f06005c;
		public static final int devicePanel = 0x7f060020;
		public static final int device_list = 0x7f060021;
		public static final int device_name = 0x7f0600d8;
		public static final int device_sn = 0x7f0600eb;
		public static final int dialog_view = 0x7f060100;
		public static final int dot_line2 = 0x7f060090;
		public static final int et = 0x7f060123;
		public static final int et_label_pwd = 0x7f060107;
		public static final int et_login_name = 0x7f06002c;
		public static final int et_main = 0x7f0600fb;
		public static final int et_managerPw_input = 0x7f060027;
		public static final int et_synchronize_input = 0x7f0600b8;
		public static final int fl_device = 0x7f060136;
		public static final int fl_flag = 0x7f06011e;
		public static final int gesturepwd_creat_gap3 = 0x7f06004c;
		public static final int gesturepwd_creat_gap4 = 0x7f06004e;
		public static final int gesturepwd_create_lockview = 0x7f06004d;
		public static final int gesturepwd_create_text = 0x7f06004b;
		public static final int gesturepwd_root = 0x7f060051;
		public static final int gesturepwd_unlock_failtip = 0x7f060053;
		public static final int gesturepwd_unlock_forget = 0x7f060055;
		public static final int gesturepwd_unlock_lockview = 0x7f060054;
		public static final int gesturepwd_unlock_text = 0x7f060052;
		public static final int gv_tool1 = 0x7f0600be;
		public static final int gv_tool2 = 0x7f0600bf;
		public static final int ib_trans_balance = 0x7f0600f9;
		public static final int ib_trans_detail = 0x7f0600f7;
		public static final int icon = 0x7f0600e4;
		public static final int icon_edit_container = 0x7f0600fd;
		public static final int im_dian = 0x7f06013e;
		public static final int im_scan = 0x7f06013d;
		public static final int include1 = 0x7f060043;
		public static final int input = 0x7f060102;
		public static final int is_default = 0x7f0600d9;
		public static final int item_radio = 0x7f06010a;
		public static final int item_text = 0x7f06010b;
		public static final int its_store = 0x7f0600ca;
		public static final int iv_conn_mode = 0x7f060139;
		public static final int iv_device = 0x7f0600e3;
		public static final int iv_device_actived_flag = 0x7f060137;
		public static final int iv_home_img = 0x7f06000c;
		public static final int iv_logo = 0x7f0600cf;
		public static final int iv_no_device = 0x7f0600d4;
		public static final int iv_splash = 0x7f0600a7;
		public static final int iv_splash_logo = 0x7f0600a9;
		public static final int iv_store_edit = 0x7f0600ae;
		public static final int iv_success = 0x7f06008d;
		public static final int lci_store_no = 0x7f060036;
		public static final int leftImage = 0x7f0600fe;
		public static final int ll_1 = 0x7f060066;
		public static final int ll_add_operator = 0x7f06003a;
		public static final int ll_label_et = 0x7f060105;
		public static final int ll_login_content = 0x7f0600d0;
		public static final int ll_version_info = 0x7f0600a8;
		public static final int lockHeight = 0x7f060007;
		public static final int lockWidth = 0x7f060006;
		public static final int login_name = 0x7f0600d1;
		public static final int lv_options = 0x7f060128;
		public static final int merchant_name = 0x7f060009;
		public static final int myconsumedetail = 0x7f06001d;
		public static final int new_director_password = 0x7f060045;
		public static final int new_director_password2 = 0x7f060046;
		public static final int new_login_password = 0x7f060049;
		public static final int new_login_password_again = 0x7f06004a;
		public static final int normal = 0x7f060002;
		public static final int ok = 0x7f060104;
		public static final int operator_layout = 0x7f0600df;
		public static final int operator_mail = 0x7f060040;
		public static final int operator_mrch_no = 0x7f0600e0;
		public static final int operator_no = 0x7f0600e1;
		public static final int operator_password = 0x7f0600e2;
		public static final int operator_phone = 0x7f06003f;
		public static final int password = 0x7f060003;
		public static final int plv_consumedetail = 0x7f0600c1;
		public static final int plv_transToken = 0x7f0600bd;
		public static final int print_btn = 0x7f0600c4;
		public static final int pwDisplayPanel1 = 0x7f06006f;
		public static final int pwDisplayPanel2 = 0x7f060070;
		public static final int remenber_login_name = 0x7f0600d2;
		public static final int repeal_btn = 0x7f0600c5;
		public static final int right = 0x7f060000;
		public static final int rl_signature = 0x7f060091;
		public static final int row = 0x7f060112;
		public static final int sb_payment_switcher = 0x7f060035;
		public static final int scrollView1 = 0x7f060110;
		public static final int split = 0x7f0600f3;
		public static final int store = 0x7f060039;
		public static final int supl_sign_btn = 0x7f0600c2;
		public static final int switchbutton = 0x7f060127;
		public static final int tablecontainbase = 0x7f060111;
		public static final int tag = 0x7f0600e5;
		public static final int tc_content = 0x7f060016;
		public static final int tc_order_info = 0x7f06007b;
		public static final int tc_voucher = 0x7f06008f;
		public static final int text = 0x7f060092;
		public static final int textView_s = 0x7f0600c8;
		public static final int title = 0x7f060101;
		public static final int tl_pan = 0x7f06007c;
		public static final int toast_icon = 0x7f060115;
		public static final int toast_message = 0x7f060116;
		public static final int toast_title = 0x7f060114;
		public static final int transAmout = 0x7f060026;
		public static final int transRef = 0x7f060025;
		public static final int tv_amount = 0x7f060078;
		public static final int tv_cancel = 0x7f0600f2;
		public static final int tv_cardNo = 0x7f0600e7;
		public static final int tv_cardno = 0x7f060057;
		public static final int tv_consumeamount = 0x7f0600f5;
		public static final int tv_consumenum = 0x7f0600f4;
		public static final int tv_content = 0x7f060109;
		public static final int tv_date = 0x7f0600e8;
		public static final int tv_deviceList = 0x7f0600b5;
		public static final int tv_device_name = 0x7f060138;
		public static final int tv_device_status = 0x7f06013a;
		public static final int tv_errcode = 0x7f06009d;
		public static final int tv_failure = 0x7f06009c;
		public static final int tv_info = 0x7f060140;
		public static final int tv_label = 0x7f060108;
		public static final int tv_label_pwd = 0x7f060106;
		public static final int tv_latest_transToken = 0x7f0600bc;
		public static final int tv_message = 0x7f0600da;
		public static final int tv_msg = 0x7f06013f;
		public static final int tv_num = 0x7f06008b;
		public static final int tv_ok = 0x7f0600f1;
		public static final int tv_payment_bank = 0x7f060067;
		public static final int tv_receipt_bank = 0x7f06006a;
		public static final int tv_status = 0x7f0600e9;
		public static final int tv_success = 0x7f06008e;
		public static final int tv_tansfer_amount = 0x7f060069;
		public static final int tv_title = 0x7f06011a;
		public static final int tv_transtoken = 0x7f0600ec;
		public static final int tv_transtype = 0x7f0600ed;
		public static final int tv_version = 0x7f0600aa;
		public static final int write_pad = 0x7f0600a5;
	}

	public static final class layout {
		public static final int activity_admin_homepage = 0x7f030000;
		public static final int activity_balance_result = 0x7f030001;
		public static final int activity_bill = 0x7f030002;
		public static final int activity_choice_stores = 0x7f030003;
		public static final int activity_detail_today = 0x7f030004;
		public static final int activity_device_conn = 0x7f030005;
		public static final int activity_devices_management = 0x7f030006;
		public static final int activity_general_homepage = 0x7f030007;
		public static final int activity_home = 0x7f030008;
		public static final int activity_homepage = 0x7f030009;
		public static final int activity_manager_pw_input = 0x7f03000a;
		public static final int activity_notify_change_pwd = 0x7f03000b;
		public static final int activity_operator_add = 0x7f03000c;
		public static final int activity_operator_info = 0x7f03000d;
		public static final int activity_operator_manage = 0x7f03000e;
		public static final int activity_operator_person_info = 0x7f03000f;
		public static final int activity_password_director_modify = 0x7f030010;
		public static final int activity_password_manage = 0x7f030011;
		public static final int activity_password_modify = 0x7f030012;
		public static final int activity_password_payment_modify = 0x7f030013;
		public static final int activity_password_screen_lock = 0x7f030014;
		public static final int activity_password_screen_unlock = 0x7f030015;
		public static final int activity_payment_contacts = 0x7f030016;
		public static final int activity_payment_history = 0x7f030017;
		public static final int activity_payment_home = 0x7f030018;
		public static final int activity_payment_info = 0x7f030019;
		public static final int activity_payment_pininput = 0x7f03001a;
		public static final int activity_payment_pw_init = 0x7f03001b;
		public static final int activity_payment_result = 0x7f03001c;
		public static final int activity_plugin_order_info = 0x7f03001d;
		public static final int activity_query_balance = 0x7f03001e;
		public static final int activity_receipt_amount = 0x7f03001f;
		public static final int activity_receipt_certificate = 0x7f030020;
		public static final int activity_receipt_failure = 0x7f030021;
		public static final int activity_receipt_send_certificate = 0x7f030022;
		public static final int activity_reset_password = 0x7f030023;
		public static final int activity_send_certificate = 0x7f030024;
		public static final int activity_settings = 0x7f030025;
		public static final int activity_signature = 0x7f030026;
		public static final int activity_splash = 0x7f030027;
		public static final int activity_store_info = 0x7f030028;
		public static final int activity_stores = 0x7f030029;
		public static final int activity_synchroize_input = 0x7f03002a;
		public static final int activity_tool = 0x7f03002b;
		public static final int activity_trans_detail = 0x7f03002c;
		public static final int activity_trans_detail_certificate = 0x7f03002d;
		public static final int activity_trans_detail_query_options_input = 0x7f03002e;
		public static final int activity_user_login = 0x7f03002f;
		public static final int activity_wait_for_device_conn = 0x7f030030;
		public static final int common_topbar = 0x7f030031;
		public static final int consumedetail_item = 0x7f030032;
		public static final int device_list_item = 0x7f030033;
		public static final int dialog_list_style = 0x7f030034;
		public static final int fragment_admin_login = 0x7f030035;
		public static final int fragment_operator_login = 0x7f030036;
		public static final int fragment_pin_swiper = 0x7f030037;
		public static final int h_dot_line = 0x7f030038;
		public static final int image_listview_item = 0x7f030039;
		public static final int item_dialog_list_style = 0x7f03003a;
		public static final int item_payment_contact = 0x7f03003b;
		public static final int item_payment_history = 0x7f03003c;
		public static final int item_store = 0x7f03003d;
		public static final int item_store_device = 0x7f03003e;
		public static final int item_sync_transtoken = 0x7f03003f;
		public static final int l_calendar = 0x7f030040;
		public static final int l_comfirm_dialog_layout = 0x7f030041;
		public static final int l_common2_dialog_layout = 0x7f030042;
		public static final int l_consumedetailtextview = 0x7f030043;
		public static final int l_fast_nav = 0x7f030044;
		public static final int l_icon_text_spinner = 0x7f030045;
		public static final int l_iconedittext = 0x7f030046;
		public static final int l_input_dialog_layout = 0x7f030047;
		public static final int l_label_edittext = 0x7f030048;
		public static final int l_labelcontentitem = 0x7f030049;
		public static final int l_list_radio_text_layout = 0x7f03004a;
		public static final int l_myfourtextview = 0x7f03004b;
		public static final int l_pwinput_panel = 0x7f03004c;
		public static final int l_table_contain = 0x7f03004d;
		public static final int l_text_row = 0x7f03004e;
		public static final int l_textview_1 = 0x7f03004f;
		public static final int l_textview_2 = 0x7f030050;
		public static final int l_toast_layout = 0x7f030051;
		public static final int l_topbar = 0x7f030052;
		public static final int listview_footer_more = 0x7f030053;
		public static final int listview_head = 0x7f030054;
		public static final int ll_edittext_dialog = 0x7f030055;
		public static final int loading_dialog = 0x7f030056;
		public static final int operator_list_item = 0x7f030057;
		public static final int options_dialog_layout = 0x7f030058;
		public static final int password_director = 0x7f030059;
		public static final int password_login = 0x7f03005a;
		public static final int password_manage_list_item = 0x7f03005b;
		public static final int password_setup = 0x7f03005c;
		public static final int plugin_activity_print = 0x7f03005d;
		public static final int r_calendar = 0x7f03005e;
		public static final int r_device_panel_layout = 0x7f03005f;
		public static final int r_myradiogroup = 0x7f030060;
		public static final int radar_scannig_dialog = 0x7f030061;
		public static final int softupdate_progress = 0x7f030062;
		public static final int spinner_view_layout = 0x7f030063;
		public static final int tool_item = 0x7f030064;
	}

	public static final class menu {
		public static final int app_menu = 0x7f0b0000;
		public static final int operator_mes = 0x7f0b0001;
		public static final int test = 0x7f0b0002;
		public static final int tool = 0x7f0b0003;
	}

	public static final class string {
		public static final int action_settings = 0x7f090001;
		public static final int app_name = 0x7f090000;
		public static final int collection = 0x7f090002;
		public static final int details = 0x7f090003;
		public static final int gesture_password_guide_text = 0x7f090022;
		public static final int hello_world = 0x7f090006;
		public static final int lockpattern_confirm_button_text = 0x7f090019;
		public static final int lockpattern_continue_button_text = 0x7f090018;
		public static final int lockpattern_need_to_confirm = 0x7f09001e;
		public static final int lockpattern_need_to_unlock_wrong = 0x7f09001f;
		public static final int lockpattern_pattern_confirmed_header = 0x7f090020;
		public static final int lockpattern_pattern_entered_header = 0x7f09001d;
		public static final int lockpattern_recording_incorrect_too_short = 0x7f09001c;
		public static final int lockpattern_recording_inprogress = 0x7f090021;
		public static final int lockpattern_recording_intro_header = 0x7f09001a;
		public static final int lockpattern_retry_button_text = 0x7f090017;
		public static final int lockpattern_settings_help_how_to_record = 0x7f09001b;
		public static final int lockscreen_access_pattern_cell_added = 0x7f090015;
		public static final int lockscreen_access_pattern_cleared = 0x7f090014;
		public static final int lockscreen_access_pattern_detected = 0x7f090016;
		public static final int lockscreen_access_pattern_start = 0x7f090013;
		public static final int manager_nofunction = 0x7f090024;
		public static final int no_support = 0x7f090028;
		public static final int only_cups_could_balance = 0x7f090026;
		public static final int oper_pos = 0x7f090027;
		public static final int operator_nofunction = 0x7f090025;
		public static final int p2refresh_doing_end_refresh = 0x7f090011;
		public static final int p2refresh_doing_head_refresh = 0x7f090010;
		public static final int p2refresh_end_click_load_more = 0x7f09000d;
		public static final int p2refresh_end_load_more = 0x7f09000c;
		public static final int p2refresh_head_load_more = 0x7f09000a;
		public static final int p2refresh_load_all = 0x7f09000b;
		public static final int p2refresh_pull_to_refresh = 0x7f09000f;
		public static final int p2refresh_refresh_lasttime = 0x7f090012;
		public static final int p2refresh_release_refresh = 0x7f09000e;
		public static final int pw_less_than_six = 0x7f090029;
		public static final int title_activity_consume_detail = 0x7f090005;
		public static final int title_activity_consume_detail_two = 0x7f090007;
		public static final int title_activity_operator_add = 0x7f090008;
		public static final int title_activity_tool = 0x7f090009;
		public static final int tools = 0x7f090004;
		public static final int two_pw_not_equal = 0x7f09002a;
		public static final int waitting = 0x7f090023;
	}

	public static final class style {
		public static final int AnimationFade = 0x7f0a0010;
		public static final int AppTheme = 0x7f0a0000;
		public static final int ButtonBrown = 0x7f0a000f;
		public static final int ButtonFilter = 0x7f0a000c;
		public static final int ButtonGreen = 0x7f0a000d;
		public static final int ButtonRed = 0x7f0a000e;
		public static final int baseEdittext = 0x7f0a0011;
		public static final int button_calculate = 0x7f0a0012;
		public static final int button_password = 0x7f0a0013;
		public static final int common_dialog = 0x7f0a001b;
		public static final int edittext = 0x7f0a0001;
		public static final int filterRadioButton = 0x7f0a0018;
		public static final int gridViewStyle = 0x7f0a0015;
		public static final int listViewStyle = 0x7f0a0014;
		public static final int loading_dialog = 0x7f0a0019;
		public static final int mycheckbox = 0x7f0a0016;
		public static final int myradiobutton = 0x7f0a0017;
		public static final int nav_radiobutton = 0x7f0a001c;
		public static final int negative_button = 0x7f0a000b;
		public static final int options_dialog = 0x7f0a001a;
		public static final int positive_button = 0x7f0a000a;
		public static final int scrollview_style = 0x7f0a001d;
		public static final int special_button = 0x7f0a0009;
		public static final int text_label = 0x7f0a0005;
		public static final int text_label_black = 0x7f0a0004;
		public static final int text_label_brown = 0x7f0a0003;
		public static final int text_label_litter = 0x7f0a0008;
		public static final int text_label_more_small = 0x7f0a0007;
		public static final int text_label_small = 0x7f0a0006;
		public static final int textview = 0x7f0a0002;
	}

}
