/*
 * Holds the server base addresses for images, video and requests, plus the relative path of each
 * request, named mostly to match the request codes in ConstantValues. HTTP_URL ends in a slash,
 * and most paths have no leading slash and end in .do; three paths instead start and end with a
 * slash, and app_get_persion_adv only ends with one.
 */
package com.bm.BusinessCard.finals;

public class Urls {

	/**
	 * IMG_URL and VIDEO_URL carry no trailing slash, unlike HTTP_URL.
	 */
	public static final String IMG_URL = "http://www.cardserver.example";
	public static final String VIDEO_URL = "http://www.cardserver.example";
	public static final String HTTP_URL = "http://www.cardserver.example//administration/console/";
		
	/**
	 * Test_Login holds the same path as login.
	 */
	public static final String login ="users/logo_app.do";
	public static final String modify_pwd ="users/updatePassWord_app.do";
	public static final String register ="users/eegistration_app.do";
	public static final String check_code ="users/SendSMS_app.do";
	public static final String reset_pwd ="users/resetPassword_app.do";
	public static final String classify ="cardsort/info_app.do";
	public static final String enterprise_list ="businesscard/list_app.do";
	public static final String enterprise_card_list ="businesscard/getUserIdToinfo_app.do";
	public static final String personal_card_list ="personalcard/getBusinessToPersonal_app.do";
	public static final String vedio_media_list ="media/useridTolist_app.do";
	/**
	 * These three separate lists for company, person and platform media pair with the codes
	 * video_media_company, video_media_person and video_media_plateform.
	 */
	public static final String vedio_media_company_list ="media/list_company_media_app.do";
	public static final String vedio_media_person_list ="media/list_person_media_app.do";
	public static final String vedio_media_plateform_list ="media/list_platform_media_app.do";
	public static final String video_media_list2 ="media/useridTolist_appPageNum.do";
	public static final String index_video_viewpager ="system/info_app.do";
	/**
	 * By name, this matches both index_business and index_sale in ConstantValues.
	 */
	public static final String index_business_or_sale ="personalcard/getMainToList_app.do";
	public static final String personal_card_detail ="personalcard/getUserIdToinfo_app.do";
	public static final String msg_inform ="message/list_app.do";
	public static final String check_msg ="message/lunxun_app.do";
	public static final String Test_Login = "users/logo_app.do";
	public static final String app_extra_register ="users/regist_app.do";//游客注册
	public static final String app_save_feedback ="feedback/save_app.do";//反馈
	public static final String app_update_user_info ="users/updateUser_app.do";//更改用户信息
	public static final String app_upload_head_pic ="file/upload_app.do";//上传用户头像
	/**
	 * From here on, the paths end in a slash rather than .do, except app_update_personcard, which
	 * keeps .do.
	 */
	public static final String app_get_persion_adv ="personalcard/getPersonalcardByUid_app/";//获取他人个人名片广告
	public static final String app_send_share_record ="/mediashare/save/";//发送分享纪录
	public static final String app_share_record_list ="/mediashare/listMediaShare_app/";//获取分享纪录列表
	public static final String app_update_personcard ="personalcard/updatePersonalcard_app.do";//更改个人名片
	public static final String app_delete_personcard_adv_pic ="/personalcard/deleteAdImg_app/";//删除个人名片广告图片

}
