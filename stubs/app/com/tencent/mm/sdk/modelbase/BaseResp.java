package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the common type of the answers the WeChat
 * client gives (SendAuth.Resp and SendMessageToWX.Resp), which IWXAPI.handleIntent hands on.
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	/** ErrCode.ERR_OK when the user agreed and the request was done. */
	public int errCode;
}
