package com.example.android_timespace;

public final class R {

	public final static class id {
		
		public final static int Normal = 0x7f060000;
		public final static int Number = 0x7f060001;
		
		public final static int Activity_center_webview_backbutton = 0x7f06003e;//回退按钮
		
		//场地
		public final static int Venue_booking_titel_layout = 0x7f06039a; //标题布局
		public final static int Venue_booking_backbutton = 0x7f06039b;  //场地预定回退
		public final static int Venue_booking_frame_content = 0x7f06039c;  
		public final static int Venue_booking_louceng_layout = 0x7f06039d;  //楼层布局
		public final static int Venue_booking_layout_yilou = 0x7f06039e; //一楼
		public final static int Venue_booking_text_yilou = 0x7f06039f; //一楼
		public final static int Venue_booking_layout_erlou = 0x7f0603a0; //二楼
		public final static int Venue_booking_text_erlou = 0x7f0603a1; //二楼

		//预订场地
		public final static int changdi_kanquanbu_waiter = 0x7f060314;
		public final static int cangdi_yudinghou_xuan = 0x7f060312;
		public final static int changdiyuding_zuoshu_shuru = 0x7f060067; //座数输入
		public final static int changdiyuding_renshu_shuru = 0x7f060068;//人数输入
		
		//场地列表
		public final static int changdi_yuding_sanjiuimage = 0x7f0603b3; //39楼
		public final static int changdi_yuding_sishiimage = 0x7f0603bb;//40楼
		public final static int cahngdi_zanwu = 0x7f0603a4;//暂无
		
		//场地浏览记录
		public final static int changdijilu_layout_zuo = 0x7f0603a5;//布局
		public final static int changdi_liulan_quyu = 0x7f0603a6;
		public final static int changdi_liulan_time = 0x7f0603a7; //时间
		public final static int changdi_liulan_renshu_zuoshu = 0x7f0603a8; //人数
		public final static int changdijilu_layout_you = 0x7f0603a9; //布局
		public final static int changdi_liulan_daochang = 0x7f0603aa;// 到场
		public final static int changdi_liulanimage = 0x7f0603ab;
		
		public final static int adds_jiantou = 0x7f0600ab;

		//预订时间
		public final static int canyin_yuding_leixing_text = 0x7f06024c;
		public final static int canyin_yuding_heng = 0x7f06024d;  //分割线
		public final static int canyin_yuding_imagezhuan = 0x7f0602fc;
		public final static int canyin_yuding_typetexta = 0x7f0602fd;
		
		//用餐预订
		public final static int canyinyuding_listitemkongbai = 0x7f060301;  //空白布局顶部
		public final static int canyinyuding_item_imagetu = 0x7f060302;
		public final static int canyinyuding_item_layou1 = 0x7f060303;
		public final static int canyinyuding_item_title = 0x7f060304;
		public final static int canyinyuding_item_1 = 0x7f060305;
		public final static int canyinyuding_item_2 = 0x7f060306;
		public final static int canyinyuding_item_layou2 = 0x7f060307;
		public final static int canyinyuding_item_jiage = 0x7f060308;
		public final static int canyinyuding_item_yuding = 0x7f060309;
		
		
		//场地预订
		public final static int changdiyuding_panduan_layout = 0x7f060311;
		
		public final static int all_orders_web = 0x7f06005c;
		public final static int all_orders_backbutton = 0x7f06005d;
		
		public final static int addres_xglayout = 0x7f060054;
		public final static int addres_item_dizhi = 0x7f060058;
		public final static int addres_item_xiug = 0x7f060059;
		public final static int addres_item_moren = 0x7f060057;
		public final static int addres_item_name = 0x7f060055;
		public final static int addres_item_shoujihao = 0x7f060056;
		public final static int button_jinru = 0x7f06004c;
		public final static int addresslist_backbutton = 0x7f06032a; //地址回退
		public final static int addressxiugai_backbutton = 0x7f06011b;
		public final static int addres_xgsflayout = 0x7f0602d0;

		public final static int action_settings = 0x7f060410;
		public final static int activities_list = 0x7f060037;
		public final static int activities_list_backbutton = 0x7f060036;
		public final static int activity_layout_text = 0x7f06021d;
		public final static int add_list_friends = 0x7f06012c;
		public final static int addres_shanchu = 0x7f06011c;
		public final static int afterDescendants = 0x7f06002e;
		public final static int agree = 0x7f06018a;
		public final static int alert_message = 0x7f0600c2;
		public final static int all = 0x7f06002c;
		public final static int always = 0x7f060014;
		public final static int alwaysScroll = 0x7f060032;
		public final static int animation = 0x7f06002a;
		public final static int anyRtl = 0x7f060021;
		public final static int application_item = 0x7f06017a;
		public final static int auto = 0x7f060011;
		public final static int avatar = 0x7f0600d8;
		public final static int avatar_container = 0x7f0600d7;
		public final static int badge_delete = 0x7f060182;
		public final static int beforeDescendants = 0x7f06002d;
		public final static int blocksDescendants = 0x7f06002f;
		public final static int bmapView = 0x7f0600bc;
		public final static int booking_backbutton = 0x7f060078;
		public final static int btn_add_to_group = 0x7f06014e;
		public final static int btn_address_list = 0x7f060158;
		public final static int btn_cancel = 0x7f0600c3;
		public final static int btn_confirm = 0x7f0602ce;
		public final static int btn_container_address_list = 0x7f060157;
		public final static int btn_container_conversation = 0x7f060155;
		public final static int btn_container_setting = 0x7f06015a;
		public final static int btn_conversation = 0x7f060156;
		public final static int btn_exit = 0x7f060187;
		public final static int btn_exit_grp = 0x7f060144;
		public final static int btn_exitdel_grp = 0x7f060145;
		public final static int btn_location_send = 0x7f0600bb;
		public final static int btn_more = 0x7f06010b;
		public final static int btn_ok = 0x7f0600c4;
		public final static int btn_press_to_speak = 0x7f060105;
		public final static int btn_search = 0x7f060165;
		public final static int btn_send = 0x7f06010c;
		public final static int btn_set_mode_keyboard = 0x7f060104;
		public final static int btn_set_mode_voice = 0x7f060103;
		public final static int btn_setting = 0x7f06015b;
		public final static int bubble = 0x7f0600e3;
		public final static int button_avatar = 0x7f060180;
		public final static int button_forgot_tijiao = 0x7f0601de;
		public final static int button_forgot_yanzhengma = 0x7f0601db;
		public final static int cart_pay_layout = 0x7f06006f;
		public final static int cart_zongjia_text = 0x7f06006e;
		public final static int cb_member_inviter = 0x7f060162;
		public final static int cb_public = 0x7f06015f;
		public final static int center = 0x7f060025;

	}

	public final static class drawable {
		
		public final static int wode_beijing_my =  0x7f02029b;
		public final static int wode_logo_my =  0x7f0202a4;
		
		public final static int shouye_03_2x =  0x7f0201ef;	
		public final static int shouye_07_2x =  0x7f0201f1;	
		public final static int shouye_15_2x =  0x7f0201f3;
		public final static int shouye_16_2x =  0x7f0201f4;
		public final static int shouye_17_2x =  0x7f0201f5;
		public final static int shouye_18_2x =  0x7f0201f6;
	
		public final static int shouye_lunbo3 =  0x7f0201f8;
		public final static int siren_yiding1 =  0x7f0201ff;
		 
		public final static int sirendingzhi_02 = 0x7f020200;
		public final static int sirendingzhi_03 =  0x7f020201;
		public final static int sirendingzhi_05 = 0x7f020202;
			
		public final static int siren_party =  0x7f0201fa;
		public final static int personal_05 =  0x7f0201ca;
		public final static int personal_55 =  0x7f0201d3;
	
		public final static int personal_58 =  0x7f0201d4;
		public final static int personal_08 =  0x7f0201cb;
		public final static int personal_61 =  0x7f0201d5;
		
		public final static int xinlangweibo =  0x7f0202b0;
		public final static int wb1 =  0x7f020295;
		public final static int personal_64 =  0x7f0201d6;
		
		public final static int  wode_gouwuche_5 =   0x7f0202a0;//购物车
		public final static int  wode_changdi_2 =   0x7f02029d;//场地
		public final static int  wode_dizhi_3 =   0x7f02029e;//地址
		public final static int  wode_quanvbudingdan_7 =   0x7f0202a6;//全部订单
			
		  
		public final static int  wode_huangguan_14 =   0x7f0202a1;
		public final static int  wode_tuikuan_9 =   0x7f0202aa;//退款
		public final static int  wode_jinbi_11 =   0x7f0202a2;//金币
		public final static int  wode_youhuiquan_13 =   0x7f0202ab;//优惠券
		public final static int  wode_canyin_1 =   0x7f02029c;//用餐
	  	public final static int  wode_fuwuyuan_4 =   0x7f02029f;//服务员
		public final static int  wode_shezhi_15 =   0x7f0202a8;//设置
		 
		public final static int qidong_image = 0x7f0201e0;
		public final static int qidong_gif = 0x7f0201de;
		public final static int qidong_guang = 0x7f0201df;
		public final static int qidong_beij1 = 0x7f0201dd;
		  
		public final static int zhinengshuma =  0x7f0202b6;
		
		public final static int waiter_tou1 =  0x7f020290;
		public final static int waiter_tou2 =  0x7f020291;
		public final static int waiter_tou3 =  0x7f020292;
		public final static int waiter_tou4 =  0x7f020293;
		public final static int waiter_tou5 =  0x7f020294;
		
		public final static int meironghfu =  0x7f0201b9;
		
		public final static int  shouye_lunbo2 =   0x7f0201f7;
		
		public final static int  siren_party_01 =   0x7f0201fb;
		public final static int  siren_party_02 =   0x7f0201fc;
		public final static int  siren_party_03 =   0x7f0201fd;
		public final static int  siren_party_04 =   0x7f0201fe;
	   				
		public final static int quan_wxz =  0x7f0201e4;
		public final static int quan_xz =  0x7f0201e5;
  
		public final static int siren_huangguan =  0x7f0201f9;	
		
		public final static int umeng_socialize_fetch_location_disabled =  0x7f02023d;
	   	public final static int   meizhouyitejia__11 =   0x7f0201c0;//
	   	public final static int   meizhouyitejia__08 =   0x7f0201bf;//
	   	public final static int   meizhouyitejia__14 =   0x7f0201c1;//
	   	public final static int   meizhouyitejia__25 =   0x7f0201c3;//
	   	public final static int   meizhouyitejia__35 =   0x7f0201c6;//
	   	//个人
	    public final static int   personal_20 =   0x7f0201cf;//

	    public final static int   personal_17 =   0x7f0201ce;//
	    public final static int   personal_14 =   0x7f0201cd;//
	    public final static int   personal_11 =   0x7f0201cc;//
	   	
	    public final static int   point_gray =   0x7f0201d8;//
	    public final static int   point_red =   0x7f0201d9;//
	    
	    public final static int   mall_shouji1 =   0x7f0201b1;//
	    public final static int   mall_shouji2 =   0x7f0201b2;//
	    public final static int   mall_shouji3 =   0x7f0201b3;//
	    public final static int   mall_shouji4=   0x7f0201b4;//   
	    public final static int   mall_zhin1 =   0x7f0201b5;//
	    public final static int   mall_zhin2 =   0x7f0201b6;//
	    public final static int   mall_zhin3 =   0x7f0201b7;//
	    public final static int   mall_zhin4 =   0x7f0201b8;// 
	    
	    public final static int   mall_jujia3 =   0x7f0201ae;//
	    public final static int   mall_jujia4 =   0x7f0201af;//
	   	
	    public final static int   mall_mingdian=   0x7f0201b0;//
	    public final static int   miaosha=   0x7f0201c7;//
	      
	    public final static int   meiyou_cdyd =   0x7f0201ba;//         
	    
	    public final static int   text_border_normal =   0x7f020203;//    
	    
	    public final static int   mycenter_jiubie =   0x7f0201c8;//
	    
	    public final static int   qqqun =   0x7f0201e1;//         
	    public final static int   qqweixin =   0x7f0201e2;//     
	    public final static int   qqzone =   0x7f0201e3;//     
	    
	    public final static int   yuding_cd_39lou =   0x7f0202b4;//  39楼
	    
	    public final static int tyj =  0x7f02020a;//
	    public final static int   yiguoqi =  0x7f0202b2;//
	    public final static int   yishiyong =  0x7f0202b3;//
	    
	    public final static int   tips_bg =  0x7f020204;//
	   	    
	    public final static int   meizhoutejia_shouye_03=  0x7f0201bb;// 
	    
	    public final static int   register_selected = 0x7f0201e9;// 
	    public final static int   register_choose = 0x7f0201e8;// 
	    
	    public final static int   umeng_socialize_title_back_bt_selected = 0x7f02027b;// 
	    public final static int   umeng_socialize_title_right_bt = 0x7f02027c;// 
	    
	    public final static int   personal_35 = 0x7f0201d2;// 
	    
	    public final static int   umeng_socialize_title_back_bt = 0x7f020279;// 
	    public final static int   umeng_socialize_title_back_bt_normal = 0x7f02027a;//

	    public final static int meizhouyitejia_03 = 0x7f0201bc;
	    public final static int meizhouyitejia_03_x = 0x7f0201bd;
	    public final static int meizhouyitejia__05 = 0x7f0201be;
	    public final static int meizhouyitejia__19 = 0x7f0201c2;
	    public final static int meizhouyitejia__31 = 0x7f0201c4;
	    public final static int meizhouyitejia__33 = 0x7f0201c5;
	    public final static int paihangbang = 0x7f0201c9;
	    public final static int personal_29 = 0x7f0201d0;
	    public final static int personal_32 = 0x7f0201d1;
	    public final static int pingpp_back = 0x7f0201d7;
	    public final static int publicloading = 0x7f0201da;
	    public final static int qiandao_image = 0x7f0201db;
	    public final static int qianggou = 0x7f0201dc;
	    public final static int refresh_arrow_down = 0x7f0201e6;
	    public final static int refresh_arrow_up = 0x7f0201e7;
	    public final static int shake_share_normal = 0x7f0201ea;
	    public final static int shangc_tu1 = 0x7f0201eb;
	    public final static int shangc_tu2 = 0x7f0201ec;
	    public final static int shangc_tu3 = 0x7f0201ed;
	    public final static int shoujizhuanqu = 0x7f0201ee;
	    public final static int shouye_05_2x = 0x7f0201f0;
	    public final static int shouye_09_2x = 0x7f0201f2;
	    public final static int toux_bj = 0x7f020205;
	    public final static int touxiang01 = 0x7f020206;
	    public final static int touxiang02 = 0x7f020207;
	    public final static int touxiang03 = 0x7f020208;
	    public final static int touxiang_pinjia = 0x7f020209;
	    public final static int umeng_socialize_action_back = 0x7f02020b;
	    public final static int umeng_socialize_action_back_normal = 0x7f02020c;
	    public final static int umeng_socialize_action_back_selected = 0x7f02020d;
	    public final static int umeng_socialize_action_comment_normal = 0x7f02020e;
	    public final static int umeng_socialize_action_comment_selected = 0x7f02020f;
	    public final static int umeng_socialize_action_item_bg = 0x7f020210;
	    public final static int umeng_socialize_action_like = 0x7f020211;
	    public final static int umeng_socialize_action_personal_icon = 0x7f020212;
	    public final static int umeng_socialize_action_personal_normal = 0x7f020213;
	    public final static int umeng_socialize_action_personal_selected = 0x7f020214;
	    public final static int umeng_socialize_action_share_icon = 0x7f020215;
	    public final static int umeng_socialize_action_share_normal = 0x7f020216;
	    public final static int umeng_socialize_action_share_selected = 0x7f020217;
	    public final static int umeng_socialize_action_unlike = 0x7f020218;
	    public final static int umeng_socialize_actionbar_bg = 0x7f020219;
	    public final static int umeng_socialize_at_button = 0x7f02021a;
	    public final static int umeng_socialize_at_label_bg = 0x7f02021b;
	    public final static int umeng_socialize_at_normal = 0x7f02021c;
	    public final static int umeng_socialize_at_search_bg = 0x7f02021d;
	    public final static int umeng_socialize_at_selected = 0x7f02021e;
	    public final static int umeng_socialize_bind_bg = 0x7f02021f;
	    public final static int umeng_socialize_bind_bt = 0x7f020220;
	    public final static int umeng_socialize_bind_select_bg = 0x7f020221;
	    public final static int umeng_socialize_button_blue = 0x7f020222;
	    public final static int umeng_socialize_button_grey = 0x7f020223;
	    public final static int umeng_socialize_button_grey_blue = 0x7f020224;
	    public final static int umeng_socialize_button_login = 0x7f020225;
	    public final static int umeng_socialize_button_login_normal = 0x7f020226;
	    public final static int umeng_socialize_button_login_pressed = 0x7f020227;
	    public final static int umeng_socialize_button_red = 0x7f020228;
	    public final static int umeng_socialize_button_red_blue = 0x7f020229;
	    public final static int umeng_socialize_button_white = 0x7f02022a;
	    public final static int umeng_socialize_button_white_blue = 0x7f02022b;
	    public final static int umeng_socialize_checked = 0x7f02022c;
	    public final static int umeng_socialize_comment_bg = 0x7f02022d;
	    public final static int umeng_socialize_comment_icon = 0x7f02022e;
	    public final static int umeng_socialize_comment_item_bg_shape = 0x7f02022f;
	    public final static int umeng_socialize_comment_normal = 0x7f020230;
	    public final static int umeng_socialize_comment_selected = 0x7f020231;
	    public final static int umeng_socialize_commnet_header_bg = 0x7f020232;
	    public final static int umeng_socialize_default_avatar = 0x7f020233;
	    public final static int umeng_socialize_divider_line = 0x7f020234;
	    public final static int umeng_socialize_douban_off = 0x7f020235;
	    public final static int umeng_socialize_douban_on = 0x7f020236;
	    public final static int umeng_socialize_facebook = 0x7f020237;
	    public final static int umeng_socialize_facebook_close = 0x7f020238;
	    public final static int umeng_socialize_facebook_off = 0x7f020239;
	    public final static int umeng_socialize_fetch_image = 0x7f02023a;
	    public final static int umeng_socialize_fetch_image_disabled = 0x7f02023b;
	    public final static int umeng_socialize_fetch_location = 0x7f02023c;
	    public final static int umeng_socialize_follow_check = 0x7f02023e;
	    public final static int umeng_socialize_follow_off = 0x7f02023f;
	    public final static int umeng_socialize_follow_on = 0x7f020240;
	    public final static int umeng_socialize_gmail = 0x7f020241;
	    public final static int umeng_socialize_gmail_off = 0x7f020242;
	    public final static int umeng_socialize_google = 0x7f020243;
	    public final static int umeng_socialize_google_off = 0x7f020244;
	    public final static int umeng_socialize_input_bar = 0x7f020245;
	    public final static int umeng_socialize_light_bar_bg = 0x7f020246;
	    public final static int umeng_socialize_light_bar_bg_pad = 0x7f020247;
	    public final static int umeng_socialize_location_grey = 0x7f020248;
	    public final static int umeng_socialize_location_ic = 0x7f020249;
	    public final static int umeng_socialize_location_mark = 0x7f02024a;
	    public final static int umeng_socialize_location_off = 0x7f02024b;
	    public final static int umeng_socialize_location_on = 0x7f02024c;
	    public final static int umeng_socialize_nav_bar_bg = 0x7f02024d;
	    public final static int umeng_socialize_nav_bar_bg_pad = 0x7f02024e;
	    public final static int umeng_socialize_oauth_check = 0x7f02024f;
	    public final static int umeng_socialize_oauth_check_off = 0x7f020250;
	    public final static int umeng_socialize_oauth_check_on = 0x7f020251;
	    public final static int umeng_socialize_pulltorefresh_arrow = 0x7f020252;
	    public final static int umeng_socialize_pv = 0x7f020253;
	    public final static int umeng_socialize_qq_login = 0x7f020254;
	    public final static int umeng_socialize_qq_off = 0x7f020255;
	    public final static int umeng_socialize_qq_on = 0x7f020256;
	    public final static int umeng_socialize_qzone_off = 0x7f020257;
	    public final static int umeng_socialize_qzone_on = 0x7f020258;
	    public final static int umeng_socialize_refersh = 0x7f020259;
	    public final static int umeng_socialize_renren_off = 0x7f02025a;
	    public final static int umeng_socialize_renren_on = 0x7f02025b;
	    public final static int umeng_socialize_search_icon = 0x7f02025c;
	    public final static int umeng_socialize_shape_bt = 0x7f02025d;
	    public final static int umeng_socialize_shape_cyan = 0x7f02025e;
	    public final static int umeng_socialize_shape_hollow_grey = 0x7f02025f;
	    public final static int umeng_socialize_shape_red = 0x7f020260;
	    public final static int umeng_socialize_shape_solid_black = 0x7f020261;
	    public final static int umeng_socialize_shape_solid_grey = 0x7f020262;
	    public final static int umeng_socialize_shape_yellow = 0x7f020263;
	    public final static int umeng_socialize_share_music = 0x7f020264;
	    public final static int umeng_socialize_share_pic = 0x7f020265;
	    public final static int umeng_socialize_share_to_button = 0x7f020266;
	    public final static int umeng_socialize_share_transparent_corner = 0x7f020267;
	    public final static int umeng_socialize_share_video = 0x7f020268;
	    public final static int umeng_socialize_shareboard_item_background = 0x7f020269;
	    public final static int umeng_socialize_sidebar_normal = 0x7f02026a;
	    public final static int umeng_socialize_sidebar_selected = 0x7f02026b;
	    public final static int umeng_socialize_sidebar_selector = 0x7f02026c;
	    public final static int umeng_socialize_sina_off = 0x7f02026d;
	    public final static int umeng_socialize_sina_on = 0x7f02026e;
	    public final static int umeng_socialize_slate_bg = 0x7f02026f;
	    public final static int umeng_socialize_sms = 0x7f020270;
	    public final static int umeng_socialize_sms_off = 0x7f020271;
	    public final static int umeng_socialize_switchbutton_bottom = 0x7f020272;
	    public final static int umeng_socialize_switchbutton_btn_pressed = 0x7f020273;
	    public final static int umeng_socialize_switchbutton_btn_unpressed = 0x7f020274;
	    public final static int umeng_socialize_switchbutton_frame = 0x7f020275;
	    public final static int umeng_socialize_switchbutton_mask = 0x7f020276;
	    public final static int umeng_socialize_switchimage_choose = 0x7f020277;
	    public final static int umeng_socialize_switchimage_unchoose = 0x7f020278;
	    public final static int umeng_socialize_title_right_bt_normal = 0x7f02027d;
	    public final static int umeng_socialize_title_right_bt_selected = 0x7f02027e;
	    public final static int umeng_socialize_title_tab_button_left = 0x7f02027f;
	    public final static int umeng_socialize_title_tab_button_right = 0x7f020280;
	    public final static int umeng_socialize_title_tab_left_normal = 0x7f020281;
	    public final static int umeng_socialize_title_tab_left_pressed = 0x7f020282;
	    public final static int umeng_socialize_title_tab_right_normal = 0x7f020283;
	    public final static int umeng_socialize_title_tab_right_pressed = 0x7f020284;
	    public final static int umeng_socialize_twitter = 0x7f020285;
	    public final static int umeng_socialize_twitter_off = 0x7f020286;
	    public final static int umeng_socialize_tx_off = 0x7f020287;
	    public final static int umeng_socialize_tx_on = 0x7f020288;
	    public final static int umeng_socialize_ucenter_hbg = 0x7f020289;
	    public final static int umeng_socialize_wechat = 0x7f02028a;
	    public final static int umeng_socialize_wechat_gray = 0x7f02028b;
	    public final static int umeng_socialize_window_shadow_pad = 0x7f02028c;
	    public final static int umeng_socialize_wxcircle = 0x7f02028d;
	    public final static int umeng_socialize_wxcircle_gray = 0x7f02028e;
	    public final static int umeng_socialize_x_button = 0x7f02028f;
	    public final static int web_back = 0x7f020296;
	    public final static int weixin_tubiao = 0x7f020297;
	    public final static int wheel_bg = 0x7f020298;
	    public final static int wheel_val = 0x7f020299;
	    public final static int white_dot = 0x7f02029a;
	    public final static int wode_jinru_image = 0x7f0202a3;
	    public final static int wode_qiandaos_6 = 0x7f0202a5;
	    public final static int wode_shangpinshoucang_8 = 0x7f0202a7;
	    public final static int wode_tiyanjin_12 = 0x7f0202a9;
	    public final static int wode_yue_10 = 0x7f0202ac;
	    public final static int wx1 = 0x7f0202ad;
	    public final static int xihuan_tejia = 0x7f0202ae;
	    public final static int xihuan_tejia_xz = 0x7f0202af;
	    public final static int xinnang_weibodenl = 0x7f0202b1;
	    public final static int zhifubao_image = 0x7f0202b5;
	    
	}
}
