/*
 * Collects the client's fixed settings: the server base address, endpoint URLs, database name and
 * version, list page size, broadcast identifiers and local cache folders. Almost every endpoint is
 * URL_CONTEXTPATH followed by an act query parameter and often an op parameter, so one request
 * handler is picked by act and op together. Those URL strings are compile-time constants that Java
 * copies into every class that reads them, so a change here needs those classes rebuilt. The cache
 * folder paths are different: they are worked out once, when the class loads, from the device's
 * storage state.
 */
package com.velreria.http;

import android.os.Environment;

/**
 * The class is final and its constructor is private, so it is never instantiated and holds only
 * static members.
 */
public final class Constants {
	public static final String FROM = "mml";
	/**
	 * HOST already carries its scheme and ends with a slash, and URL_CONTEXTPATH relies on that
	 * trailing slash because it drops the leading slash of APP.
	 */
	public static final String HOST = "http://shop.example/";
	// http的方式 
	public static final String PROTOCOL = "http://";
	// APP名称
	public static final String APP = "/mobile";
	// Mobile接口 
	public static final String URL_NEW_HOME = "http://203.0.113.10" + APP
			+ "/";
	/**
	 * APP.substring(1) removes the leading slash, so the result is HOST, then "mobile", then
	 * "/index.php?". Each constant below appends "act=...&op=..." straight after the question
	 * mark.
	 */
	public static final String URL_CONTEXTPATH = HOST + APP.substring(1)
			+ "/index.php?";

	// /数据库版本
	public static final int DB_VERSION = 2;
	// /数据库名称
	public static final String DB_NAME = "shopnc_shop.db";
	// 应用服务器端口设置
	public static final String PORT = "80";

	public static final String SYSTEM_INIT_FILE_NAME = "sysini";

	// 数据列表每页大小
	public static final int PAGESIZE = 10;

	// 事件记录
	public static final String URL_SHIJIAN_POST = URL_CONTEXTPATH + "act=record&op=index";
	// 微信支付
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
	
	public static final String WX_API_KEY = "YOUR_WX_API_KEY";
	
	// 登陆
	public static final String URL_LOGIN = URL_CONTEXTPATH + "act=login";
	/**
	 * This endpoint passes only act, with no op, unlike the phone-based password recovery
	 * endpoints further down.
	 */
	public static final String URL_USERXINMIMA = URL_CONTEXTPATH + "act=forget_password";
	/**
	 * This shares act=login with URL_LOGIN; the server tells them apart only by the op parameter.
	 */
	public static final String URL_REGIST = URL_CONTEXTPATH + "act=login&op=register";
	//首页
	//活动
	public static final String URL_HD_DATA = URL_CONTEXTPATH + "act=index&op=min_index";
	public static final String URL_HOME =URL_CONTEXTPATH +"act=index";
    
	/**
	 * This is the same act as URL_HOME plus a version=4.0 parameter, so the two return the home
	 * data in different forms chosen by the server.
	 */
	public static final String URL_HOME_FOUR = URL_CONTEXTPATH +"act=index&version=4.0";
	
	/**
	 * This uses the same act=index handler as URL_HOME, with op=new_index selecting another
	 * operation.
	 */
	public static final String URL_XIANSHI = URL_CONTEXTPATH +"act=index&op=new_index";
	
	/**
	 * This reaches the movie handler through op=index.
	 */
	public static final String URL_MOVIE = URL_CONTEXTPATH +"act=movie&op=index";
	//微店
	public static final String URL_MISHOP=URL_CONTEXTPATH +"act=mishop";
	//退出登录
	public static final String URL_LOGIN_OUT=URL_CONTEXTPATH +"act=logout";
	//修改地址
	public static final String URL_UPDATE_ADDRESS=URL_CONTEXTPATH +"act=member_buy&op=change_address";
	//商品详情网页
	public static final String URL_GOODS_DETAILS_WEB=URL_CONTEXTPATH +"act=goods&op=goods_body";
	/**
	 * The shop login handler also serves registration, in several requests: registerStepOne, then
	 * the agreement fetch (URL_GET_RELATIONSHIP), then registerStepTwo.
	 */
	public static final String URL_MISHOP_LOGIN=URL_CONTEXTPATH +"act=mishop_login&op=index";
	public static final String URL_MISHOP_REGISTER=URL_CONTEXTPATH +"act=mishop_login&op=registerStepOne";
	public static final String URL_MISHOP_FINISH=URL_CONTEXTPATH +"act=mishop_login&op=registerStepTwo";
	public static final String URL_GET_RELATIONSHIP=URL_CONTEXTPATH +"act=mishop_login&op=registerStepAgrement";
	public static final String URL_MISHOP_MYSHOP=URL_CONTEXTPATH +"act=mishop_mine&op=index";
	/**
	 * This is under the mishop_mine handler, separate from the goods-manager listing/unlisting
	 * endpoint below.
	 */
	public static final String URL_SHANGXIAJIA=URL_CONTEXTPATH +"act=mishop_mine&op=outofstock";
	public static final String URL_MISHOP_YONGJINMANAGER=URL_CONTEXTPATH +"act=mishop_commis&op=index";
	/**
	 * This shares act=mishop_commis with the commission overview and asks for the detail
	 * operation.
	 */
	public static final String URL_MISHOP_YONGJINMANAGER_XIANGXI=URL_CONTEXTPATH +"act=mishop_commis&op=detail";
	public static final String URL_MISHOP_ORDERMANAGER=URL_CONTEXTPATH +"act=mishop_order&op=index";
	public static final String URL_MISHOP_GOODSMANAGER=URL_CONTEXTPATH +"act=mishop_goods&op=index";
	//商品上下架
	public static final String URL_MISHOP_GOODSMANAGER_SHANGXIAJIA=URL_CONTEXTPATH +"act=mishop_goods&op=shangxiajia";
	//定制请求版本接口
	public static final String URL_CHECKVERSION=URL_CONTEXTPATH +"act=app_info";

	public static final String URL_DIYI_TU=URL_CONTEXTPATH +"act=app_start";
	//分类
	public static final String URL_GOODSCLASS=URL_CONTEXTPATH +"act=goods_class";
	//店铺分类
	public static final String URL_DIANPUFENLEI=URL_CONTEXTPATH +"act=store&op=getCategory";
	//商品详情
	public static final String URL_GOODSDETAILS=URL_CONTEXTPATH +"act=goods&op=goods_detail";
	//搜索
	public static final String URL_GOODSLIST=URL_CONTEXTPATH +"act=goods&op=goods_list";
	//参数
	public static final String URL_GOODSCANSHU=URL_CONTEXTPATH +"act=goods&op=goods_parameter";
	//评价
	public static final String URL_GOODSPINGJIA=URL_CONTEXTPATH +"act=goods&op=comments";
	/**
	 * This is the goods handler with op=calc, next to the detail, list, parameter and comment
	 * operations above.
	 */
	public static final String URL_GOODSYUNFEI=URL_CONTEXTPATH +"act=goods&op=calc";
	
	//退款全部
	public static final String URL_GOODSSHENQINGSHOUH=URL_CONTEXTPATH +"act=member_refund&op=add_refund";
	/**
	 * This builds exactly the same URL as URL_GOODSSHENQINGSHOUH, so both names send requests to
	 * the same handler.
	 */
	public static final String URL_GOODQUERENTIJIAOSQSH=URL_CONTEXTPATH +"act=member_refund&op=add_refund";
	//用户信息
	public static final String URL_MYSTOIRE=URL_CONTEXTPATH + "act=member_index";
	//退货列表
	public static final String URL_SHOPPINGRETURN=URL_CONTEXTPATH + "act=member_return_cash";
	//礼品卡
	public static final String URL_GIFTCARD=URL_CONTEXTPATH + "act=member_gift_card&op=gift_card_list";
	/**
	 * This binds a gift card under the same act as the gift card list above.
	 */
	public static final String URL_CHECKVALIDATE=URL_CONTEXTPATH + "act=member_gift_card&op=gift_card_bind";
	//物流
	public static final String URL_LOGISTICS=URL_CONTEXTPATH + "act=member_order&op=get_express";
	//订单列表
	public static final String URL_ORDER_LIST=URL_CONTEXTPATH + "act=member_order&op=order_list";
	//已删除订单列表
	public static final String URL_ORDER_DELETE_LIST=URL_CONTEXTPATH + "act=member_order&op=order_list&state_type=deleted";
	//订单详情
	public static final String URL_ORDERXIANGQING=URL_CONTEXTPATH + "act=member_order&op=order_detail";
	//取消订单
	public static final String URL_ORDER_CANCEL=URL_CONTEXTPATH + "act=member_order&op=order_cancel";
	//删除订单
	public static final String URL_ORDER_DELETE=URL_CONTEXTPATH + "act=member_order&op=order_delete";
	//确认收货
	public static final String URL_ORDER_RECEIVE=URL_CONTEXTPATH + "act=member_order&op=order_receive";
	
	//浏览记录
		public static final String URL_ZJ=URL_CONTEXTPATH + "act=member_viewed&op=list";
		/**
		 * Saved stores come from the favorites handler with op=store_list, while saved goods use
		 * op=favorites_list further down.
		 */
		public static final String URL_STORE_COLLECTION=URL_CONTEXTPATH + "act=member_favorites&op=store_list";
	//我的评价
		public static final String URL_MYEVALUATION=URL_CONTEXTPATH + "act=member_evaluate&op=list";
	//评价详情
		public static final String URL_SINGLEEVALUATION=URL_CONTEXTPATH + "act=member_evaluate&op=evaluate_order_info";
		//添加评论
		public static final String URL_ADD_EVALUATION=URL_CONTEXTPATH + "act=member_evaluate&op=add";
		//图片上传
		public static final String URL_SDURL=URL_CONTEXTPATH + "act=member_evaluate&op=add_image_save";
		
		//验证码
		public static final String URL_VALIDATE=URL_CONTEXTPATH + "act=seccode&op=makecode";
		//使用规则
		public static final String URL_HELP=PROTOCOL + HOST + APP + "/help.html";
		//手机注册验证码
		public static final String URL_SHOUJI_HUOQU_YANZHENG=URL_CONTEXTPATH + "act=login&op=send_regsms";
		//手机注册确认
		public static final String URL_SHOUJI_ZHUCE_QUEREN=URL_CONTEXTPATH + "act=login&op=register_sms";
		//手机忘记密码验证码sj
		public static final String URL_SHOUJI_FORGETPASSWORD_YANZHENG=URL_CONTEXTPATH + "act=login&op=send_findsms";
		//手机忘记密码确认
		public static final String URL_SHOUJI_FORGETPASSWORD_QUEREN=URL_CONTEXTPATH + "act=login&op=find_password";
		//设置密码确认
		public static final String URL_SHOUJI_FORGETPASSWORD_SETPASSWORD_QUEREN=URL_CONTEXTPATH + "act=login&op=resetPassword";
		//私信列表
		public static final String URL_GRMSG=URL_CONTEXTPATH + "act=member_msg&op=private_msg";
		//系统消息列表
		public static final String URL_SCMSG=URL_CONTEXTPATH + "act=system_msg&op=system_msg";
		//购物车列表
		public static final String URL_CART_LIST=URL_CONTEXTPATH + "act=member_cart&op=cart_list";
		//购物车删除
		public static final String URL_CART_DELETE=URL_CONTEXTPATH + "act=member_cart&op=cart_del";
		//购物车里面商品数量改变
		public static final String URL_GOODSCART_SHULIANG=URL_CONTEXTPATH + "act=member_cart&op=cart_edit_quantity";
		//立即购买
		public static final String URL_BUY_STEP1=URL_CONTEXTPATH + "act=member_buy&op=buy_step1";
		//订单支付
		public static final String URL_BUY_STEP2=URL_CONTEXTPATH + "act=member_buy&op=buy_step2";
		//我的钱包
		public static final String URL_YIYUAN=URL_CONTEXTPATH + "act=member_yiyuan";	
		//我的优惠卷
		public static final String URL_YOUHUIJUAN=URL_CONTEXTPATH + "act=member_coupon&op=index";
		//支付密码
		public static final String URL_CHECK_PASSWORD=URL_CONTEXTPATH + "act=member_buy&op=check_password";
		
		//优惠
		public static final String URL_PROMOTION=URL_CONTEXTPATH + "act=promotion&op=list";
		//取消订单
		public static final String URL_QUXIAODINGDAN=URL_CONTEXTPATH + "act=member_order&op=order_refund";
		//确认取消订单
		public static final String URL_QUXIAODINGDANQUEREN=URL_CONTEXTPATH + "act=member_order&op=order_refund_sure";
		
	//入账积分
		public static final String URL_MIQUAN=URL_CONTEXTPATH + "act=member_pointprod";
		//添加收藏
		public static final String URL_ADD_FAVORITES=URL_CONTEXTPATH + "act=member_favorites&op=favorites_add";
		//删除收藏
		public static final String URL_FAVORITES_DELETE=URL_CONTEXTPATH + "act=member_favorites&op=favorites_del";
		//收藏列表
		public static final String URL_FAVORITES_LIST=URL_CONTEXTPATH + "act=member_favorites&op=favorites_list";
		
	//地址列表
		public static final String URL_ADDRESS_LIST=URL_CONTEXTPATH + "act=member_address&op=address_list";
		//地址添加
		public static final String URL_ADDRESS_ADD=URL_CONTEXTPATH + "act=member_address&op=address_add";
		//修改地址
		public static final String URL_ADDRESS_EDIT=URL_CONTEXTPATH + "act=member_address&op=address_edit";
		//获取地址
		public static final String URL_ADDRESS_DETAILS=URL_CONTEXTPATH + "act=member_address&op=address_info";
		//删除地址
		public static final String URL_ADDRESS_DELETE=URL_CONTEXTPATH + "act=member_address&op=address_del";

		//获取城市地区列表
		public static final String URL_GET_CITY=URL_CONTEXTPATH + "act=member_address&op=area_list";
		//发票
		public static final String URL_INVOICE_LIST=URL_CONTEXTPATH + "act=member_invoice&op=invoice_list";
		//添加发票
		public static final String URL_INVOICE_ADD=URL_CONTEXTPATH + "act=member_invoice&op=invoice_add";
		//红包
		public static final String URL_HONGBAO=URL_CONTEXTPATH +"act=member_packet";
		//充值
		public static final String URL_RECHARGELIST=URL_CONTEXTPATH + "act=chongzhi&op=mobile_chongzhi_list";
		//兑换
		public static final String URL_DUIHUAN=URL_CONTEXTPATH + "act=member_pointprod&op=voucherexchange";
		//兑换
		public static final String URL_DUIHUAN2=URL_CONTEXTPATH + "act=member_pointprod&op=voucherexchange_save";
		
		//发票内容列表
		public static final String URL_INVOICE_CONTEXT_LIST=URL_CONTEXTPATH + "act=member_invoice&op=invoice_content_list";
		/**
		 * This names the member message handler without an op, whereas URL_GRMSG adds
		 * op=private_msg to the same act.
		 */
		public static final String URL_MESSAGE=URL_CONTEXTPATH + "act=member_msg";
		//代金券
		public static final String URL_VOUCHER=URL_CONTEXTPATH + "act=member_voucher";
		//奖励
		public static final String URL_BONUS=URL_CONTEXTPATH + "act=member_bonus";
		
		//确认添加购物车
		public static final String URL_ADD_CART=URL_CONTEXTPATH + "act=member_cart&op=cart_add";
		
		//确认支付
		public static final String URL_ORDER_PAYMENT=URL_CONTEXTPATH + "act=member_payment&op=pay";
		
		//充值话费提交订单
		public static final String CREATE_PHONECHONGZHI=URL_CONTEXTPATH + "act=chongzhi&op=create_order";
		
		//充值话费确认支付
		 public static final String URL_SELECTPHONE=URL_CONTEXTPATH + "act=chongzhi&op=confirm_recharge";
		
		// 提交意见
		public static final String URL_USERTIJIAOYIJIAN = URL_CONTEXTPATH + "act=member_advise&op=addAdvise";
		// 角色等级
		public static final String URL_HUIYUAN_DENGJI_GUIZ = URL_CONTEXTPATH + "act=article&op=getMemberRankIntroduce";
		// 服务条款 
		public static final String URL_SHOUJIZHUCE_FUWUDIZHI = URL_CONTEXTPATH + "act=article&op=getServicesAgreement";

		// 错误日志
		public static final String URL_SHOUJI_CUOWU = URL_CONTEXTPATH + "act=record_log&op=index";

		/**
		 * 客户端文件夹
		 */
		public static String CACHE_DIR = "";
		static {
			// The static block runs once, when the class loads, so the folder choice reflects the
			// storage state at that moment and is not checked again later.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// When external storage is mounted, the cache lives in a ShopNC folder at the
				// external storage root, and the path ends with a slash.
				CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShopNC/";
			} else {
				// Otherwise the path falls back to a ShopNC folder under the system root
				// directory.
				CACHE_DIR = Environment.getRootDirectory().getAbsolutePath() + "/ShopNC/";
			}
		}

		/**
		 * 表情文件夹
		 */
		public static final String CACHE_DIR_SMILEY = CACHE_DIR + "/smiley";

		/**
		 * Static fields are set in source order, so these derived paths pick up the value chosen
		 * by the block above. Declaring them above the block would build them from the empty
		 * starting value instead.
		 */
		public static final String CACHE_DIR_IMAGE = CACHE_DIR + "/pic";

		/**
		 * Like the smiley and picture folders, this path is built by plain string joining on
		 * CACHE_DIR, which already ends in a slash.
		 */
		public static final String CACHE_DIR_UPLOADING_IMG = CACHE_DIR + "/uploading_img";
		/**
		 * 应用的广播接收器的标识
		 */
		public static final String APP_BROADCASTRECEIVER = "www.shopnc.net";
		
		/**
		 * This second broadcast identifier is the first one with a 2 appended, so receivers
		 * registered for one do not get the other's broadcasts.
		 */
		public static final String APP_BROADCASTRECEIVER2 = "www.shopnc.net2";
		/**
		 * A private constructor stops code outside this class from creating instances.
		 */
		private Constants() {
	}
}
