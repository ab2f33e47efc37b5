// Stand-in for the social SDK's share image: keeps the image URL (nothing is fetched; sharing is not rebuilt).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
