// Stand-in for the social SDK's platform list (sharing and sign-in targets).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ, TENCENT, SMS
}
