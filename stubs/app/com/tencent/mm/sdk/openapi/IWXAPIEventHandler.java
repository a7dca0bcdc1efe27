package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): what IWXAPI.handleIntent hands the WeChat
 * client's answer to.
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
