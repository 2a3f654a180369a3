package com.example.android_timespace;

public final class R {
    public static final class styleable {
    	public static final int[] AbsListView = { 0x7f01008b, 0x7f01008c,
			0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091,
			0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095 };

	public static final int AbsListView_listSelector = 0;
	public static final int AbsListView_drawSelectorOnTop = 1;
	public static final int AbsListView_stackFromBottom = 2;
	public static final int AbsListView_scrollingCache = 3;
	public static final int AbsListView_textFilterEnabled = 4;
	public static final int AbsListView_transcriptMode = 5;
	public static final int AbsListView_cacheColorHint = 6;
	public static final int AbsListView_fastScrollEnabled = 7;
	public static final int AbsListView_smoothScrollbar = 8;
	public static final int AbsListView_choiceMode = 9;
	public static final int AbsListView_fastScrollAlwaysVisible = 10;
	public static final int[] CmbEditText = { 0x7f010000, 0x7f010001,
			0x7f010002 };

	public static final int CmbEditText_KeyBoardType = 0;
	public static final int CmbEditText_Length = 1;
	public static final int CmbEditText_isPassword = 2;
	public static final int[] ContactItemView = { 0x7f010033, 0x7f010034 };

	public static final int ContactItemView_contactItemImage = 0;
	public static final int ContactItemView_contactItemName = 1;
	public static final int[] CustomTheme = { 0x7f01009d };

	public static final int CustomTheme_gifViewStyle = 0;
	public static final int[] EaseChatExtendMenu = { 0x7f010014 };

	public static final int EaseChatExtendMenu_numColumns = 0;
	public static final int[] EaseChatMessageList = { 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006 };

	public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
	public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
	public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
	public static final int EaseChatMessageList_msgListShowUserNick = 3;
	public static final int[] EaseContactList = { 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011 };

	public static final int EaseContactList_ctsListPrimaryTextColor = 0;
	public static final int EaseContactList_ctsListPrimaryTextSize = 1;
	public static final int EaseContactList_ctsListShowSiderBar = 2;
	public static final int EaseContactList_ctsListInitialLetterBg = 3;
	public static final int EaseContactList_ctsListInitialLetterColor = 4;
	public static final int[] EaseConversationList = { 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c };

	public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
	public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
	public static final int EaseConversationList_cvsListTimeTextColor = 2;
	public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
	public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
	public static final int EaseConversationList_cvsListTimeTextSize = 5;
	public static final int[] EaseEmojiconMenu = { 0x7f010012, 0x7f010013 };

	public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
	public static final int EaseEmojiconMenu_emojiconColumns = 1;
	public static final int[] EaseImageView = { 0x7f01001c, 0x7f01001d,
			0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021 };

	public static final int EaseImageView_ease_radius = 4;
	public static final int EaseImageView_ease_border_width = 1;
	public static final int EaseImageView_ease_border_color = 0;
	public static final int EaseImageView_ease_press_alpha = 2;
	public static final int EaseImageView_ease_press_color = 3;
	public static final int EaseImageView_ease_shape_type = 5;
	public static final int[] EaseSwitchButton = { 0x7f010019, 0x7f01001a,
			0x7f01001b };

	public static final int EaseSwitchButton_switchOpenImage = 0;
	public static final int EaseSwitchButton_switchCloseImage = 1;
	public static final int EaseSwitchButton_switchStatus = 2;
	public static final int[] EaseTitleBar = { 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018 };

	public static final int EaseTitleBar_titleBarTitle = 0;
	public static final int EaseTitleBar_titleBarLeftImage = 1;
	public static final int EaseTitleBar_titleBarRightImage = 2;
	public static final int EaseTitleBar_titleBarBackground = 3;
	public static final int[] FlatTabGroup = { 0x7f010023, 0x7f010024,
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };

	public static final int FlatTabGroup_tab_items = 0;
	public static final int FlatTabGroup_tab_border_width = 1;
	public static final int FlatTabGroup_tab_border_color = 2;
	public static final int FlatTabGroup_tab_radius = 3;
	public static final int FlatTabGroup_tab_textColor = 4;
	public static final int FlatTabGroup_tab_textSize = 5;
	public static final int[] GifView = { 0x7f01009b, 0x7f01009c };

	public static final int GifView_gif = 0;
	public static final int GifView_paused = 1;
	public static final int[] ListView = { 0x7f010096, 0x7f010097,
			0x7f010098, 0x7f010099, 0x7f01009a };

	public static final int ListView_dividerHeight = 0;
	public static final int ListView_headerDividersEnabled = 1;
	public static final int ListView_footerDividersEnabled = 2;
	public static final int ListView_overScrollHeader = 3;
	public static final int ListView_overScrollFooter = 4;
	public static final int[] PinterestLikeAdapterView = { 0x7f01003a,
			0x7f01003b, 0x7f01003c, 0x7f01003d };

	public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
	public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
	public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
	public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
	public static final int[] PowerImageView = { 0x7f010022 };

	public static final int PowerImageView_auto_play = 0;
	public static final int[] SegmentControl = { 0x01010095, 0x7f010029,
			0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032 };

	public static final int SegmentControl_android_textSize = 0;
	public static final int SegmentControl_cornerRadius = 1;
	public static final int SegmentControl_colors = 2;
	public static final int SegmentControl_textSelectedColors = 3;
	public static final int SegmentControl_texts = 4;
	public static final int SegmentControl_direction = 5;
	public static final int SegmentControl_boundWidth = 6;
	public static final int SegmentControl_separatorWidth = 7;
	public static final int SegmentControl_gaps = 8;
	public static final int SegmentControl_horizonGap = 9;
	public static final int SegmentControl_verticalGap = 10;
	public static final int[] View = { 0x7f01003e, 0x7f01003f, 0x7f010040,
			0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
			0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
			0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
			0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
			0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e,
			0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
			0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
			0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
			0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
			0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
			0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
			0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080 };

	public static final int View_id = 0;
	public static final int View_tag = 1;
	public static final int View_scrollX = 2;
	public static final int View_scrollY = 3;
	public static final int View_padding = 4;
	public static final int View_paddingLeft = 5;
	public static final int View_paddingTop = 6;
	public static final int View_paddingRight = 7;
	public static final int View_paddingBottom = 8;
	public static final int View_paddingStart = 9;
	public static final int View_paddingEnd = 10;
	public static final int View_focusable = 11;
	public static final int View_focusableInTouchMode = 12;
	public static final int View_visibility = 13;
	public static final int View_fitsSystemWindows = 14;
	public static final int View_scrollbars = 15;
	public static final int View_scrollbarStyle = 16;
	public static final int View_isScrollContainer = 17;
	public static final int View_fadeScrollbars = 18;
	public static final int View_scrollbarFadeDuration = 19;
	public static final int View_scrollbarDefaultDelayBeforeFade = 20;
	public static final int View_scrollbarSize = 21;
	public static final int View_scrollbarThumbHorizontal = 22;
	public static final int View_scrollbarThumbVertical = 23;
	public static final int View_scrollbarTrackHorizontal = 24;
	public static final int View_scrollbarTrackVertical = 25;
	public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
	public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
	public static final int View_fadingEdge = 28;
	public static final int View_requiresFadingEdge = 29;
	public static final int View_fadingEdgeLength = 30;
	public static final int View_nextFocusLeft = 31;
	public static final int View_nextFocusRight = 32;
	public static final int View_nextFocusUp = 33;
	public static final int View_nextFocusDown = 34;
	public static final int View_nextFocusForward = 35;
	public static final int View_clickable = 36;
	public static final int View_longClickable = 37;
	public static final int View_saveEnabled = 38;
	public static final int View_filterTouchesWhenObscured = 39;
	public static final int View_drawingCacheQuality = 40;
	public static final int View_keepScreenOn = 41;
	public static final int View_duplicateParentState = 42;
	public static final int View_minHeight = 43;
	public static final int View_minWidth = 44;
	public static final int View_soundEffectsEnabled = 45;
	public static final int View_hapticFeedbackEnabled = 46;
	public static final int View_contentDescription = 47;
	public static final int View_onClick = 48;
	public static final int View_overScrollMode = 49;
	public static final int View_alpha = 50;
	public static final int View_translationX = 51;
	public static final int View_translationY = 52;
	public static final int View_transformPivotX = 53;
	public static final int View_transformPivotY = 54;
	public static final int View_rotation = 55;
	public static final int View_rotationX = 56;
	public static final int View_rotationY = 57;
	public static final int View_scaleX = 58;
	public static final int View_scaleY = 59;
	public static final int View_verticalScrollbarPosition = 60;
	public static final int View_layerType = 61;
	public static final int View_layoutDirection = 62;
	public static final int View_textDirection = 63;
	public static final int View_textAlignment = 64;
	public static final int View_importantForAccessibility = 65;
	public static final int View_accessibilityFocusable = 66;
	public static final int[] ViewGroup = { 0x7f010081, 0x7f010082, 0x7f010083, 
		0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 
		0x7f010088, 0x7f010089, 0x7f01008a };

	public static final int ViewGroup_animateLayoutChanges = 0;
	public static final int ViewGroup_clipChildren = 1;
	public static final int ViewGroup_clipToPadding = 2;
	public static final int ViewGroup_layoutAnimation = 3;
	public static final int ViewGroup_animationCache = 4;
	public static final int ViewGroup_persistentDrawingCache = 5;
	public static final int ViewGroup_alwaysDrawnWithCache = 6;
	public static final int ViewGroup_addStatesFromChildren = 7;
	public static final int ViewGroup_descendantFocusability = 8;
	public static final int ViewGroup_splitMotionEvents = 9;
	public static final int[] roundedimageview = { 0x7f010035, 0x7f010036,
			0x7f010037 };

	public static final int roundedimageview_border_thickness = 0;
	public static final int roundedimageview_border_inside_color = 1;
	public static final int roundedimageview_border_outside_color = 2;
    }
    public static final class xml {
        
        public static final int cmbkb_number=0x7f050000;
        public static final int cmbkb_number_symbols=0x7f050001;
        public static final int cmbkb_number_with_change=0x7f050002;
        public static final int cmbkb_number_with_dot=0x7f050003;
        public static final int cmbkb_number_with_x=0x7f050004;
        public static final int cmbkb_qwerty=0x7f050005;
        public static final int cmbkb_symbols=0x7f050006;
    }
}
