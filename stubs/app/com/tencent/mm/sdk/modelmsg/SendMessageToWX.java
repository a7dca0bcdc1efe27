package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the share request and its answer.
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {

		public WXMediaMessage message;

		/** Where the message goes, such as a chat or the timeline. */
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
