package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the WeChat log-in request.
 */
public class SendAuth {

	public static class Req extends BaseReq {

		/** The rights asked for, such as "snsapi_userinfo". */
		public String scope;

		/** Comes back unchanged with the answer. */
		public String state;
	}
}
