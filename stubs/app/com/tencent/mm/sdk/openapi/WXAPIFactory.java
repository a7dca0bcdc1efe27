package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): makes the IWXAPI handle. It plays a WeChat
 * client that is installed on this device and signed in as one WeChat user (USER), who agrees to
 * every request. It answers as the client does, by starting the app's
 * &lt;package&gt;.wxapi.WXEntryActivity with the answer, which handleIntent reads back:
 * - a log-in (SendAuth.Req) gets a new code, good once at the WeChat OAuth stand-in
 *   (stubs/server/mallserver/WeChat.java, which knows USER), and the request's state;
 * - a share (SendMessageToWX.Req) is printed, as there is no one here to send it to, and gets a
 *   success.
 */
public class WXAPIFactory {

	/** The WeChat user signed in to the client. */
	static final String USER = "wxid_device";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("errCode", BaseResp.ErrCode.ERR_OK);
				if (req instanceof SendAuth.Req) {
					answer.putExtra("code", USER + "." + new BigInteger(64, RANDOM).toString(16))
							.putExtra("state", ((SendAuth.Req) req).state);
				} else if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req share = (SendMessageToWX.Req) req;
					WXMediaMessage m = share.message;
					System.out.println("WeChat share: scene " + share.scene + ", title " + m.title + ", description "
							+ m.description + ", link " + m.mediaObject.webpageUrl + ", thumb "
							+ (m.thumbImage == null ? "none" : m.thumbImage.getWidth() + "x" + m.thumbImage.getHeight()));
				} else {
					return false;
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode"))
					return false;
				BaseResp resp;
				if (intent.hasExtra("code")) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("code");
					auth.state = intent.getStringExtra("state");
					resp = auth;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
