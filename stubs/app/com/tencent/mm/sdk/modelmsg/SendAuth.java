package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the WeChat log-in request and its answer.
 */
public class SendAuth {

	public static class Req extends BaseReq {

		/** The rights asked for, such as "snsapi_userinfo". */
		public String scope;

		/** Comes back unchanged with the answer. */
		public String state;
	}

	public static class Resp extends BaseResp {

		/** Exchanged once at WeChat's OAuth API for the user's access token and openid. */
		public String code;

		/** The request's state. */
		public String state;
	}
}
