/*
 * Holds app-wide constants: a preference file name, Chinese error messages, an image cache folder
 * name, the page size, integer codes named after the server operations in Urls, and nested groups
 * for tab names and picture kinds. Most request codes share a name with their path in Urls, as
 * login does with Urls.login.
 */
package com.bm.BusinessCard.finals;

public class ConstantValues {

	public final static String PUSH_TO_MESSAGE_BY_UMENG = "push_to_message_by_umeng";
	public final static String PLATEFORM_TO_MESSAGE_BY_UMENG = "plateform_um_message_push";

	public static final String SharedPreferences = "sharedPreferences";
	/**
	 * These are the messages for a failed network request, an unknown error and a
	 * request-interface error.
	 */
	public static final String NetworkError = "网络请求失败";
	public static final String NetworkUnknowError = "未知错误";
	public static final String NetworkServiceOuttimeError = "网络请求接口错误";

	public static final String SP_VideoTime = "VideoTimeStamp";
	
	public static final String ImageCachePath = "images";// 保存sd缓存图片文件路径

	public static final int PAGE_SIZE = 20;

	/**
	 * The codes count up from 1 in steps of one. index_business and index_sale share one path,
	 * Urls.index_business_or_sale, get_check_code goes with Urls.check_code, and login_test goes
	 * with Urls.Test_Login.
	 */
	public static final int login_test = 1;// 测试登陆
	public static final int get_check_code = 2;// 获取验证码
	public static final int register = 3;// 注册
	public static final int login = 4;// 登陆
	public static final int modify_pwd = 5;// 修改密码
	public static final int reset_pwd = 6;// 找回密码
	public static final int classify = 7;// 分类信息
	public static final int enterprise_list = 8;// 企业联系
	public static final int enterprise_card_list = 9;// 企业联系人列表
	public static final int personal_card_list = 10;// 个人名片列表
	public static final int vedio_media_list = 11;// 视频公告
	public static final int enterprise_card_list_search = 12;// 企业联系人列表
	public static final int index_video_viewpager = 13;// 首页在线观看视频
	public static final int index_business = 14;// 首页 推荐商圈
	public static final int index_sale = 15;// 首页 名片超市
	public static final int personal_card_detail = 16;// 个人名片详情
	public static final int msg_inform = 17;// 消息通知列表
	public static final int check_msg = 18;// 消息通知提示
	public static final int login_request_code = 19;
	public static final int video_media_list2 = 20;
	
	public static final int video_media_plateform = 21;// 视频广告（平台/行业）
	public static final int video_media_company = 22;// 视频广告（企业）
	public static final int video_media_person = 23;// 视频广告（个人）
	public static final int app_extra_register = 24;//游客注册
	public static final int app_save_feedback = 25;//反馈
	public static final int app_update_user_info = 26;//更改用户信息
	public static final int app_upload_head_pic = 27;//上传用户头像
	public static final int app_get_persion_adv = 28;//获取他人个人名片广告
	public static final int app_send_share_record = 29;//发送分享纪录
	public static final int app_share_record_list = 29;//获取分享纪录列表
	public static final int app_update_personcard = 30;//更改个人名片	
	public static final int app_delete_personcard_adv_pic = 31;//删除个人名片广告图	

	/**
	 * String keys naming the four tabs.
	 */
	public static class TabType {
		public final static String HOME = "HOME";
		public final static String CATEGORY = "CATEGORY";
		public final static String MEDIA = "MEDIA";
		public final static String MINE = "MINE";
	}

	/**
	 * Picture kinds numbered 0 to 3: header photo, full-screen image, personal card avatar and
	 * personal card advert image.
	 */
	public static class PicType {
		public final static int PIC_HEADER = 0;//头像
		public final static int PIC_SCREEN = 1;//屏幕大图
		public final static int PIC_CIRCLE = 2;//个人名片头像
		public final static int PIC_PERSON_ADV = 3;//个人名片广告图
	}

}
