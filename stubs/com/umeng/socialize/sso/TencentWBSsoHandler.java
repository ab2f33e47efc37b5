// Stand-in for the social SDK's Tencent Weibo single-sign-on handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	private static final int REQUEST_CODE = 5658;

	public TencentWBSsoHandler() {
		super(REQUEST_CODE);
	}
}
