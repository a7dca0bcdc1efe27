package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the handle the app talks to the WeChat
 * client through. Only the members WeiXin, WeixinInterface and WXEntryActivity call.
 */
public interface IWXAPI {

	/** Registers the app id with the WeChat client; false when there is no client to take it. */
	boolean registerApp(String appId);

	/** Whether a WeChat client is installed on the device. */
	boolean isWXAppInstalled();

	/** Hands a request to the WeChat client; false when it was not delivered. */
	boolean sendReq(BaseReq req);

	/** Hands the WeChat client's answer that started the app's WXEntryActivity to the handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
