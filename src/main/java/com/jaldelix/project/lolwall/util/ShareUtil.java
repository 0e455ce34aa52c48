/*
 * Opens the ShareSDK one-key share screen. It fills in the app name, a link and text from the
 * caller, and further links and an image URL taken from string resources.
 */
package com.jaldelix.project.lolwall.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jaldelix.project.lolwall.R;

public class ShareUtil {
	private Context context;
	public ShareUtil(Context context) {
		this.context = context;
	}

	/**
	 * 使用ShareSDK分享
	 * 
	 */
	public void showShare(String shareUrl, String shareContent) {
		// The SDK is initialised on each share call, before the OnekeyShare object is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon_notify,context.getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(context.getString(R.string.app_name));
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(shareContent);
		// An empty share_image_url resource leaves the image unset, so the share goes out without
		// an image.
		if (!context.getResources().getString(R.string.share_image_url)
				.equals("")) {
			oks.setImageUrl(context.getResources().getString(
					R.string.share_image_url));
		}

		// url在微信、Facebook等平台中使用
		oks.setUrl(context.getResources().getString(R.string.share_url));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(context);
	}
}
