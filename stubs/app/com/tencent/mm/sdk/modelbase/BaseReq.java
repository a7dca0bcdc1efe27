package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the common type of the requests
 * IWXAPI.sendReq takes (SendAuth.Req and SendMessageToWX.Req).
 */
public abstract class BaseReq {

	/** Set by the caller to tell its requests apart. */
	public String transaction;
}
