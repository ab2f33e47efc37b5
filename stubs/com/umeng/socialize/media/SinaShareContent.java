// Stand-in for the social SDK's Sina Weibo share content (see BaseShareContent); the image comes with the constructor.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent(UMImage image) {
		setShareImage(image);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
